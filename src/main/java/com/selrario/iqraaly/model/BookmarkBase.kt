/*
 * Gson target for a coded page of Chapter items with a string next value.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class BookmarkBase(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val data: List<Chapter>,
    @SerializedName("next")
    val next: String
)
