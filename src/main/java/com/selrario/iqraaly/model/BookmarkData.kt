/*
 * Gson target pairing a status code with a list of BookmarkList entries.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class BookmarkData(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val data: List<BookmarkList>
)
