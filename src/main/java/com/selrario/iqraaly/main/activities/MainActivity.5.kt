package com.selrario.iqraaly.main.activities

import android.content.ComponentName
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver

import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import arrow.core.Try

import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.local.db.Auth
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.activities.BaseActivity
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.hide
import com.selrario.iqraaly.base.isNotNull
import com.selrario.iqraaly.base.isSubscribedBlocking
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.base.log
import com.selrario.iqraaly.base.show
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.home.registrationCode.RegistrationCodeFragment
import com.selrario.iqraaly.home.search.SearchBackListener
import com.selrario.iqraaly.model.SegmentationPopup
import com.selrario.iqraaly.model.User
import com.selrario.iqraaly.player.service.IqraalyPlayerService

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : BaseActivity(), View.OnClickListener, LifecycleObserver,
    SearchBackListener {

    companion object {
        private const val TAG = "MainActivity"
        private const val REGISTRATION_CODE_FRAGMENT = "RegistrationCodeFragment"
    }

    var mediaBrowserCompat: MediaBrowserCompat? = null
    private var mediaControllerCompat: MediaControllerCompat? = null
    var isAnonymousUser: Boolean = false
    private var userId: String? = null
    /**
     * This is only read by checkOpenRegistratioCode, after initJob has run.
     */
    private lateinit var job: CompletableJob
    val compositeDisposable = CompositeDisposable()


    /**
     * The field is stored first because toggleButton reads isAnonymousUser rather than this
     * parameter.
     */
    private fun onAnonymousUserChecked(isAnonymousUser: Boolean) {
        this.isAnonymousUser = isAnonymousUser
        // Anonymous users get the profile entry and info block removed from layout (GONE), not
        // just made invisible.
        val visibility = if (isAnonymousUser) View.GONE else View.VISIBLE
        profile.visibility = visibility
        infoLayout.visibility = visibility
        toggleButton()
        checkConfirmationCode()
        drawSignInButton(isAnonymousUser)
    }

    private fun drawSideMenuButtons() {

        setTextDrawable(homeMenu, R.drawable.ic_home)
        setTextDrawable(profile, R.drawable.ic_user)
        setTextDrawable(subMenu, R.drawable.ic_premium)
        setTextDrawable(steps, R.drawable.ic_steps)
        setTextDrawable(regCodeMenu, R.drawable.ic_side_menu_reg_code)
        setTextDrawable(helpMeMenu, R.drawable.ic_help_side_menu)
        setTextDrawable(settingsMenu, R.drawable.ic_settings_side_menu)
        setTextDrawable(privacyMenu, R.drawable.privacy_icon)
        setTextDrawable(termsMenu, R.drawable.terms_conditions)
    }

    private fun drawSignInButton(isAnonymous: Boolean) {
        val signIn = findViewById<IqraalyTextView>(R.id.signIn)
        // Anonymous users are offered login, signed-in users are offered logout.
        signIn.text = getString(if (isAnonymous) R.string.string_intro_login else R.string.logout)
        setTextDrawable(signIn, setLoginDrawable(isAnonymous))
    }

    private fun setTextDrawable(textView: TextView, src: Int) {
        // The icon goes in the end (right) slot at its intrinsic size, and any other compound
        // drawables are cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(this, src), null
        )
    }

    private fun observeSegmentationPopup() {
        mainViewModel.getliveSegmentationPopup().observe(this) { eitherSegPopup ->
            if (eitherSegPopup is Either.Right) {
                val segmentationPopup =
                    (eitherSegPopup.b as Result.Success<SegmentationPopup>).t
                // The popup is shown only when data is present and the response code is 0.
                if (segmentationPopup.data.isNotNull() && segmentationPopup.code == 0)
                    this.segmentationPopup.setSegmentationPopupView(
                        segmentationPopup.data, userId
                    )
            }
        }
    }

    fun checkOpenRegistratioCode(code: String? = null) {
        // This must run before the launch below, which reads the lateinit job; reading it
        // uninitialised would throw.
        initJob()
        compositeDisposable.add(
            userManager.isAnonymousUser().subscribe { isAnonymousUser ->
                when {
                    // Anonymous users get a dialog and never reach the registration code fragment.
                    isAnonymousUser -> showAnonymousUserDialog(this)
                    else -> CoroutineScope(
                        Dispatchers.IO + job
                    ).launch {
                        val auth = userManager.getAuth()
                        // Auth is loaded on IO, but the fragment is added back on the main thread;
                        // cancelling job drops a lookup still in flight.
                        withContext(Dispatchers.Main) {
                            addRegistratioCodeFragment(auth, code)
                        }
                    }
                }
            }
        )
    }

    internal fun addRegistratioCodeFragment(auth: Auth, code: String? = null) {
        val bundle = Bundle()
        bundle.putString("afterMsg", auth.registrationCode.afterMsg)
        bundle.putString("preMsg", auth.registrationCode.preMsg)
        // The "reg_code" argument is only present when a code was passed, so null and absent look
        // the same to the fragment.
        code?.let { bundle.putString("reg_code", it) }

        val fragment = RegistrationCodeFragment()
        // The arguments are attached inside the lazy block, when the lazy value is first read.
        addFragment(lazy {
            fragment.apply {
                arguments = bundle
            }
        }, REGISTRATION_CODE_FRAGMENT, true, false)
    }

    private fun logUserType() {
        // GlobalScope is not tied to this activity, so the event is still logged about 2000 ms
        // later even if the activity is gone.
        GlobalScope.launch(Dispatchers.Main) {
            delay(2000)
            EventLogger.getInstance(this@MainActivity)?.logUserTypeEvent(isSubscribedBlocking(application))
        }
    }



    private fun setProfileInfo() {
        compositeDisposable.add(
            userManager.getUserInfo().subscribe(
                {
                    when (it) {
                        is Some -> {
                            setProfilePic(it.t)
                            setFullName(it.t)
                            userId = it.t.userId.toString()
                            mainViewModel.listenedMinutesLiveData.observe(this@MainActivity) { listenedMins ->
                                listenedMins?.listenedMinutes?.toInt()
                            }
                            checkSubscriptionState(it.t.userId)
                            if (it.t.isVerified!!) {
                                verifyEmailText.visibility = View.GONE
                                verifyPic.visibility = View.GONE
                            }
                            firebase.setUserId(it.t.userId)
                            // A null or empty value is reported as "N/A", so an empty string is
                            // never sent as a property.
                            firebase.setUserProperty("usr_Age", it.t.birthDate?.takeIf { it.isNotEmpty() } ?: "N/A")
                            firebase.setUserProperty("usr_Gender", it.t.gender?.takeIf { it.isNotEmpty() } ?: "N/A")
                            // Any isAnonymous value other than 0, including null, is reported as
                            // "true".
                            firebase.setUserProperty("usr_IsAnonymous", if (it.t.isAnonymous == 0) "false" else "true")
                        }

                        is None -> logE(TAG, "setProfileInfo : Error user info is null")
                    }
                },
                {
                    it.printStackTrace()
                },
                {
                    log(TAG, "setProfileInfo : onCompleted")
                }
            )
        )
    }

    internal fun updatePlayerIcon() {
        // With no controller or no playback state the icon is left as it is; every state except
        // STATE_PLAYING, such as paused or buffering, hides it.
        mediaControllerCompat?.playbackState?.let {
            if (it.state == PlaybackStateCompat.STATE_PLAYING) showPlayerRunning()
            else hidePlayerRunning()
        }
    }

    fun setFullName(user: User) {
        // Anonymous users see a fixed name instead of their username; this depends on
        // isAnonymousUser being set first.
        val userFullName = if (isAnonymousUser) getString(R.string.anonymous_user_name) else user.username
        fullName.text = userFullName
    }

    fun setProfilePic(user: User) {
        profilePic.setImageResource(R.drawable.profile_placeholder)
    }

    internal fun showProgressDialog() {
        // This skips showing while the activity is finishing, and never shows the dialog twice.
        if (!progressDialog.isShowing && !isFinishing) progressDialog.show()
    }

    internal fun hideProgressDialog() {
        if (progressDialog.isShowing) progressDialog.dismiss()
    }

    private fun hideLoading() = loading.hide()

    private fun showLoading() = loading.show()

    private fun setVersion() {

        // A lookup failure, such as NameNotFoundException, is only logged and leaves the version
        // text unchanged.
        Try {
            packageManager.getPackageInfo(packageName, 0)
        }.fold({
            it.printStackTrace()
            logE(TAG, "Error can not get package info")
        }, {
            // The versionName is passed as a format argument to R.string.version.
            version.text = getString(R.string.version, it.versionName)

        })
    }

    private fun prepareViews() {

        home.setOnClickListener(this)
        library.setOnClickListener(this)
        player.setOnClickListener(this)
        category.setOnClickListener(this)
        history.setOnClickListener(this)
        profile.setOnClickListener(this)
        homeMenu.setOnClickListener(this)
        steps.setOnClickListener(this)
        subMenu.setOnClickListener(this)
        regCodeMenu.setOnClickListener(this)
        helpMeMenu.setOnClickListener(this)
        settingsMenu.setOnClickListener(this)
        privacyMenu.setOnClickListener(this)
        termsMenu.setOnClickListener(this)
        userStates.setOnClickListener(this)
        findViewById<IqraalyTextView>(R.id.signIn).setOnClickListener(this)
        verifyEmailText.setOnClickListener(this)
        verifyPic.setOnClickListener(this)
    }

    fun updatePurchases() {
        mainViewModel.updatePurchases()
    }




    private fun updateMediaServerCredentials() {
        mainViewModel.updateMediaServerCredentials()
    }



    private fun connectWithPlayerService() {
        val componentName =
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                ComponentName(this, IqraalyPlayerService::class.java)
            } else {
                ComponentName("com.google.android.apps.youtube.music", "com.selrario.iqraaly.player.service")
            }
        mediaBrowserCompat = MediaBrowserCompat(
            this,
            componentName,
            connectionCallback,
            null
        ).apply {
            // connect() returns at once; the result of connecting arrives later through
            // connectionCallback.
            connect()
        }
    }

    internal fun hidePlayerRunning() =
        playerIcon.hide()

    internal fun showPlayerRunning(): ViewPropertyAnimator =
        playerIcon.show()



    private fun reportOpenHistory() = EventLogger.getInstance(this)?.logOpenAction("history")
    private fun reportOpenDownloads() = EventLogger.getInstance(this)?.logOpenAction("downloads")
    private fun reportOpenLibrary() = EventLogger.getInstance(this)?.logOpenAction("library")
    private fun reportOpenCategory() = EventLogger.getInstance(this)?.logOpenAction("categories")


    /**
     * The history tab reads "listening" only for signed-in, subscribed users; everyone else sees
     * "subscriptions".
     */
    private fun toggleButton() = if (!isAnonymousUser && isSubscribed()) {
        findViewById<IqraalyTextView>(R.id.history_bar).text =
            getString(R.string.string_home_listening)
        historyIcon.setImageDrawable(
            resources.getDrawable(
                R.drawable.history, null
            )
        )
    } else {
        findViewById<IqraalyTextView>(R.id.history_bar).text = getString(R.string.subscriptions)
        historyIcon.setImageDrawable(
            resources.getDrawable(
                R.drawable.subscriptions, null
            )
        )
    }
}
