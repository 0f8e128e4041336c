/*
 * Holds a titled, typed group of books given as chapters, with every field nullable.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class LibraryList(
    @SerializedName("books")
    val books: List<Chapter>?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("type")
    val type: String?
)
