package com.selrario.iqraaly.managers

import android.app.Application
import android.os.Process

/** Reads this app's recent log lines, to send along with a captured error. */
class LogManager(private val app: Application) {

    fun getLogs(): String = try {
        Runtime.getRuntime()
            .exec(arrayOf("logcat", "-d", "-t", "$LINES", "--pid=${Process.myPid()}"))
            .inputStream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        "${app.packageName}: no logs (${e.message})"
    }

    private companion object {
        const val LINES = 200
    }
}
