/*
 * A request body that Gson sends as a single otp field.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class VerifyEmailBody(
    @SerializedName("otp") val otp: String
)
