package com.selrario.iqraaly.data.remote

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.selrario.iqraaly.model.Book

/**
 * The old API's reply: code 0 on success, a message, and data ("" when there is none): a page of
 * books with its next flag (1 when another page follows), or an episode's download url and token.
 */
data class APIResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("data")
    @JsonAdapter(IqraalyWebClient.EmptyStringAsNullTypeAdapter::class)
    val data: Data?
) {
    data class Data(
        @SerializedName("books") val books: List<Book>?,
        @SerializedName("next") val next: Int?,
        @SerializedName("url") val url: String?,
        @SerializedName("token") val token: String?
    )
}
