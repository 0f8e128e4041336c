/*
 * A slider entry: an optional image and an optional Action, both read by Gson.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class Slider(
    @SerializedName("image") val image: String?,
    @SerializedName("action") val action: Action?
)
