/*
 * Logs any uncaught coroutine exception under the IqraalyPlayerManager tag and does not rethrow
 * it.
 */
package com.selrario.iqraaly.player.managers

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Registered under the key the caller passes, since coroutines find handlers by their context key.
 */
class IqraalyPlayerManagerExceptionHandler(key: CoroutineExceptionHandler.Key) :
    CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("IqraalyPlayerManager", "CoroutineExceptionHandler", exception)
    }
}
