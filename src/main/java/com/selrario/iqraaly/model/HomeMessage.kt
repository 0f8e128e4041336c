/*
 * Gson response envelope with a status code, a message and an optional data payload.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HomeMessage(
        @Expose @SerializedName("code") val code : Int,
        @Expose @SerializedName("message") val message : String,
        @Expose @SerializedName("data") val data : ReceivedData?
)
