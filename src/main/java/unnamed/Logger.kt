/*
 * Writes to Android's logcat only when a flag, computed once from a fixed version string, is set.
 * Message lambdas run only then, so with logging off no strings are built.
 */
package unnamed

import android.util.Log

object Logger {
    /**
     * Runs the block with Logger as receiver only when logging is on, and always yields Unit.
     */
    val ifLoggingEnabled : (Logger.()->Any?)->Any = { if (IS_LOGGING_ENABLED) it(this@Logger); Unit }

    // Logging is only on for "dev" version names
    internal val IS_LOGGING_ENABLED = "4.3.39".toLowerCase().contains("dev")

    abstract class TAGS private constructor(val tag : String) {
        object SplashTag : TAGS("Iqraaly @ Splash")
        object MainTag : TAGS("Iqraaly @ Main")
        object Notification : TAGS("Iqraaly @ Notification")
    }



    fun logI(tag : TAGS, msg : () -> String) : Int = if (IS_LOGGING_ENABLED) Log.i(tag.tag , msg()) else -1
    fun logE(tag: TAGS, msg: () -> String): Int = if (IS_LOGGING_ENABLED) Log.e(tag.tag, msg()) else -1
    fun logD(tag: TAGS, msg: () -> String): Int = if (IS_LOGGING_ENABLED) Log.d(tag.tag, msg()) else -1
    fun logV(tag: TAGS, msg: () -> String): Int = if (IS_LOGGING_ENABLED) Log.v(tag.tag, msg()) else -1

}
