package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

/**
 * Where to download one chapter, and the key that decrypts it.
 */
data class ChapterUrlResponseData(
    @SerializedName("id") val id: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("encryption_key") val encryptionKey: String?
)
