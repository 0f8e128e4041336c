/*
 * Models the registration reply, which has a status code, a message and the registered user, and
 * is parcelable for passing between Android components.
 */
package com.selrario.iqraaly.model

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.selrario.iqraaly.data.remote.IqraalyWebClient
import kotlinx.parcelize.Parcelize

@Suppress("unused")
@Parcelize
data class Register(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    @JsonAdapter(IqraalyWebClient.EmptyStringAsNullTypeAdapter::class)
    val data: User?
) : Parcelable
