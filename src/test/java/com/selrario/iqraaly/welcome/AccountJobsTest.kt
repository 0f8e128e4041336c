/*
 * Drives the app's welcome and account flows end to end under Robolectric by launching real
 * activities through Host, tapping and typing into their views, and then checking both the screen
 * and the backend's state: its users, the outbox of mailed messages and its stored records. Every
 * tap goes through a click helper that calls Host.settle, and later() advances the main looper in
 * small steps, so each assertion sees the network replies and UI changes that the action started.
 * Codes the backend mails are read back from the outbox text, so the tests never need to know them
 * in advance. Host.end runs after every test.
 */
package com.selrario.iqraaly.welcome

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.firebase.messaging.RemoteMessage
import com.selrario.iqraaly.firebase.services.IqraalyFirebaseMessagingService
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.selrario.iqraaly.Host
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.local.db.IqraalyAnalyticsDBManager
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import androidx.preference.PreferenceManager
import com.selrario.iqraaly.base.downloadOverWifiOnly
import com.selrario.iqraaly.dialogs.BottomSheetFragment
import com.selrario.iqraaly.home.subscription.SubscriptionFragment
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.player.FrameworkMediaController
import com.selrario.iqraaly.player.MediaSessionService
import com.selrario.iqraaly.player.PacedAudioTrack
import com.google.gson.Gson
import com.selrario.iqraaly.pref.PreferencesFragment
import com.selrario.iqraaly.profile.ProfileFragment
import com.selrario.iqraaly.profile.deleteaccount.presentation.otpdelete.DeleteAccountOTP
import com.selrario.iqraaly.profile.updatepassword.UpdatePasswordFragment
import com.selrario.iqraaly.profile.verify_email.ChangeEmailBottomSheet
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.profile.verify_email.VerifyEmailFragment
import com.selrario.iqraaly.welcome.forgotpassword.ConfirmNewPasswordFragment
import com.selrario.iqraaly.welcome.forgotpassword.ForgotPasswordFragment
import com.selrario.iqraaly.welcome.login.LoginActivity
import com.selrario.iqraaly.welcome.login.LoginFragment
import com.selrario.iqraaly.welcome.register.RegisterFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The welcome and account jobs, each through the app's own screens against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * The tests expect to start from an empty backend. For example,
     * registerRefusesInvalidEmailThenAsksToVerify asserts users.isEmpty() and others call
     * users.values.single(), so any user left over from another test would fail them.
     */
    @After
    fun stop() = Host.end()

    /**
     * These are getters, so they are evaluated on every access and always read the application and
     * backend that are current in the running test, rather than values captured when the class was
     * built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val state get() = Host.backend().state
    /**
     * Creates the account through the web client directly instead of through the screens, and
     * blockingGet waits for the reply. The default password secret123 is the one the tests later
     * type as the correct or old password.
     */
    private fun serverUser(email: String = "sara@example.com", password: String = "secret123") =
        NewIqraalyWebClient.CallAPI.register("Sara", email, password).blockingGet()

    /**
     * An empty string means nobody is signed in; the tests compare against "" rather than null.
     */
    private fun token() = UserManager.getUserManager(app).getAccessToken()

    /** The newest code mailed to the address. */
    private fun mailedCode(email: String = "sara@example.com") =
        state.outbox.last { it.startsWith("to $email:") }.takeLast(6)

    /** Lets the app's delays run, with the network and background work they start. */
    private fun later(millis: Long) = repeat((millis / 100).toInt()) {
        // Advancing the clock in 100 ms steps, each followed by a settle, lets a delayed task
        // start its request and receive the reply before the next step runs. For example,
        // later(3100) runs 31 steps, so a 3000 ms delay fires in step 30 and one step remains for
        // its result. The division truncates, so later(150) runs only one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Settling after every looper step lets the background and network work released by that
        // step finish before the clock moves on.
        Host.settle(300)
    }

    /**
     * Every helper click ends here, so each tap is followed by Host.settle. The Boolean from
     * performClick is passed back unchanged.
     */
    private fun View.click() = performClick().also { Host.settle() }
    /**
     * The !! makes a missing view id fail the test at once, instead of letting it continue
     * silently.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id)!!.click()
    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id)!!.click()
    /**
     * This only fills the field and does not settle; nothing reacts until the next click.
     */
    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id)!!.setText(text)

    /** The visible fragment of the class (dialogs' fragments included). */
    private inline fun <reified T : Fragment> FragmentActivity.shown(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().single { it.isVisible }

    /** Whether the window shows the text (a message banner included). */
    private fun Activity.shows(text: Int) = texts(window.decorView).any { it == getString(text) }

    /**
     * Walks the tree depth-first and yields a TextView's text only while it is shown, so hidden
     * labels never match. EditText is a TextView, so typed values are yielded too. The sequence is
     * lazy, so any() stops at the first match.
     */
    private fun texts(view: View): Sequence<String> = when (view) {
        is TextView -> if (view.isShown) sequenceOf(view.text.toString()) else emptySequence()
        is ViewGroup -> (0 until view.childCount).asSequence().flatMap { texts(view.getChildAt(it)) }
        else -> emptySequence()
    }

    /**
     * An activity started from the application context is recorded on the application, and one
     * started from the activity is recorded on the activity, so both are checked with the
     * application first. Robolectric removes the intent it returns, so a second call sees the next
     * start. The result is null if neither recorded a start.
     */
    private fun nextActivity(activity: Activity) =
        (shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity)?.component?.className

    @Test
    fun loginRefusesWrongPasswordThenSignsIn() {
        // Without an intent, Host.launch ends on LoginActivity for a signed-out user, which is
        // what the cast expects.
        val login = Host.launch() as LoginActivity
        serverUser()
        login.click(R.id.intro_login_btn_container)
        val form = login.shown<LoginFragment>()
        form.type(R.id.login_user_mail, "sara@example.com")
        form.type(R.id.login_user_password, "not-the-password")
        form.click(R.id.login_login_btn_container)
        // A refused password shows the failure banner and stores no token.
        assertTrue(login.shows(R.string.login_fail_msg))
        assertEquals("", token())

        form.type(R.id.login_user_password, "secret123")
        form.click(R.id.login_login_btn_container)
        // A correct password opens MainActivity and leaves a non-empty access token.
        assertEquals(MainActivity::class.java.name, nextActivity(login))
        assertTrue(token().isNotEmpty())
    }

    @Test
    fun googleSignInWithoutGoogleServicesGivesTheButtonsBack() {
        val login = Host.launch() as LoginActivity
        val google = login.findViewById<View>(R.id.google_auth_button)!!
        google.click()
        // The button stays disabled while a sign-in is in progress.
        assertFalse(google.isEnabled)
        // The SDK's own sign-in screen, run as Android runs it: with no Google services it answers at once.
        val started = shadowOf(login).nextStartedActivityForResult.intent
        // Building the SDK's activity from the exact intent the login screen started, then passing
        // its result code and intent back, reproduces the return from startActivityForResult
        // without any real Google services.
        val signIn = Robolectric.buildActivity(SignInHubActivity::class.java, started).setup().get()
        shadowOf(login).receiveResult(started, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        Host.settle()
        // The failed result re-enables the button and leaves no token behind.
        assertTrue(google.isEnabled)
        assertEquals("", token())
    }

    @Test
    fun registerRefusesInvalidEmailThenAsksToVerify() {
        val login = Host.launch() as LoginActivity
        login.click(R.id.intro_register_btn_container)
        val form = login.shown<RegisterFragment>()
        form.type(R.id.reg_user_name, "Sara")
        // An address with no dot after the @ is refused before any request, so the backend stays
        // empty.
        form.type(R.id.reg_user_mail, "sara@example")
        form.type(R.id.register_user_password, "secret1234")
        form.click(R.id.reg_reg_btn_container)
        assertTrue(login.shows(R.string.wrong_user_name_msg))
        assertTrue(state.users.isEmpty())

        form.type(R.id.reg_user_mail, "sara@example.com")
        form.click(R.id.reg_reg_btn_container)
        assertEquals("Sara", state.users.values.single().name)
        // The switch to the verification screen happens only after a delay, so the clock must pass
        // that point before the fragment can be found.
        later(3100)
        login.shown<VerifyEmailFragment>()
        // Registration itself mails the verification code; it is the newest entry in the outbox.
        assertTrue(state.outbox.last().contains("email verification code"))
    }

    @Test
    fun forgotPasswordMailsCodeThatResetsIt() {
        val login = Host.launch() as LoginActivity
        serverUser()
        login.click(R.id.intro_login_btn_container)
        // The reset path starts from the login form's forgot-password link.
        login.shown<LoginFragment>().click(R.id.login_forget_password)
        val forgot = login.shown<ForgotPasswordFragment>()
        forgot.type(R.id.mail, "sara@example.com")
        forgot.click(R.id.reset)
        val reset = login.shown<ConfirmNewPasswordFragment>()
        // The code is read from what the backend mailed to the address, not typed from a known
        // value.
        reset.type(R.id.code, mailedCode())
        reset.type(R.id.new_password, "newsecret1")
        reset.type(R.id.new_password_confirm, "newsecret1")
        reset.click(R.id.reset_button)
        // The backend holds the new password, and the app shows the success message and returns to
        // the login form.
        assertEquals("newsecret1", state.users.values.single().password)
        assertTrue(login.shows(R.string.password_changed))
        login.shown<LoginFragment>()
    }

    @Test
    fun skipRegistrationEntersAsAnonymous() {
        val login = Host.launch() as LoginActivity
        val skip = login.findViewById<TextView>(R.id.skip_registration)!!
        assertTrue(skip.isShown)
        // Skipping registration creates an anonymous account on the backend and enters the main
        // screen.
        skip.click()
        assertEquals(MainActivity::class.java.name, nextActivity(login))
        assertTrue(state.users.values.single().anonymous)
        // The stored user info marks anonymity with the number 1, not a Boolean.
        assertEquals(1, UserManager.getUserManager(app).getUserInfo().blockingFirst().orNull()?.isAnonymous)
    }

    /** The signed-in user's profile, opened from the side menu. */
    private fun profile(main: MainActivity): ProfileFragment {
        main.click(R.id.profile)
        // The side-menu click only starts the profile load; later(600) lets it arrive before the
        // fragment is looked up.
        later(600)
        return main.shown()
    }

    /**
     * Dialogs are reached through ShadowDialog's most recently shown dialog, because they are not
     * part of any fragment's view.
     */
    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)!!.click()

    @Test
    fun profileEditSavesNameGenderAndMobile() {
        val main = Host.main()
        val profile = profile(main)
        profile.click(R.id.user_name)
        // The name is edited inside a dialog and saved there; the gender is picked from a second
        // dialog.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.list_name)!!.setText("Sara Adel")
        dialogClick(R.id.save_name_change)
        profile.click(R.id.gender)
        dialogClick(R.id.female)
        profile.type(R.id.phone_number, "01001234567")
        // A single save sends the name, gender and mobile, and the backend holds all three.
        profile.click(R.id.save)
        val user = state.users.values.single()
        assertEquals(listOf("Sara Adel", "female", "01001234567"), listOf(user.name, user.gender, user.mobile))
    }

    @Test
    fun updatePasswordFromProfile() {
        val main = Host.main()
        // Opens the password form from the profile; the old password must match the one serverUser
        // set.
        profile(main).click(R.id.change_password)
        val form = main.shown<UpdatePasswordFragment>()
        form.type(R.id.old_password, "secret123")
        form.type(R.id.new_password, "newsecret1")
        form.type(R.id.new_password_confirm, "newsecret1")
        form.click(R.id.save)
        assertEquals("newsecret1", state.users.values.single().password)
    }

    @Test
    fun verifyEmailRefusesWrongCodeThenVerifies() {
        val main = Host.main()
        profile(main).click(R.id.mail)
        val verify = main.shown<VerifyEmailFragment>()
        val code = mailedCode()
        // The wrong guess is chosen so it can never equal the real code: if the mailed code is
        // 111111, 222222 is typed instead.
        verify.type(R.id.otp_view, if (code == "111111") "222222" else "111111")
        verify.click(R.id.send_code)
        assertFalse(state.users.values.single().verified)
        // A refused code leaves the account unverified and keeps the screen open for another try.
        assertTrue(verify.isVisible)

        verify.type(R.id.otp_view, code)
        verify.click(R.id.send_code)
        assertTrue(state.users.values.single().verified)
        // A verified code updates both the backend and the locally stored user info, and shows a
        // banner.
        assertEquals(true, UserManager.getUserManager(app).getUserInfo().blockingFirst().orNull()?.isVerified)
        assertTrue(main.shows(R.string.email_verified))
        // Only the verification screen closed: the profile shows again.
        main.shown<ProfileFragment>()
    }

    @Test
    fun changeEmailThenVerifyKeepsTheNewAddress() {
        val main = Host.main()
        val profile = profile(main)
        profile.click(R.id.mail)
        val verify = main.shown<VerifyEmailFragment>()
        // The change-email link on the verification screen opens a bottom sheet.
        verify.click(R.id.change_email_text)
        val sheet = main.shown<ChangeEmailBottomSheet>()
        sheet.type(R.id.email_edit_text, "sara.new@example.com")
        // The checkbox is ticked before the change is sent.
        sheet.click(R.id.checkbox)
        sheet.click(R.id.change_btn)
        assertEquals("sara.new@example.com", state.users.values.single().email)

        // The new code is mailed to the new address, so the outbox lookup filters by that address.
        verify.type(R.id.otp_view, mailedCode("sara.new@example.com"))
        verify.click(R.id.send_code)
        assertTrue(state.users.values.single().verified)
        val stored = UserManager.getUserManager(app).getUserInfo().blockingFirst().orNull()!!
        assertEquals("sara.new@example.com" to true, stored.email to stored.isVerified)
        // The profile's mail field shows the new address once verification closes.
        assertEquals("sara.new@example.com", main.shown<ProfileFragment>().requireView().findViewById<TextView>(R.id.mail).text.toString())
    }

    @Test
    fun deleteAccountWithMailedCodeSignsOut() {
        val main = Host.main()
        profile(main).click(R.id.delete_account_layout)
        val delete = main.shown<DeleteAccountOTP>()
        // The deletion code is mailed when the delete screen opens and read from the outbox.
        delete.type(R.id.otp_view, mailedCode())
        delete.click(R.id.send_btn)
        assertTrue(state.users.isEmpty())
        // The account is gone at once, but the move to login comes only after a delay.
        later(1500)
        assertEquals(LoginActivity::class.java.name, nextActivity(main))
    }

    @Test
    fun settingsStoreDownloadOverWifiOnly() {
        val main = Host.main()
        profile(main).click(R.id.settings)
        val settings = main.shown<PreferencesFragment>()
        val list = settings.listView
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { row -> texts(row).any { it == main.getString(R.string.pref_download_over_wifi_only) } }.click()
        assertTrue(main.downloadOverWifiOnly())
    }

    @Test
    fun signOutTellsServerClearsDataAndShowsLogin() {
        val main = Host.main()
        val oldToken = token()
        // Seeds a preference so the test can check that sign-out clears local data; commit()
        // writes it synchronously.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("recent_chapter_id", "11").commit()
        main.click(R.id.sign_in)
        later(1500)
        // The old token now gets 401 from the server, which shows the app told the server about
        // the sign-out instead of only dropping the token locally.
        assertEquals(401, profileStatus(oldToken))
        assertEquals("", token())
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("recent_chapter_id"))
        assertEquals(LoginActivity::class.java.name, nextActivity(main))
    }

    /** The status the server answers the token's profile request with. */
    private fun profileStatus(token: String) =
        (URL(Host.backend().baseUrl() + "auth/user-profile").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "Bearer $token") }.responseCode

    @Test
    fun unauthorisedAnswerSignsOutToLogin() {
        val main = Host.main()
        // Removing every backend user makes the stored token invalid; the library request that
        // follows gets an unauthorised answer, which should sign the app out.
        state.users.clear()
        main.click(R.id.library)
        later(1500)
        val next = shadowOf(app).nextStartedActivity ?: shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertEquals("", token())
    }

    @Test
    fun segmentationPopupOffersSubscription() {
        val main = Host.main()
        // The popup is already showing when the main screen opens, and its texts come from the
        // backend.
        val sheet = main.shown<BottomSheetFragment>()
        assertTrue(texts(sheet.requireView()).toList().containsAll(listOf("Listen to every book", "Subscribe")))
        sheet.click(R.id.popup_action)
        main.shown<SubscriptionFragment>()
    }

    @Test
    fun pushMessageTappedOpensItsAction() {
        Host.signIn()
        // The service is created the way Android would create it, and then handed a message
        // directly.
        val service = Robolectric.buildService(IqraalyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            // The keys with the gcm.n. prefix fill the message's notification part (title and
            // body), while action is a data field holding JSON that names the action.
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Your account")
            putString("gcm.n.body", "Complete your profile")
            putString("action", """{"name":"action_open_profile"}""")
        }))
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Your account", posted.extras.getString(Notification.EXTRA_TITLE))
        // savedIntent is the intent inside the notification's PendingIntent; tapping it goes to
        // SplashActivity, which ends on MainActivity showing the profile.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component?.className)
        val main = Host.launch(tap) as MainActivity
        later(600)
        main.shown<ProfileFragment>()
    }

    @Test
    fun pushActionWithoutParamsLeavesTheHomeShown() {
        Host.signIn()
        // An action with no parameters must leave the home fragment visible instead of replacing
        // it.
        val tap = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("action", """{"name":"books"}""")
        val main = Host.launch(tap) as MainActivity
        later(600)
        assertTrue(main.supportFragmentManager.findFragmentByTag("HomeFragment")!!.isVisible)
    }

    @Test
    @Config(shadows = [MediaSessionService::class, FrameworkMediaController::class, PacedAudioTrack::class])
    fun bookReminderShowsTheBookRemindsLaterAndOpensIt() {
        // A subscriber (no ad stops the chapter) listens to a book's first chapter from its start to its end: the reminder's alarm is set.
        Host.signIn()
        // Host.pay makes the user a subscriber, so no ad stops the chapter.
        Host.pay()
        val home = Host.launch() as MainActivity
        // Posting a Book on the bus opens its about screen; the name is left empty because the
        // title shown later comes from the backend.
        BusInstance.bus.post(Gson().fromJson("{\"id\":\"1\",\"name\":\"\"}", Book::class.java))
        Host.settle()
        home.supportFragmentManager.findFragmentByTag("AboutBookFragment")!!.requireView().findViewById<View>(R.id.about_play_book).click()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The chapter plays as time passes (the clock keeps pace with the audio) until its session is kept; then playback pauses.
        repeat(300) {
            if (alarms.scheduledAlarms.isNotEmpty()) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Host.settle(100)
        }
        home.mediaControllerCompat!!.transportControls.pause()
        // The book's state holds its length, its chapters' 4 + 5 + 6 seconds.
        assertEquals(15L, IqraalyAnalyticsDBManager.dao().getBookState(1)!!.bookDuration)
        // single() requires exactly one scheduled alarm at this point.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        later(2000)
        // The reminder's notification, beside the player's.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun reminders() = notifications.allNotifications.filter { it.channelId == "Book_Reminder" }
        // RemoteViews.apply inflates the notification's expanded layout into real views, so its
        // title can be read and its button clicked.
        val big = reminders().single().bigContentView.apply(app, null)
        assertEquals(app.getString(R.string.book_reminder_notification_title, "The River Road"),
            big.findViewById<TextView>(R.id.title).text.toString())

        // "Remind me later" removes the reminder and sets another alarm, which the next single()
        // requires.
        big.findViewById<View>(R.id.remind_me_later).click()
        later(1000)
        assertTrue(reminders().isEmpty())
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        later(2000)
        val tap = shadowOf(reminders().single().contentIntent).savedIntent
        val main = Host.launch(tap) as MainActivity
        later(1000)
        // Tapping the reminder opens the book's about screen with the title from the backend and
        // clears the reminder.
        assertTrue(texts(main.supportFragmentManager.findFragmentByTag("AboutBookFragment")!!.requireView()).contains("The River Road"))
        assertTrue(reminders().isEmpty())
    }

    @Test
    fun firstRunReportsTheInstallReferrerOnce() {
        // The device's Play Store, whose referrer service tells how the app was installed.
        val store = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        // The action and component the install-referrer client binds to.
        val bind = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(store)
        // Registering the package, its service and an intent filter for the bind action lets the
        // referrer client find the service on the shadow device.
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply {
                packageName = store.packageName; versionCode = 80837300; applicationInfo = ApplicationInfo().also { it.packageName = packageName }
            })
            addServiceIfNotPresent(store)
            addIntentFilterForService(store, IntentFilter(bind.action))
        }
        // Any bind with this intent receives the stub, and the stub's override answers every
        // request with the same Bundle.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, store, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = Bundle().apply {
                putString("install_referrer", "utm_source=newsletter")
                putLong("referrer_click_timestamp_seconds", 1_700_000_000)
                // The timestamps are in seconds, and the install begins 60 seconds after the click
                // (1_700_000_060 − 1_700_000_000).
                putLong("install_begin_timestamp_seconds", 1_700_000_060)
            }
        })
        Host.main()
        later(1000)
        val report = state.records["referrer"]!!.single()
        // The timestamps reach the backend as decimal strings, beside the referrer text and the
        // device id.
        assertEquals(listOf("utm_source=newsletter", "1700000000", "1700000060", "5f2e8a41c07d93b6"),
            listOf("referrer", "click_timestamp", "install_timestamp", "android_id").map { report[it] })
        // Not the first run any more: a later start reports nothing.
        Host.launch()
        later(1000)
        // After the second launch, still exactly one referrer record exists.
        assertEquals(1, state.records["referrer"]!!.size)
    }
}
