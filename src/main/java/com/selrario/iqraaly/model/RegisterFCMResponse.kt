/*
 * Holds the code and message that Gson parses from the FCM registration reply; unlike some models,
 * it is not Parcelable.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class RegisterFCMResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String
)
