/*
 * Carries the status code and message that Gson parses from the reply to a registration-code
 * request.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class RegistrationCodeResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String
) {

}
