/*
 * Gson model of an event-logging response, holding a status code and a message.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class EventLoggerResult(
        @SerializedName("code") val code: Int,
        @SerializedName("message") val message: String)
