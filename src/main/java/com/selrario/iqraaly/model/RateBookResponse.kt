/*
 * Holds the numeric code and message of a book rating response.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class RateBookResponse(
    @field:SerializedName("code")
    val code: Int,
    @field:SerializedName("message")
    val message: String
)
