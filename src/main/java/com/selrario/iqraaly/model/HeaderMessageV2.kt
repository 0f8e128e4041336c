/*
 * Holds a header message with its colors, call-to-action text and Action, read by Gson from the
 * JSON keys named in each SerializedName.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class HeaderMessageV2(@SerializedName("action") val action: Action,
                           @SerializedName("background_color") val backgroundColor: String,
                           @SerializedName("call_to_action") val callToAction: String,
                           @SerializedName("font_color") val fontColor: String,
                           @SerializedName("message") val message: String)
