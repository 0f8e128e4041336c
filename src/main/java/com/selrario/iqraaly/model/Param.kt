/*
 * A key and value pair that Message holds in params, parcelled through Parcelize.
 */
package com.selrario.iqraaly.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Param(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String
) : Parcelable
