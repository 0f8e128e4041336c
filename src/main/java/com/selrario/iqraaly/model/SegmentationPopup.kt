/*
 * Holds a status code, a PopupData payload and a message that Gson parses from a segmentation
 * popup reply.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class SegmentationPopup(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val data: PopupData,
    @SerializedName("message")
    val message: String
)
