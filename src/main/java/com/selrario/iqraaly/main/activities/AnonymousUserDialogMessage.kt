/*
 * Shows a dialog with the given message when invoked as a function of a String. OK closes the
 * dialog, finishes the MainActivity and opens the login screen. Cancel only closes the dialog.
 */
package com.selrario.iqraaly.main.activities

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.selrario.iqraaly.R
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.welcome.login.LoginActivity

class AnonymousUserDialogMessage(
    private val context: Context,
    private val activity: MainActivity
) : (String) -> Unit {

    override fun invoke(msg: String) {
        val dialog = AlertDialog.Builder(context).setView(R.layout.anonymous_user_dialog).create()
        dialog.window?.setBackgroundDrawableResource(R.drawable.rounded_white_background)
        dialog.show()

        // Views are looked up only after show(), since the dialog inflates its layout when shown.
        // A missing id is skipped through the safe call.
        dialog.findViewById<IqraalyTextView>(R.id.msg)?.text = msg

        dialog.findViewById<View>(R.id.ok)
            ?.setOnClickListener {
                dialog.cancel()
                activity.finish()
                context.startActivity(Intent(context, LoginActivity::class.java))
            }

        dialog.findViewById<View>(R.id.cancel)
            ?.setOnClickListener { dialog.cancel() }

    }
}
