package com.selrario.iqraaly.main.activities

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LifecycleObserver
import arrow.core.None
import arrow.core.Some
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.activities.BaseActivity
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.getFragmentByTag
import com.selrario.iqraaly.base.isFragmentAtTop
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.base.replaceFragment
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.home.library.fragments.LibraryFragment
import com.selrario.iqraaly.home.search.SearchBackListener
import com.selrario.iqraaly.managers.NotificationManager
import com.selrario.iqraaly.model.Spot
import com.selrario.iqraaly.player.ui.IqraalyPlayerFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainActivity : BaseActivity(), View.OnClickListener, LifecycleObserver, SearchBackListener {

    internal val compositeDisposable = CompositeDisposable()
    private lateinit var signOutReceiver: BroadcastReceiver
    private lateinit var sleepTimerReceiver: BroadcastReceiver
    lateinit var mediaBrowserCompat: MediaBrowserCompat
    private var mediaControllerCompat: MediaControllerCompat? = null
    private lateinit var bookWithChaptersDisposable: Disposable
    private var notLogout = false
    private var isVisibleToUser = false
    private var isAnonymousUser = false
    private val jobs = mutableListOf<Job>()
    private lateinit var job: CompletableJob

    fun addHistoryFragment() {
        addFragment(lazy { BookListFragment() }, "BookListFragment")
        highlightHistoryIcon()
        reportOpenHistory()
    }

    fun addMyLibraryFragment() {
        // Anonymous users get the dialog and the fragment is never shown.
        if (isAnonymousUser) {
            anonymousUserDialog.showAnonymousUserDialog()
        } else {
            replaceFragment(lazy { MyLibraryFragment() }, "MyLibraryFragment")
            highlightLibraryIcon()
            reportOpenLibrary()
        }
    }

    fun openDownloadsFragment() {
        if (isAnonymousUser) {
            anonymousUserDialog.showAnonymousUserDialog()
        } else {
            addFragment(
                lazy { BookMarkAndDownloadsFragment() },
                "BookMarkAndDownloadsFragment"
            )
        }
    }

    fun addCategoryFragment(slide: Int = 0) {
        // The fragment is created right away, and only setting its arguments is deferred into the
        // lazy block.
        val libraryFragment = LibraryFragment()
        replaceFragment(
            lazy {
                // Hands the requested slide to the library fragment
                libraryFragment.apply {
                    arguments = Bundle().apply { putInt(LibraryFragment.ARG_PARAM1, slide) }
                }
            },
            "LibraryFragment"
        )
        highlightCategoryIcon()
        reportOpenCategory()
    }


    fun chechLinkRedirection() {
        redirectCheck.checkCampaignId()
    }

    private fun passwordConfirmationCode(): String {
        return userPreference.confirmationCode
    }

    private fun addMainFragment() {
        // This returns early so a HomeFragment that is already present is not replaced a second
        // time.
        if (supportFragmentManager.findFragmentByTag("HomeFragment") != null) {
            return
        }
        replaceFragment(lazy { homeFragment }, "HomeFragment")

        highlightHomeIcon()
    }

    fun backToHome() {
        var index = 0
        var count = 0

        count = supportFragmentManager.backStackEntryCount - 1
        // Example: with 3 back-stack entries count is 2 and the loop runs for index 0, 1 and 2, so
        // it calls onBackPressed 3 times, once per entry.
        if (count >= 0) { // will be -1 when the back stack is empty
            do {
                // This goes through the override below, so if the player is on top with its slider
                // open, one of these calls closes the slider instead of popping an entry.
                onBackPressed()
            } while (index++ < count)
        }

        // This runs even when the back stack was already empty.
        addMainFragment()
    }

    fun logout(isAuthError: Boolean?) {
        // The 500 ms delay runs on mainHandler, so cleanUp's removeCallbacksAndMessages drops a
        // logout that has not started yet.
        mainHandler.postDelayed(
            {
                val logoutJob = GlobalScope.launch(
                    Dispatchers.IO + object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                        CoroutineExceptionHandler {
                        override fun handleException(context: CoroutineContext, exception: Throwable) {
                            exception.printStackTrace()
                        }
                    }
                ) {
                    try {
                        compositeDisposable.add(
                            userManager.logout(isAuthError).subscribe {
                            })
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // The Toast must be shown on the main thread, but this block runs on
                        // Dispatchers.IO.
                        runOnUiThread {
                            Toast.makeText(this@MainActivity, "Something wrong happened", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                // The job is kept so that cleanUp can cancel it if it is still active.
                jobs.add(logoutJob)

            },
            500
        )
    }

    fun checkUserStatus() {
        // Anonymous users get no side-menu change and no ProfileFragment.
        compositeDisposable.add(userManager.isAnonymousUser().subscribe { isAnonymous ->
            if (!isAnonymous) {
                if (!menu.closeSideMenu()) {
                    if (menu.openSideMenu())
                        eventReceiver.toggleMenu(ToggleMenu())
                }

                // This is posted on mainHandler, so it is dropped if the activity is destroyed
                // within 500 ms.
                mainHandler.postDelayed({
                    addProfileFragment()
                }, 500)
            }
        })
    }

    private fun addProfileFragment() {
        addFragment(
            lazy { ProfileFragment() }, "ProfileFragment"
        )
    }


    fun highlightHomeIcon() {
        homeIcon.setImageResource(R.drawable.home_active)
        libraryIcon.setImageResource(R.drawable.library)
        categoryIcon.setImageResource(R.drawable.category_silver)

        // The history icon and its label change only for signed-in subscribed users, and every
        // highlight method applies the same rule.
        if (!isAnonymousUser && isSubscribed()) {
            historyIcon.setImageResource(R.drawable.history)
            findViewById<IqraalyTextView>(R.id.history_bar).text =
                this.getString(R.string.string_home_listening)
        }
    }

    fun highlightHistoryIcon() {
        homeIcon.setImageResource(R.drawable.home)
        libraryIcon.setImageResource(R.drawable.library)
        categoryIcon.setImageResource(R.drawable.category_silver)

        if (!isAnonymousUser && isSubscribed()) {
            historyIcon.setImageResource(R.drawable.history_active)
            findViewById<IqraalyTextView>(R.id.history_bar).text =
                this.getString(R.string.string_home_listening)
        }
    }

    fun highlightLibraryIcon() {
        categoryIcon.setImageResource(R.drawable.category_silver)
        homeIcon.setImageResource(R.drawable.home)
        libraryIcon.setImageResource(R.drawable.library_active)

        if (!isAnonymousUser && isSubscribed()) {
            historyIcon.setImageResource(R.drawable.history)
            findViewById<IqraalyTextView>(R.id.history_bar).text =
                this.getString(R.string.string_home_listening)
        }
    }

    fun highlightCategoryIcon() {
        libraryIcon.setImageResource(R.drawable.library)
        categoryIcon.setImageResource(R.drawable.category_black)
        homeIcon.setImageResource(R.drawable.home)

        if (!isAnonymousUser && isSubscribed()) {
            historyIcon.setImageResource(R.drawable.history)
            findViewById<IqraalyTextView>(R.id.history_bar).text =
                this.getString(R.string.string_home_listening)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only this request code goes to the in-app update wrapper. Any other result reaches only
        // the superclass.
        val handledByInAppUpdate = 1234 == requestCode

        if (handledByInAppUpdate) {
            inAppUpdateWrapper.handleUpdateResult(resultCode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
            cleanUp()
    }

    fun rePushPlayerNotification() {
       mediaControllerCompat?.transportControls?.sendCustomAction("rePushPlayerNotification", null)
    }

    override fun onBackPressed() {
        if (isFragmentAtTop(this, "IqraalyPlayerFragment")) {
            // When the player is on top but its tag lookup gives None, the press is only logged
            // and nothing is popped.
            when (val fragmentMaybe = getFragmentByTag(this, "IqraalyPlayerFragment")) {
                None -> logE("MainActivity", "Error IqraalyPlayerFragment is null :(")
                is Some -> {

                    val fragment = fragmentMaybe.t as IqraalyPlayerFragment
                    if (fragment.isSliderOpened) {
                        fragment.closeSlider()
                    } else {
                        super.onBackPressed()
                    }
                }

            }
        } else {

            super.onBackPressed()
        }
    }

    private fun cleanUp() {

        BusInstance.bus.unregister(eventReceiver)
        compositeDisposable.dispose()
        jobs.forEach {
            if (it.isActive) {
                it.cancel()
            }
        }
        // Each lateinit field is checked first, because reading one that was never assigned
        // throws.
        if (::bookWithChaptersDisposable.isInitialized) {
            if (!bookWithChaptersDisposable.isDisposed) {
                bookWithChaptersDisposable.dispose()
            }
        }
        if (::mediaBrowserCompat.isInitialized) {
            mediaBrowserCompat.disconnect()
        }
        mediaControllerCompat?.also {
            it.unregisterCallback(mCallback)
        }
        redirectCheck.disposeComposite()
        // Neither receiver is checked, so both must have been assigned and registered before the
        // activity is destroyed.
        unregisterReceiver(sleepTimerReceiver)
        unregisterReceiver(signOutReceiver)
        if (::job.isInitialized) {
            job.cancel()
        }
        // A null token removes every pending callback and message, including delayed logout and
        // profile posts.
        mainHandler.removeCallbacksAndMessages(null)
    }

    internal fun showSubscriptionPromotionFromBundle(bundle: Bundle?): Boolean {
        return if (bundle != null)
            // The key is the one put by showSubscribeNotificationPromotion. A null bundle or a
            // missing key gives false.
            bundle.getBoolean("show_subscription_promotion_key", false)
        else false
    }

    internal fun showRewardingAdsFromBundle(bundle: Bundle?): Boolean {
        val condition =
            if (bundle != null)
                // Both flags must be true. A bundle from showAdsNotification carries only the
                // first, so it gives false unless is_track_changed is also set.
                bundle.getBoolean("show_rewarding_ads_key", false) && bundle.getBoolean(
                    "is_track_changed",
                    false
                )
            else false
        return condition
    }

    fun showSubscribePromotion(bookName: String, bookImage: String) {
        // A visible activity shows the dialog. Otherwise a notification reopens MainActivity with
        // the promotion flag set.
        if (isVisibleToUser)
            showSubscribeDialogPromotion(bookName, bookImage)
        else
            showSubscribeNotificationPromotion()
    }

    fun showRewardingAds(extras: Bundle?, spotUnitId: String) {
        // When the activity is visible this method does nothing.
        if (!isVisibleToUser) {
            notLogout = true
            mediaControllerCompat?.transportControls?.stop()
        }
    }

    private fun showSubscribeNotificationPromotion() {
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            putExtra("show_subscription_promotion_key", true)
        }
        NotificationManager.notify(
            title = getString(R.string.subscrip_now),
            message = getString(R.string.sub_promotion_msg),
            intent = intent,
            context = this
        )
    }

    internal fun showAdsNotification(extras: Bundle?) {
        // chapterId is null when extras is null or has no such key, and it is still put on the
        // intent.
        val chapterId = extras?.getString("chapterId")
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            putExtra("show_rewarding_ads_key", true)
            putExtra("chapterId", chapterId)
        }
        NotificationManager.notify(
            title = getString(R.string.rewarding_btn),
            message = getString(R.string.rewarding_title),
            intent = intent,
            context = this
        )
    }


    fun showSubscribeDialogPromotion(bookName: String, bookImage: String) {
        // The dialog coroutine runs in job, which cleanUp cancels, so it does not outlive the
        // activity.
        initJob()
        CoroutineScope(Dispatchers.Main + job).launch {
            subscribeDialogPromotion.showSubscribeDialogPromotion(bookName, bookImage)
        }
    }

    internal fun initRewardingAds(): Spot? {
        val admobSpots = userPreference.admobSpots

        return if (!admobSpots.isNullOrEmpty()) {
            // This gives null when no spot has that name, just as for a null or empty list.
            admobSpots.firstOrNull { it.spotName == "Rewarding_Ads" }
        } else {
            null
        }
    }
}
