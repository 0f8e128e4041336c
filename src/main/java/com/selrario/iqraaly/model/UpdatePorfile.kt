/*
 * Response to a profile update: a status code, an optional message and an optional User.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class UpdatePorfile(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: User?
)
