/*
 * Holds the header part of a home response: status code, message, header message and slider
 * entries.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class HomeHeader(
    @SerializedName("code")
    val code: Int,
    @SerializedName("header_message")
    val headerMessage: HeaderMessageV2,
    @SerializedName("message")
    val message: String,
    @SerializedName("slider")
    val slider: List<Slider>
)
