package com.selrario.iqraaly.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An inbox or push message; action names what a tap on it does, with params as its arguments.
 */
@Parcelize
data class Message(
    @SerializedName("title") val title: String?,
    @SerializedName("brief") val brief: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("action") val action: String?,
    @SerializedName("params") val params: List<Param>?
) : Parcelable
