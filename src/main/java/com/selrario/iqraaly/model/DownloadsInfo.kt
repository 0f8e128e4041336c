/*
 * Parcelable Gson model of a downloads response: a status code, a message and an optional book
 * list.
 */
package com.selrario.iqraaly.model

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.selrario.iqraaly.data.remote.IqraalyWebClient
import kotlinx.parcelize.Parcelize

/**
 * The data field is read through IqraalyWebClient.EmptyStringAsNullTypeAdapter, and dataBookList
 * is nullable, so callers must check it.
 */
@Parcelize
data class DownloadsInfo(
        @SerializedName("code")
        val code: Int,
        @SerializedName("message")
        val message: String,
        @SerializedName("data")
        @JsonAdapter(IqraalyWebClient.EmptyStringAsNullTypeAdapter::class)
        val dataBookList: DataBookList?
) : Parcelable
