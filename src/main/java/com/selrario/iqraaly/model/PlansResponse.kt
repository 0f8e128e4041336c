/*
 * Gson-mapped response with a code, a message and nullable plan data.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class PlansResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: PlansResponseData?
)
