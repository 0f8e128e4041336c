/*
 * A coroutine exception handler that only writes each uncaught exception to the error log under
 * the MainActivity tag.
 */
package com.selrario.iqraaly.main.activities

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Registering under the caller's key, normally CoroutineExceptionHandler.Key, is how coroutines
 * find this element as their exception handler.
 */
class EventReceiverExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("MainActivity", "CoroutineExceptionHandler", exception)
    }
}
