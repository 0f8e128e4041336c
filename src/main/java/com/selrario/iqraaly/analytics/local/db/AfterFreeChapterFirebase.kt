/*
 * Holds the texts and optional image URL for a dialog, which Gson maps from the snake_case JSON
 * keys in the SerializedName annotations.
 */
package com.selrario.iqraaly.analytics.local.db

import com.google.gson.annotations.SerializedName

data class AfterFreeChapterFirebase(
    @SerializedName("cancel_button_text")
    val cancelButtonText: String,
    @SerializedName("dialog_message")
    val dialogMessage: String,
    @SerializedName("dialog_title")
    val dialogTitle: String,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("ok_button_text")
    val okButtonText: String
)
