/*
 * Response to a TPay contract cancel: a status code and an optional message.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class TPayContractCancelResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?
)
