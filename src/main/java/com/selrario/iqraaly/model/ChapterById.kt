/*
 * Response for one chapter lookup: a status code and an optional chapter.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class ChapterById(
    @SerializedName("code") val code: Int,
    @SerializedName("data") val data: Chapter?
)
