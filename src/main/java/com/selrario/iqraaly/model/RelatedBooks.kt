/*
 * Holds a status code, a message and a non-null list of Book entries that Gson parses from a
 * related-books reply.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class RelatedBooks(
    @SerializedName("code" )
    val code: Int,
    @SerializedName("message" )
    val message: String,
    @SerializedName("data" )
    val data: List<Book>
)
