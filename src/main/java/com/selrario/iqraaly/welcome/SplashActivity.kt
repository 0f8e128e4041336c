/*
 * Decides the first screen from whether an access token is stored. The link's preference values
 * are written synchronously before the token check starts, so they are in place before the next
 * screen opens. The check runs off the main thread, and its result, or false on error, goes to
 * route. route builds the next intent and finishes this activity.
 */
package com.selrario.iqraaly.welcome

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.selrario.iqraaly.analytics.local.notification.Notification
import com.selrario.iqraaly.analytics.local.notification.cancelBookReminderNotification
import com.selrario.iqraaly.base.isValidUrl
import com.selrario.iqraaly.databinding.SplashActivityBinding
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.utility.BRANCH_BOOK_ID_KEY
import com.selrario.iqraaly.utility.BRANCH_CHAPTER_ID_KEY
import com.selrario.iqraaly.utility.CONFIRMATION_CODE
import com.selrario.iqraaly.utility.FCEBOOK_CAMPAIGN_ID
import com.selrario.iqraaly.welcome.login.LoginActivity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The launcher. A signed-in or anonymous user goes on to MainActivity, anyone else to
 * LoginActivity, with a deep link, a notification's extras and a book reminder turned into the
 * extras those screens read (a running MainActivity gets them in onNewIntent). A link's
 * reset-password code and campaign id are kept in the default preferences, where MainActivity and
 * IntroFragment read them.
 */
class SplashActivity : AppCompatActivity() {

    /**
     * Disposed in onDestroy so route never runs on a destroyed activity.
     */
    private var signedInCheck: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SplashActivityBinding.inflate(layoutInflater).root)
        storeLinkValues()
        val userManager = UserManager.getUserManager(application)
        // An empty token, or an error while reading it, sends the user to LoginActivity.
        signedInCheck = Single.fromCallable { userManager.getAccessToken().isNotEmpty() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ route(it) }, { route(false) })
    }

    override fun onDestroy() {
        signedInCheck?.dispose()
        super.onDestroy()
    }

    private fun storeLinkValues() {
        val link = intent.data ?: return
        val preferences = PreferenceManager.getDefaultSharedPreferences(this).edit()
        // Only keys present in the link are written; a missing key keeps its previously stored
        // value.
        listOf(CONFIRMATION_CODE, FCEBOOK_CAMPAIGN_ID).forEach { key ->
            link.getQueryParameter(key)?.let { preferences.putString(key, it) }
        }
        preferences.apply()
    }

    private fun route(signedIn: Boolean) {
        val next = Intent(this, if (signedIn) MainActivity::class.java else LoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // The incoming extras are copied first, so the extras put below replace any with the same
        // key.
        intent.extras?.let { next.putExtras(it) }
        intent.data?.let { link ->
            if (link.toString().isValidUrl()) next.putExtra("deeplink_key", link.toString())
            listOf(BRANCH_BOOK_ID_KEY, BRANCH_CHAPTER_ID_KEY).forEach { key ->
                link.getQueryParameter(key)?.let { next.putExtra(key, it) }
            }
        }
        when (intent.action) {
            Notification.BOOK_REMINDER_NOTIFICATION_ACTION -> {
                cancelBookReminderNotification()
                // An int extra of 42 becomes the string "42"; a missing book id becomes "-1".
                next.putExtra(BRANCH_BOOK_ID_KEY, intent.getIntExtra(Notification.BOOK_ID_KEY, -1).toString())
            }
            Notification.BOOK_REMINDER_NOTIFICATION_LISTEN_NOW_ACTION -> {
                cancelBookReminderNotification()
                // Listen now prefers the chapter id and falls back to the book id when there is
                // none.
                if (intent.hasExtra(Notification.CHAPTER_ID_KEY))
                    next.putExtra(BRANCH_CHAPTER_ID_KEY, intent.getIntExtra(Notification.CHAPTER_ID_KEY, -1).toString())
                else next.putExtra(BRANCH_BOOK_ID_KEY, intent.getIntExtra(Notification.BOOK_ID_KEY, -1).toString())
            }
        }
        startActivity(next)
        // Finishing removes the splash screen, so back does not return to it.
        finish()
    }
}
