/*
 * Gson response whose "data" array is read into a list of books.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class CustomListBooks(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val books: List<Book>

)
