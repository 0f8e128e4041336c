package com.selrario.iqraaly.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An audio program; file is its stream URL.
 */
@Parcelize
data class Program(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("image") val image: String?,
    @SerializedName("author") val author: String?,
    @SerializedName("narrator") val narrator: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("file") val file: String?
) : Parcelable
