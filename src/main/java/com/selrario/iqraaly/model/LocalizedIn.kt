/*
 * Wraps one list of strings, with no defaults or serialization annotations.
 */
package com.selrario.iqraaly.model

data class LocalizedIn(
        val values: List<String>
)
