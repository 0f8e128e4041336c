package com.selrario.iqraaly.main.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.google.firebase.analytics.FirebaseAnalytics
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.activities.BaseActivity
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.UpdateSleepTimerUI
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.customviews.sidemenu.SlideSideMenuTransitionLayout
import com.selrario.iqraaly.dialogs.AnonymousUserDialog
import com.selrario.iqraaly.dialogs.SegmentationPopupDialog
import com.selrario.iqraaly.dialogs.SubscribeDialogPromotion
import com.selrario.iqraaly.home.home.ProgramsViewModel
import com.selrario.iqraaly.home.list.BookListViewModel
import com.selrario.iqraaly.home.notification.MessagesListViewModel
import com.selrario.iqraaly.home.search.SearchBackListener
import com.selrario.iqraaly.home.subscription.SubscriptionFragment
import com.selrario.iqraaly.main.ConnectivityListener
import com.selrario.iqraaly.main.InAppUpdateWrapper
import com.selrario.iqraaly.main.redirection.RedirectCheck
import com.selrario.iqraaly.main.viewmodel.MainViewModel
import com.selrario.iqraaly.main.viewmodel.ReferrerViewModel
import com.selrario.iqraaly.managers.saveTimerId
import com.selrario.iqraaly.managers.saveTriggersAtInShardPref
import com.selrario.iqraaly.managers.billing.BillingClientLifecycle
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.managers.billing.BillingUIHandler
import com.selrario.iqraaly.managers.billing.BillingViewModel
import com.selrario.iqraaly.managers.billing.BillingViewModelFactory
import com.selrario.iqraaly.pref.SharedPreferencesNameRepository
import com.selrario.iqraaly.pref.UserPreference
import com.selrario.iqraaly.rate.StoreRating

import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job

class MainActivity : BaseActivity(), View.OnClickListener, LifecycleObserver, SearchBackListener {

    companion object

    var mediaControllerCompat: MediaControllerCompat? = null

    private val firebase by lazy {
        FirebaseAnalytics.getInstance(this)
    }

    var isAdsWatched = true
    private var userId: String = ""
    private val isSubscribed by lazy {
        // Blocks the calling thread on first access, and the result is kept for the life of the
        // activity, so a change in subscription is not seen here.
        BillingManager.isSubscribedBlocking(application)
    }
    private val logger: EventLogger by lazy {
        // Throws on first use if EventLogger.getInstance returns null.
        EventLogger.getInstance(this)!!
    }

    var subscriptionFragment = SubscriptionFragment()
    private val homeFragment: HomeFragment by lazy {
        HomeFragment()
    }
    private val redirectCheck: RedirectCheck by lazy {
        RedirectCheck(this)
    }

    private val programsViewModel by lazy {
        ViewModelProvider(this).get(ProgramsViewModel::class.java)
    }
    private val bookListViewModel: BookListViewModel by lazy {
        ViewModelProvider(this).get(BookListViewModel::class.java)
    }
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    private val messagesListVM: MessagesListViewModel by lazy {
        ViewModelProvider(this).get(MessagesListViewModel::class.java)
    }

    val billingViewModel by lazy {
        // Built with BillingViewModelFactory, which is given this activity, so a plain
        // ViewModelProvider(this) lookup would not create it the same way.
        ViewModelProvider(
            this,
            BillingViewModelFactory(this)
        ).get(BillingViewModel::class.java)
    }
    private val progressDialog: IqraalyProgressDialog by lazy {
        IqraalyProgressDialog(this)
    }

    private val referrerViewModel by lazy {
        ViewModelProvider(this).get(ReferrerViewModel::class.java)
    }

    private val adsPreference by lazy {
        SharedPreferencesNameRepository.create(this)
    }

    private val userPreference by lazy {
        UserPreference(this)
    }

    private val storeRate by lazy {
        StoreRating(this)
    }

