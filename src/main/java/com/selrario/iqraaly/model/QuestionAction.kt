/*
 * Names an action for a question, with its params and call-to-action text.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class QuestionAction(
    val name: String? = "",
    val params: List<Param>? = emptyList(),
    @SerializedName("call_to_action")
    val callToAction: String? = ""
)
