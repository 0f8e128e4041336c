/*
 * Response envelope with a status code and message; the credentials payload under "data" is
 * nullable.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class MediaServerCredentialsResponse (
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: MediaServerCredentialsResponseData?
)
