package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

/**
 * code 0 carries the new anonymous user in data.
 */
data class SkipRegistrationResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("data") val data: User
)
