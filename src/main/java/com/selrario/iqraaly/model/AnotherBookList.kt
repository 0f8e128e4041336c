/*
 * Pairs a title with its list of books, read from the JSON keys "title" and "books".
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class AnotherBookList(
    @SerializedName("books")
    val books: List<Book>,
    @SerializedName("title")
    val title: String
)
