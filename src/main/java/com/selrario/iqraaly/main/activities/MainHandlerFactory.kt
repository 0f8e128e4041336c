/*
 * Lambda that creates a new Handler bound to the calling thread's looper.
 */
package com.selrario.iqraaly.main.activities

import android.os.Handler

private val MainHandlerFactory = {
    Handler()
}
