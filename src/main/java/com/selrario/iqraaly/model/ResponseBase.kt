/*
 * Is the simplest reply shape, with only a status code and a message, both declared non-null.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class ResponseBase(
    @SerializedName("code" )
    val code: Int,
    @SerializedName("message" )
    val message: String)
