/*
 * Shows an alert asking the user to update the app, with no way to cancel it; its OK button opens
 * the app's Play Store page through an ACTION_VIEW intent. The empty onDismiss skips the base
 * DialogFragment dismissal handling.
 */
package com.selrario.iqraaly.utility.versionchecker

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.selrario.iqraaly.R

class AppCheckerDialog : DialogFragment() {

    companion object {
        const val TAG = "AppCheckerDialog"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Setting isCancelable on the fragment blocks back-press and outside-touch dismissal, and
        // the builder's setCancelable repeats this for the dialog itself.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.update_app)
            .setMessage(getString(R.string.update_app_message))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selrario.iqraaly&hl=it"))
                )
            }
            .show()
    }

    // Intentionally does not dismiss, so the update prompt stays visible
    override fun onDismiss(dialog: DialogInterface) {

    }
}
