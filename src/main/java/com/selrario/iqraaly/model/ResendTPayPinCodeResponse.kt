/*
 * Parses the reply to a TPay PIN resend, where the message may be null but the code may not.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class ResendTPayPinCodeResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String?
)
