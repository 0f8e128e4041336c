/*
 * Wraps a user response with a code and a message; only the user data is nullable.
 */
package com.selrario.iqraaly.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class FullUser(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: User?
): Parcelable
