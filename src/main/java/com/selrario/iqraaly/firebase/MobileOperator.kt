/*
 * Immutable value type holding three strings, id, nm and code, compared by value.
 */
package com.selrario.iqraaly.firebase

data class MobileOperator(
    val id: String,
    val nm: String,
    val code: String
)
