/*
 * Gson response with an integer code, an optional message and an optional string list.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

 data class CreateTPayContractResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: List<String>?)
