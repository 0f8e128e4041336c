/*
 * Gson model for a header banner: text, a call-to-action label, two colors kept as strings, and an
 * Action. Each field is nullable and is null when its key is absent.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HeaderMessage(
        @Expose @SerializedName("message") val message : String?,
        @Expose @SerializedName("call_to_action") val callToAction : String?,
        @Expose @SerializedName("background_color") val backgroundColor : String?,
        @Expose @SerializedName("font_color") val fontColor : String?,
        @Expose @SerializedName("action") val action : Action?)
