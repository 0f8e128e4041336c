/*
 * Writes tagged info and error lines to the Android Log, running a caller's block before each
 * line, and skips both the block and the line when logging is off.
 */
package com.selrario.iqraaly.analytics.local

import android.util.Log

/**
 * Logging util
 */
object Logger {
    private const val TAG: String = "IqraalyLocalAnalytics"
    // Logging is enabled only for dev version names
    private val log = "4.3.39".contains("dev", true)

    fun logI(msg: String = "", block: () -> Unit = {}) {
        if (!log) return
        block()
        Log.i(TAG, "INFO  ==> $msg")
    }

    fun logE(msg: String = "", block: () -> Unit = {}) {
        if (!log) return
        block()
        Log.e(TAG, "ERROR ==> $msg")
    }
}
