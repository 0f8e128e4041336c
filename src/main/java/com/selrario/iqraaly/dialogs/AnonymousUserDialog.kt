package com.selrario.iqraaly.dialogs

import android.app.Activity
import com.selrario.iqraaly.firebase.Firebase
import com.selrario.iqraaly.main.activities.AnonymousUserDialogMessage
import com.selrario.iqraaly.main.activities.MainActivity

/**
 * Tells an anonymous user that a screen needs an account, with the remote skip-registration
 * message; its OK leads to login.
 */
class AnonymousUserDialog(private val activity: Activity?) {

    fun showAnonymousUserDialog() {
        val host = activity as? MainActivity ?: return
        Firebase.skipRegistrationMsg { message ->
            if (!host.isFinishing) AnonymousUserDialogMessage(host, host)(message)
        }
    }
}
