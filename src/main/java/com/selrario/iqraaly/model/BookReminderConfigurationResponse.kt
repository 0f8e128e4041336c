/*
 * Gson target for a reminder-configuration reply with a status code, a message and an optional
 * data object.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class BookReminderConfigurationResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: BookReminderConfigurationResponseData?
)
