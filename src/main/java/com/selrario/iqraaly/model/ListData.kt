/*
 * Describes one user list with its timestamps, owner id, cover strings, book count and extra info,
 * each read from a snake_case JSON key.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class ListData(
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("cover")
    val ListCovers: List<String>?,
    @SerializedName("number_of_books")
    val numberOfBooks: Int,
    @SerializedName("extra")
    val extra: List<ExtraInfo>
)
