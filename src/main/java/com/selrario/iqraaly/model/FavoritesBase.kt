/*
 * Maps a favorites response that carries a list of books and a next string; every field is
 * declared non-null.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class FavoritesBase(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val data: List<Book>,
    @SerializedName("message")
    val message: String,
    @SerializedName("next")
    val next: String
)
