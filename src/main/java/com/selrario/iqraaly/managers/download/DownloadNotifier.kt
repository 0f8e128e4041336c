package com.selrario.iqraaly.managers.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.muddzdev.styleabletoastlibrary.StyleableToast
import com.selrario.iqraaly.R

/**
 * Tells the user how a download request went, as a toast styled for success or error. Safe to call
 * from any thread.
 */
object DownloadNotifier {
    @JvmStatic
    @JvmOverloads
    fun notifyUser(context: Context?, message: String, success: Boolean = false) {
        val appContext = context?.applicationContext ?: return
        Handler(Looper.getMainLooper()).post {
            StyleableToast.makeText(appContext, message, Toast.LENGTH_LONG, if (success) R.style.success else R.style.error).show()
        }
    }
}
