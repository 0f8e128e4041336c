/*
 * Shows the rating popup when checkAppRating is called and the stored threshold allows it, and
 * records when to ask again. The threshold is kept in the default preferences under ASK_AT and
 * compared with the stored listening total. Every button of the popup ends in done, which writes a
 * new threshold and closes the dialog. Choosing stars only reveals the high or low follow-up
 * panel; the store or help form opens on a later button tap.
 */
package com.selrario.iqraaly.rate

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.databinding.RateAppPopupBinding
import com.selrario.iqraaly.home.help.HelperFragment
import com.selrario.iqraaly.main.viewmodel.MainViewModel
import com.selrario.iqraaly.utility.DISPLAY_RATE

/**
 * Asks the user to rate the app once the backend allows it (display_rate) and the user has
 * listened long enough (the total listening time the main view model stores). A high rating leads
 * to the store page, a low one to the help form; "later" asks again after more listening.
 */
class StoreRating(private val activity: AppCompatActivity) {

    private companion object {
        /**
         * Preference key for the listening total at which the popup may next appear; until one is
         * written, the threshold is LISTENING_STEP.
         */
        const val ASK_AT = "app_rating_ask_at"
        const val LISTENING_STEP = 3600
        /**
         * A rating of 4.0 or more counts as high, so 3.5 takes the low path.
         */
        const val HIGH_RATING = 4
    }

    private val preferences by lazy { PreferenceManager.getDefaultSharedPreferences(activity) }
    private val logger by lazy { EventLogger.getInstance(activity) }
    private var dialog: Dialog? = null

    fun checkAppRating() {
        val listened = preferences.getInt(MainViewModel.TOTAL_LISTENING, 0)
        // With the default threshold, a total of 3599 returns here and 3600 shows the popup. An
        // already showing dialog or a finishing activity also stops a second one.
        if (!preferences.getBoolean(DISPLAY_RATE, false) || listened < preferences.getInt(ASK_AT, LISTENING_STEP)
            || dialog?.isShowing == true || activity.isFinishing) return
        val popup = RateAppPopupBinding.inflate(activity.layoutInflater)
        val shown = Dialog(activity).apply {
            setContentView(popup.root)
            // The dialog is not cancelable, so it closes only through a button, and every close
            // writes a new threshold.
            setCancelable(false)
        }
        dialog = shown
        popup.appRatingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (!fromUser) return@setOnRatingBarChangeListener
            // toInt truncates, so 3.5 stars is logged as 3.
            logger.appRating(rating.toInt().toString())
            val high = rating >= HIGH_RATING
            popup.highRating.visibility = if (high) View.VISIBLE else View.GONE
            popup.lowRating.visibility = if (high) View.GONE else View.VISIBLE
            popup.ratingOptions.visibility = View.GONE
            if (!popup.expandableLayout.isExpanded) popup.expandableLayout.toggle()
        }
        popup.gotoStore.setOnClickListener {
            logger.openGoogleStore()
            openStore()
            // Int.MAX_VALUE as the threshold stops the popup for any stored total below it.
            done(shown, Int.MAX_VALUE)
        }
        popup.cancelStore.setOnClickListener {
            logger.dismissGoogleStore()
            done(shown, Int.MAX_VALUE)
        }
        popup.help.setOnClickListener {
            logger.openSupportForm("app_rating")
            activity.addFragment(lazy { HelperFragment("app_rating") }, "HelperDialog")
            done(shown, Int.MAX_VALUE)
        }
        popup.helpCancel.setOnClickListener { done(shown, Int.MAX_VALUE) }
        popup.later.setOnClickListener {
            logger.dismissStoreManually()
            // This uses the total read when the popup opened: a total of 4000 moves the next ask
            // to 7600.
            done(shown, listened + LISTENING_STEP)
        }
        popup.never.setOnClickListener { done(shown, Int.MAX_VALUE) }
        shown.show()
    }

    private fun done(shown: Dialog, askAt: Int) {
        // apply writes in the background but updates the in-memory preferences at once, so the
        // next checkAppRating sees the new threshold.
        preferences.edit().putInt(ASK_AT, askAt).apply()
        shown.dismiss()
    }

    private fun openStore() {
        val page = "details?id=${activity.packageName}"
        try {
            // The market scheme opens the store app; when no app handles it, the web store page
            // opens instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://$page")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/$page")))
        }
    }
}
