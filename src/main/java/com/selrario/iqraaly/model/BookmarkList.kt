/*
 * Holds one bookmark record as Gson deserializes it, mapping snake_case JSON keys onto Kotlin
 * properties via SerializedName.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

/**
 * Timestamps and mark stay raw strings; this class does no parsing.
 */
data class BookmarkList(@SerializedName("created_at")
                            val createdAt: String,
                        @SerializedName("episode_id")
                            val episodeId: Int,
                        @SerializedName("id")
                            val id: Int,
                        @SerializedName("mark")
                            val mark: String,
                        @SerializedName("notes")
                            val notes: String,
                        @SerializedName("updated_at")
                            val updatedAt: String)
