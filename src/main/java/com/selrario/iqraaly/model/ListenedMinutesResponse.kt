/*
 * Response envelope with code, message and minutes payload; every field is nullable with a
 * default.
 */
package com.selrario.iqraaly.model

data class ListenedMinutesResponse(
        val code: Int? = -1,
        val message: String? = "",
        val data: ListenedMinutesData? = ListenedMinutesData()
)
