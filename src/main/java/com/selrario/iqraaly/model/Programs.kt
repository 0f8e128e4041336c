/*
 * Gson envelope for a page of programs: a status code and an optional Data holding the results.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

/**
 * next is 1 while more pages exist.
 */
data class Programs(
    @SerializedName("code") val code: Int,
    @SerializedName("data") val data: Data?
) {
    data class Data(
        @SerializedName("next") val next: Int?,
        @SerializedName("result") val result: List<Program>?
    )
}