    private val anonymousUserDialog: AnonymousUserDialog by lazy {
        AnonymousUserDialog(this)
    }

    private val sharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }

    /**
     * Posts run on the main thread, so they may touch views.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val segmentationPopup by lazy {
        SegmentationPopupDialog(this)
    }

    private val subscribeDialogPromotion: SubscribeDialogPromotion by lazy {
        SubscribeDialogPromotion(this)
    }

    private val mCallback: MediaControllerCompat.Callback by lazy {
        object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {

                // A null state counts as not playing and hides the icon, the same as paused or
                // stopped.
                if (state?.state == PlaybackStateCompat.STATE_PLAYING) {
                    playerIcon.show()
                } else {
                    playerIcon.hide()

                }
            }
        }
    }

    private val connectionCallback by lazy {
        object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                super.onConnected()
                mediaControllerCompat = MediaControllerCompat(
                    baseContext,
                    MediaPlaybackService.mediaSession!!.sessionToken!!
                )
                // Without this registration the player icon would never follow playback changes.
                mediaControllerCompat!!.registerCallback(mCallback)
            }
        }
    }

    private val eventReceiver: EventReceiver by lazy {
        EventReceiver(this)
    }

    private val billingUIHandler: BillingUIHandler by lazy {
        BillingUIHandler(this, this.billingViewModel, this)
    }

    private val billingClientLifecycle by lazy {
        // The lazy captures userId at first access, so a later change to userId does not reach the
        // billing client.
        BillingClientLifecycle(
            this.application,
            userId
        )
    }

    /**
     * These lookups must not run before the layout is set, because the lazy keeps whatever
     * findViewById returns, even null, for the life of the activity.
     */
    private val userStates by lazy {
        findViewById<View>(R.id.side_menu_user_stats)
    }

    private val linearState by lazy {
        findViewById<LinearLayout>(R.id.linearState)
    }

    private val infoLayout by lazy {
        findViewById<ConstraintLayout>(R.id.user_info_layout)
    }

    private val homeMenu by lazy {
        findViewById<IqraalyTextView>(R.id.home_menu)
    }

    private val steps by lazy {
        findViewById<IqraalyTextView>(R.id.steps)
    }

    private val subMenu by lazy {
        findViewById<IqraalyTextView>(R.id.subscriptions_menu)
    }

    private val regCodeMenu by lazy {
        findViewById<IqraalyTextView>(R.id.reg_code_menu)
    }

    private val helpMeMenu by lazy {
        findViewById<IqraalyTextView>(R.id.has_code)
    }

    private val settingsMenu by lazy {
        findViewById<IqraalyTextView>(R.id.settings_menu)
    }

    private val privacyMenu by lazy {
        findViewById<IqraalyTextView>(R.id.privacy_menu)
    }

    private val termsMenu by lazy {
        findViewById<IqraalyTextView>(R.id.terms_menu)
    }

    private val version by lazy {
        findViewById<IqraalyTextView>(R.id.version)
    }

    private val listenedMinutesTextView by lazy {
        findViewById<IqraalyTextView>(R.id.listened_minutes_textView)
    }
    private val home by lazy {
        findViewById<View>(R.id.home)
    }
    private val library by lazy {
        findViewById<View>(R.id.library)
    }
    private val player by lazy {
        findViewById<View>(R.id.player)
    }
    private val category by lazy {
        findViewById<View>(R.id.category)
    }
    private val history by lazy {
        findViewById<View>(R.id.history)
    }

    private val menu by lazy {
        findViewById<SlideSideMenuTransitionLayout>(R.id.menu)
    }

    private val profilePic by lazy {
        findViewById<ImageView>(R.id.profile_pic)
    }

    private val verifyPic by lazy {
        findViewById<ImageView>(R.id.verify_icon)
    }

    private val fullName by lazy {
        findViewById<IqraalyTextView>(R.id.full_name)
    }

    private val verifyEmailText by lazy {
        findViewById<IqraalyTextView>(R.id.verify_email)
    }

    private val profile by lazy {
        findViewById<IqraalyTextView>(R.id.profile)
    }

    private val subscriptionStatusTextView by lazy {
        findViewById<IqraalyTextView>(R.id.subscriptionStatus_textView)
    }

    /**
     * Searched inside each tab view because several tabs reuse the R.id.icon id.
     */
    private val homeIcon by lazy {
        home.findViewById<ImageView>(R.id.icon)
    }

    private val libraryIcon by lazy {
        library.findViewById<ImageView>(R.id.icon)
    }

    private val categoryIcon by lazy {
        category.findViewById<ImageView>(R.id.icon)
    }

    private val historyIcon by lazy {
        history.findViewById<ImageView>(R.id.history_icon)
    }

    private val playerIcon by lazy {
        player.findViewById<FrameLayout>(R.id.loading_player)
    }

    private val noInternetConnectionLayout by lazy {
        findViewById<LinearLayout>(R.id.no_internet_connection_layout)
    }

    private val loading by lazy {
        findViewById<View>(R.id.loading)
    }
    private val jobs = ArrayList<Job>()

    val compositeDisposable = CompositeDisposable()
    /**
     * Every action here must also be handled in sleepTimerReceiver, or the broadcast arrives and
     * is ignored.
     */
    private val sleepTimerIntentFilter =
        IntentFilter().apply {
            addAction("com.selrario.iqraaly.action_sleep_timer")
            addAction("com.selrario.iqraaly.action_sleep_timer_chapter_end")
            addAction("com.selrario.iqraaly.action_stop_sleep_timer_chapter_end")
        }

    private val signOutIntentFilter =
        IntentFilter().apply {
            addAction("action_sign_out")
        }

    private val signOutReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Logs out for any intent this receiver gets, without checking the action.
            logout(false)
        }
    }

    private val sleepTimerReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                intent?.run {
                    when (action) {
                        "com.selrario.iqraaly.action_sleep_timer_chapter_end", "com.selrario.iqraaly.action_stop_sleep_timer_chapter_end" -> {
                            BusInstance.bus.post(UpdateSleepTimerUI())
                        }
                        "com.selrario.iqraaly.action_sleep_timer" -> {
                            // The timer is only reset when a media controller is connected
                            if (mediaControllerCompat != null) {
                                // Playback is paused first, then the stored timer id and trigger
                                // time are zeroed, and only then is the UI told to refresh.
                                mediaControllerCompat?.transportControls?.pause()
                                saveTimerId(application, 0)
                                saveTriggersAtInShardPref(
                                    application,
                                    0
                                )

                                BusInstance.bus.post(UpdateSleepTimerUI())
                            }
                        }
                    }
                }

            }
        }

    private val connectivityListener by lazy {
        ConnectivityListener(this)
    }

    private val inAppUpdateWrapper by lazy {
        InAppUpdateWrapper(this)
    }

    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly, so an
     * unreferenced listener can be collected and stop firing.
     */
    private var listener: SharedPreferences.OnSharedPreferenceChangeListener? =
        SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
            if (preferences.getBoolean("app_test_mode", false)) {
                // In RxJava a disposed CompositeDisposable cannot be reused, and anything added to
                // it afterwards is disposed at once.
                if (!compositeDisposable.isDisposed)
                    compositeDisposable.dispose()
                connectivityListener.registerNetworkCallback()
                loadUI(get().complete)
            }

            // A null key, sent when preferences are cleared, compares unequal here, so the
            // download path is left alone.
            if (key.equals(INTERNAL_DOWNLOAD_PATH)) {
                val path =
                    getPrefsFile(this).getString(INTERNAL_DOWNLOAD_PATH, FilePathHelper.path)
                FilePathHelper.changePath(path!!, this)
            }
        }

}
