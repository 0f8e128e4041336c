package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

/**
 * code 51 asks the app to restart the contract from its first step.
 */
data class TPayContractVerifyResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?
)
