/*
 * Holds the reply to an email verification request as parsed by Gson; every field is nullable, so
 * absent JSON keys arrive as null.
 */
package com.selrario.iqraaly.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Suppress("unused")
@Parcelize
data class ReceiveVerifyEmailResponse (
    @SerializedName("code" )
    val code: Int?,
    @SerializedName("message" )
    val message: String?,
    @SerializedName("otp" )
    val otp: Int?)
    : Parcelable
