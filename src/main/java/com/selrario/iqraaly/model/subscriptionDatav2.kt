/*
 * Holds a response's code, Datav2 payload and message under explicit serialized keys.
 */
package com.selrario.iqraaly.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code, so Datav2 must be parcelable too.
 */
@Parcelize
data class subscriptionDatav2(
    @SerializedName("code")
    val code : Int,
    @SerializedName("data")
    val `data` : Datav2,
    @SerializedName("message")
    val message : String
):Parcelable
