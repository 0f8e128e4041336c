/*
 * Gson model of one FAQ group: id, name, sort order, is_active flag, timestamps and its Question
 * list, all nullable with defaults.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class FAQ(
        val id : Int? = 0,
        val name : String? = "",
        val order : Int? = 0,
        @SerializedName("is_active") val isActive : Int? = 0,
        @SerializedName("created_at") val createdAt : String? = "",
        @SerializedName("updated_at") val updatedAt : String? = "",
        val questions : List<Question>? = listOf()
)
