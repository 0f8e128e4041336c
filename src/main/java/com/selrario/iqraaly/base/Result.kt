/*
 * A call's outcome: Success holding any value, or an Error.
 */
package com.selrario.iqraaly.base

sealed class Result {
    data class Success<out T>(val t: T) : Result()
    data class Error(val error: Errors) : Result()
}
