/*
 * The failure kinds a Result.Error carries: offline or unknown.
 */
package com.selrario.iqraaly.base

sealed class Errors {
    object NoConnectionError : Errors()
    object UnknownError : Errors()
}
