/*
 * Payload wrapper whose header message is null when header_message is absent.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReceivedData (
        @Expose @SerializedName("header_message") val headerMessage : HeaderMessage?
)
