/*
 * Describes one question and its answer, with an optional action and Int flags for availability
 * and activity.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and has a default, so a Question can be built with no arguments at
 * all.
 */
data class Question(
    val id: Int? = 0,
    val question: String? = "",
    val answer: String? = "",
    val action: QuestionAction? = QuestionAction(),
    @SerializedName("available_on_android")
    val isAvailable: Int? = 0,
    val order: Int? = 0,
    @SerializedName("is_active")
    val isActive: Int? = 0,
    @SerializedName("created_at")
    val createdAt: String? = "",
    @SerializedName("updated_at")
    val updatedAt: String? = ""
)
