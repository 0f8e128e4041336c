/*
 * Holds the agent, username and password strings read from the matching JSON keys, all declared as
 * non-null types.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class MediaServerCredentialsResponseData (
    @SerializedName("agent") val agent: String,
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String
)
