/*
 * Holds a FAQ list response in which every field is nullable and defaults to empty or zero.
 */
package com.selrario.iqraaly.model

data class FAQResponse(
    val code: Int? = 0,
    val message: String? = "",
    val data: List<FAQ>? = emptyList()
)
