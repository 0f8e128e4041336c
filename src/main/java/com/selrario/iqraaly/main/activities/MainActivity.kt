/*
 * Hosts the app's main screen: a bottom tab bar and a slide-out side menu around one fragment
 * container, with every other screen added on top as a tagged fragment. onCreate wires things in
 * order: broadcast receivers, the bus EventReceiver, a MediaBrowserCompat connection to the player
 * service, click listeners, LiveData observers, and last the launching intent. onResume refreshes
 * subscription, anonymous-user and profile state and runs any pending deep link or notification
 * action. Navigation arrives from clicks, bus events, intent extras, deep links and JSON actions,
 * and ends in addFragment or replaceFragment. The coroutine jobs, Rx disposables, receivers and
 * media browser gathered along the way are released together in cleanUp, called from onDestroy.
 */
package com.selrario.iqraaly.main.activities

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.Try
import arrow.core.fix
import arrow.core.right
import arrow.instances.option.monad.monad
import com.google.firebase.analytics.FirebaseAnalytics
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.local.db.Auth
import com.selrario.iqraaly.analytics.local.notification.Notification
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.activities.BaseActivity
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.getActionParams
import com.selrario.iqraaly.base.getFragmentByTag
import com.selrario.iqraaly.base.getHostAction
import com.selrario.iqraaly.base.getUserCountry
import com.selrario.iqraaly.base.hide
import com.selrario.iqraaly.base.id
import com.selrario.iqraaly.base.isFragmentAtTop
import com.selrario.iqraaly.base.isNotNull
import com.selrario.iqraaly.base.isSubscribedBlocking
import com.selrario.iqraaly.base.isValidBookId
import com.selrario.iqraaly.base.isValidChapterId
import com.selrario.iqraaly.base.isValidUrl
import com.selrario.iqraaly.base.log
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.base.replaceFragment
import com.selrario.iqraaly.base.show
import com.selrario.iqraaly.base.slideDown
import com.selrario.iqraaly.base.slideUp
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.CloseMenu
import com.selrario.iqraaly.bus.events.GoToBookList
import com.selrario.iqraaly.bus.events.GoToLogin
import com.selrario.iqraaly.bus.events.GoToPayment
import com.selrario.iqraaly.bus.events.GoToPlayer
import com.selrario.iqraaly.bus.events.GoToSearch
import com.selrario.iqraaly.bus.events.GoToUpdatePassword
import com.selrario.iqraaly.bus.events.LockMenu
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.bus.events.UpdateSleepTimerUI
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.customviews.sidemenu.SlideSideMenuTransitionLayout
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.dialogs.AnonymousUserDialog
import com.selrario.iqraaly.dialogs.SegmentationPopupDialog
import com.selrario.iqraaly.dialogs.SubscribeDialogPromotion
import com.selrario.iqraaly.extensions.hideView
import com.selrario.iqraaly.extensions.showView
import com.selrario.iqraaly.firebase.Firebase
import com.selrario.iqraaly.home.help.faq.FaqFragment
import com.selrario.iqraaly.home.home.HomeFragment
import com.selrario.iqraaly.home.home.ProgramsFragment
import com.selrario.iqraaly.home.home.ProgramsViewModel
import com.selrario.iqraaly.home.home.doMessageAction
import com.selrario.iqraaly.home.home.jsonToAction
import com.selrario.iqraaly.home.library.fragments.LibraryFragment
import com.selrario.iqraaly.home.library.viewmodel.CategoriesViewModel
import com.selrario.iqraaly.home.list.BookListFragment
import com.selrario.iqraaly.home.list.BookListViewModel
import com.selrario.iqraaly.home.newLibrary.BookMarkAndDownloadsFragment
import com.selrario.iqraaly.home.newLibrary.MyLibraryFragment
import com.selrario.iqraaly.home.notification.MessagesListFragment
import com.selrario.iqraaly.home.notification.MessagesListViewModel
import com.selrario.iqraaly.home.registrationCode.RegistrationCodeFragment
import com.selrario.iqraaly.home.search.SearchBackListener
import com.selrario.iqraaly.home.search.SearchFragment
import com.selrario.iqraaly.home.subscription.SubscriptionFragment
import com.selrario.iqraaly.home.subscription.subscriptionSteps.SubscriptionSteps
import com.selrario.iqraaly.main.ConnectivityListener
import com.selrario.iqraaly.main.InAppUpdateWrapper
import com.selrario.iqraaly.main.redirection.RedirectCheck
import com.selrario.iqraaly.main.viewmodel.MainViewModel
import com.selrario.iqraaly.main.viewmodel.ReferrerViewModel
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.NotificationManager
import com.selrario.iqraaly.managers.billing.BillingClientLifecycle
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.managers.billing.BillingManager.Companion.SubscriptionState
import com.selrario.iqraaly.managers.billing.BillingUIHandler
import com.selrario.iqraaly.managers.billing.BillingViewModel
import com.selrario.iqraaly.managers.billing.BillingViewModelFactory
import com.selrario.iqraaly.managers.download.IqraalyDownloadManager
import com.selrario.iqraaly.managers.saveTimerId
import com.selrario.iqraaly.managers.saveTriggersAtInShardPref
import com.selrario.iqraaly.model.Action
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.Message
import com.selrario.iqraaly.model.Param
import com.selrario.iqraaly.model.Purchase
import com.selrario.iqraaly.model.SegmentationPopup
import com.selrario.iqraaly.model.Spot
import com.selrario.iqraaly.model.User
import com.selrario.iqraaly.notification.doOnAction
import com.selrario.iqraaly.player.about.AboutBookFragment
import com.selrario.iqraaly.player.service.IqraalyPlayerService
import com.selrario.iqraaly.player.ui.IqraalyPlayerFragment
import com.selrario.iqraaly.pref.PreferencesFragment
import com.selrario.iqraaly.pref.SharedPreferencesNameRepository
import com.selrario.iqraaly.pref.UserPreference
import com.selrario.iqraaly.profile.ProfileFragment
import com.selrario.iqraaly.profile.deleteaccount.presentation.otpdelete.DeleteAccountOTP
import com.selrario.iqraaly.profile.updatepassword.UpdatePasswordFragment
import com.selrario.iqraaly.profile.verify_email.VerifyEmailFragment
import com.selrario.iqraaly.rate.StoreRating
import com.selrario.iqraaly.utility.Util
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import com.selrario.iqraaly.utility.versionchecker.AppCheckerDialog
import com.selrario.iqraaly.welcome.forgotpassword.ConfirmNewPasswordFragment
import com.selrario.iqraaly.welcome.login.LoginActivity
import com.squareup.otto.Subscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.text.NumberFormat
import java.util.Locale
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the click listener for every tab, side-menu entry and profile view registered in
 * prepareViews, so one onClick switch handles them all by view id. As a SearchBackListener, the
 * search screen calls onBackFromSearch to get the bottom bar back.
 */
class MainActivity : BaseActivity(), View.OnClickListener, LifecycleObserver, SearchBackListener {
    companion object {
        private const val TAG = "MainActivity"
        private const val HTTP_PROTOCOL = "https"
        /**
         * Back-stack tag under which addRegistratioCodeFragment adds the registration code screen.
         */
        private const val REGISTRATION_CODE_FRAGMENT = "RegistrationCodeFragment"
        /**
         * Argument key that openResetPaswordFragment sets to 2 for anonymous users before passing
         * it to ConfirmNewPasswordFragment.
         */
        private const val GO_BACK_CODE = "go_back_code"
    }

    /**
     * Parent job for the CoroutineScopes built in this class. initJob creates it on first need and
     * cleanUp cancels it, which also cancels every coroutine launched in a scope that includes it.
     */
    private lateinit var job: CompletableJob
    /**
     * Holds the local book lookup started by openPlayer. It is disposed as soon as the first book
     * arrives, or in cleanUp if it is still running.
     */
    private lateinit var bookWithChaptersDisposable: Disposable
    /**
     * Assigned and connected in connectWithPlayerService during onCreate. onNewUser and cleanUp
     * call disconnect on it, so it must be assigned before either runs.
     */
    lateinit var mediaBrowserCompat: MediaBrowserCompat
    /**
     * Stays null until it is assigned outside the methods shown here. Every use goes through ?.,
     * so playback commands, state reads and callback removal do nothing while it is null.
     */
    var mediaControllerCompat: MediaControllerCompat? = null

    private val firebase by lazy {
        FirebaseAnalytics.getInstance(this)
    }

    /**
     * Starts true and is changed only by checkAdsWatched, from the ads preference stream.
     */
    var isAdsWatched = true
    /**
     * Starts empty and is filled by setProfileInfo from the user info stream. The segmentation
     * popup receives its current value when shown, and billingClientLifecycle captures whatever
     * value it holds at first access.
     */
    private var userId: String = ""
    private fun isSubscribed() = run {
        // Blocks the calling thread while the subscription state is read.
        BillingManager.isSubscribedBlocking(application)
    }
    /**
     * The !! makes the first access throw if EventLogger.getInstance returns null. The report and
     * logUserType calls use getInstance(this)?. instead and simply skip on null.
     */
    internal val logger: EventLogger by lazy {
        EventLogger.getInstance(this)!!
    }

    /**
     * addSubscriptionFragment replaces this with a new instance unless the current one is being
     * removed.
     */
    var subscriptionFragment = SubscriptionFragment()
    /** A new home each time it comes back: a removed fragment's view models are cleared, and its lazy one never loads again. */
    private val homeFragment: HomeFragment get() = HomeFragmentFactory()
    /**
     * Created on first use. cleanUp disposes its subscriptions through disposeComposite, which
     * touches the lazy and so builds it if it was never used.
     */
    private val redirectCheck: RedirectCheck by lazy {
        RedirectCheck(this)
    }

    /**
     * Each of these view models comes from ViewModelProvider(this), so it lives in the activity's
     * ViewModelStore and survives configuration changes. The lazy delays the lookup until first
     * use, after onCreate has started.
     */
    val programsViewModel by lazy {
        ViewModelProvider(this).get(ProgramsViewModel::class.java)
    }
    val bookListViewModel: BookListViewModel by lazy {
        ViewModelProvider(this).get(BookListViewModel::class.java)
    }
    val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    val messagesListVM: MessagesListViewModel by lazy {
        ViewModelProvider(this).get(MessagesListViewModel::class.java)
    }
    val categoriesViewModel: CategoriesViewModel by lazy {
        ViewModelProvider(this).get(CategoriesViewModel::class.java)
    }

    /**
     * The only view model here built through BillingViewModelFactory, which receives the activity.
     */
    val billingViewModel by lazy {
        ViewModelProvider(
            this,
            BillingViewModelFactory(this)
        ).get(BillingViewModel::class.java)
    }
    private val progressDialog: IqraalyProgressDialog by lazy {
        IqraalyProgressDialog(this)
    }

    /**
     * Used in onCreate, before setContentView, to handle the install referrer response.
     */
    private val referrerViewModel by lazy {
        ViewModelProvider(this).get(ReferrerViewModel::class.java)
    }

    /**
     * Provides the isAdsWatched stream that checkAdsWatched subscribes to.
     */
    internal val adsPreference by lazy {
        SharedPreferencesNameRepository.create(this)
    }

    private val userPreference by lazy {
        UserPreference(this)
    }

    private val storeRate by lazy {
        StoreRating(this)
    }

    /**
     * Shown in place of the library and downloads screens when the user is anonymous.
     */
    private val anonymousUserDialog: AnonymousUserDialog by lazy {
        AnonymousUserDialog(this)
    }

    /**
     * Default preferences. The listener is registered on them in onResume and removed in onPause,
     * and is_verified is read from them for the verify badge.
     */
    private val sharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }

    /**
     * Posts the 500 ms delayed actions that let the side menu finish its toggle before a screen
     * opens. cleanUp removes every pending callback, so no delayed navigation or logout runs after
     * onDestroy.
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

    /**
     * Media controller callback. cleanUp unregisters it from the controller if a controller is
     * present.
     */
    internal val mCallback by lazy { MainActivityMediaCallback(this) }

    /**
     * Passed to MediaBrowserCompat in connectWithPlayerService and receives its connection events.
     */
    private val connectionCallback by lazy { MediaConnectionCallback(this) }

    /**
     * Registered on the bus in onCreate and unregistered in cleanUp. This class also calls its
     * methods directly to navigate, without going through the bus.
     */
    val eventReceiver: EventReceiver by lazy {
        EventReceiver(this)
    }

    /**
     * Only startBillingUIHandler reads this, and it does so inside a main-thread coroutine, so the
     * handler is built on the main thread.
     */
    private val billingUIHandler: BillingUIHandler by lazy {
        BillingUIHandler(this, this.billingViewModel, this)
    }

    /**
     * Reads userId once, at first access. A value set in userId later does not reach an
     * already-built instance.
     */
    val billingClientLifecycle by lazy {
        BillingClientLifecycle(
            this.application,
            userId
        )
    }

    /**
     * Each view field below is looked up on first access and then cached, so none may be read
     * before setContentView runs in onCreate.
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
     * homeIcon, libraryIcon and categoryIcon share the id R.id.icon. They are told apart by
     * searching inside each tab's own view rather than the whole layout.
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

    /**
     * The player tab's loading frame. showPlayerRunning shows it while playback is active and
     * hidePlayerRunning hides it.
     */
    private val playerIcon by lazy {
        player.findViewById<FrameLayout>(R.id.loading_player)
    }

    private val noInternetConnectionLayout by lazy {
        findViewById<LinearLayout>(R.id.no_internet_connection_layout)
    }

    private val loading by lazy {
        findViewById<View>(R.id.loading)
    }
    /**
     * Jobs launched in GlobalScope are collected here so cleanUp can cancel any that are still
     * active.
     */
    private val jobs = ArrayList<Job>()

    /**
     * Gathers the Rx subscriptions made by this class. cleanUp disposes it; after that, RxJava
     * disposes any subscription added to it right away.
     */
    val compositeDisposable = CompositeDisposable()
    /**
     * The three sleep-timer actions routed to sleepTimerReceiver.
     */
    private val sleepTimerIntentFilter =
        IntentFilter().apply {
            addAction("com.selrario.iqraaly.action_sleep_timer")
            addAction("com.selrario.iqraaly.action_sleep_timer_chapter_end")
            addAction("com.selrario.iqraaly.action_stop_sleep_timer_chapter_end")
        }

    /**
     * The sign-out broadcast that makes signOutReceiver log out.
     */
    private val signOutIntentFilter =
        IntentFilter().apply {
            addAction("action_sign_out")
        }

    /**
     * Does not read the intent. Any matching broadcast calls logout(false), which acts after its
     * own 500 ms delay.
     */
    private val signOutReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            logout(false)
        }
    }

    /**
     * Both chapter-end actions only refresh the timer UI. The plain timer action also pauses
     * playback and resets the stored timer values, and it does all of this only while a controller
     * exists.
     */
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
                                mediaControllerCompat?.transportControls?.pause()
                                // Resets the saved timer id and trigger time to 0 before the UI
                                // refresh event is posted.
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

    /**
     * Connectivity LiveData. onCreate observes it to show or hide the no-internet banner.
     */
    private val connectivityListener by lazy {
        ConnectivityListener(this)
    }

    /**
     * onCreate starts checkForUpdate. Results arriving in onActivityResult with request code 1234
     * go back to this wrapper.
     */
    private val inAppUpdateWrapper by lazy {
        InAppUpdateWrapper(this)
    }

    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly, so an
     * unreferenced listener can be collected and stop firing.
     */
    // Keys not listed here are ignored.
    var listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "purchases" -> {
                // A change to the stored purchases redraws the subscription status and its
                // analytics property.
                checkStatus()
            }
            "total_minutes" -> {
                // A change in total listened minutes lets StoreRating decide again whether to ask
                // for a rating.
                storeRate.checkAppRating()
            }
            "confirmation_code" -> {
                // A newly stored confirmation code of more than one character opens the
                // reset-password screen.
                checkConfirmationCode()
            }

            "campaign_id" -> {
                // A new campaign id is passed to RedirectCheck.
                chechLinkRedirection()
            }
        }
    }
    /**
     * Set from the anonymous-user stream in checkAnonymousUser on every onResume. Click handling
     * and tab drawing read it synchronously, so it is false until the first emission arrives.
     */
    var isAnonymousUser = false
    /**
     * Set only in showRewardingAds, just before playback is stopped while the activity is hidden.
     */
    var notLogout = false
    /**
     * True from onResume until onPause. Promotions and rewarding ads use it to choose between an
     * in-app dialog and a notification or stop.
     */
    var isVisibleToUser = false
    private var isCampaignChecked = false

    // Lazily creates a ViewModel through a factory built from the given lambda
    private inline fun <reified T : ViewModel> AppCompatActivity.getViewModel(
        crossinline factory: () -> T
        ) =
        lazy(LazyThreadSafetyMode.NONE) {
            // LazyThreadSafetyMode.NONE skips locking, so the lazy must be read only from one
            // thread. The unchecked cast in create assumes factory returns the requested type.
            ViewModelProvider(this, object : Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>) = factory() as T
            })[T::class.java]
        }

    /**
     * The LiveData pair is compared as two versions: when second is smaller than first, a
     * non-cancelable AppCheckerDialog is shown. For example, (5, 4) shows it and (5, 5) does not.
     */
    private fun observeAppVersion(){
        mainViewModel.getPlayStoreAppVersion().observe(this){pair->

            if (pair.second < pair.first){
                val dialog = AppCheckerDialog()
                dialog .show(supportFragmentManager,"AppCheckerDialog")
                dialog.isCancelable = false
            }
        }
    }
    /**
     * Opens the reset screen only for a stored code longer than one character. An empty or
     * one-character code does nothing.
     */
    private fun checkConfirmationCode(){
        passwordConfirmationCode()?.let {
            if(it.length > 1) openResetPaswordFragment()
        }
    }

    /**
     * Runs each time the screen becomes visible: it registers the preference listener, then
     * refreshes subscription status, ads flag, anonymous state, menu icons, profile and campaign
     * redirection. After that it handles any deep link or notification action in the current
     * intent. Both handlers remove their extra, so the same link or action is not run again on the
     * next resume.
     */
    override fun onResume() {
        super.onResume()
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        checkStatus()
        checkAdsWatched()
        isVisibleToUser = true
        checkAnonymousUser()
        drawSideMenuButtons()
        setProfileInfo()
        chechLinkRedirection()
        intent.getStringExtra("deeplink_key")?.let {
            handleDeepLinkAction(it)
        }
        if (intent.getStringExtra("action") != null)
            handleNotificationAction()

        // == true turns a null connection result into false before it is passed on.
        mainViewModel.getListenedMinutes(Util.isInternetConnected(this) == true)
        logUserDataToFirebaseProperties()
    }

    /**
     * Removes the preference listener so changes made while hidden are not acted on. onResume
     * calls checkStatus again, so a purchase change made meanwhile still shows.
     */
    override fun onPause() {
        super.onPause()
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        isVisibleToUser = false
        isCampaignChecked = false
    }

    /**
     * The order matters. Receivers and the bus register first. setContentView must come before
     * prepareViews and any lazy view lookup. The media browser starts connecting before anything
     * sends playback commands. handleIntent runs last, so an intent's screen is added after the
     * home fragment from addMainFragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved fragment state is removed before super, so no old fragments are recreated and
        // addMainFragment builds the stack from scratch.
        super.onCreate(savedInstanceState.createBundleNoFragmentRestore())
        NewIqraalyWebClient.currentActivity(this)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        referrerViewModel.onReferrerResponse(this)

        registerNotExported(signOutReceiver, signOutIntentFilter)
        setContentView(R.layout.activity_main)
        // From here until cleanUp unregisters it, bus events reach eventReceiver's @Subscribe
        // methods.
        BusInstance.bus.register(eventReceiver)
        updatePurchases()
        updateMediaServerCredentials()
        // The connection is asynchronous, so mediaControllerCompat can still be null for the rest
        // of onCreate.
        connectWithPlayerService()
        prepareViews()
        setVersion()
        logUserType()
        checkAdsWatched()
        checkStatus()
        addMainFragment()
        storeRate.checkAppRating()
        observeSegmentationPopup()

        registerNotExported(sleepTimerReceiver, sleepTimerIntentFilter)

        // Runs on the main thread, as the verify check touches views. The Job is kept
        // in jobs, and the user id is invalidated before the verify check runs.
        jobs += GlobalScope.launch(Dispatchers.Main) {
            userManager.invalidateUserId()
            shouldShowVerifyInSideMenu()

        }
        // The view model calls this lambda, which starts listening to the local analytics
        // database.
        mainViewModel.updateBookReminderConfiguration {
            Notification.startListeningToLocalAnalyticsDatabase(this)
        }
        mainViewModel.registerFCMToken()
        messagesListVM.checkIfHaveNewNotifications()
        // When new notifications exist, swaps the bell to the active image and plays the attention
        // animation. Otherwise it restores the plain image. The nullable lookup does nothing if
        // the layout has no such button.
        messagesListVM.haveNewNotifications().observe(this, Observer {
            it?.let {
                if (it)
                    findViewById<ImageButton?>(R.id.notifications)?.apply {
                        setImageResource(R.drawable.notifications_active)
                        startAnimation(
                            AnimationUtils.loadAnimation(
                                this@MainActivity,
                                R.anim.msg_animation
                            )
                        )
                    }
                else
                    findViewById<ImageButton?>(R.id.notifications)?.apply {
                        setImageResource(R.drawable.notification)
                    }
            }
        })
        // The rating fragment is added, on the main thread, only when at least one book is returned.
        mainViewModel.getBooksToShowRating { bookIds, bookStates ->
            if (bookIds.isNotEmpty()) runOnUiThread { addFragment(
                lazy(RateFragmentFactory(bookIds, bookStates)),
                "RateFragment",
                true,
                false
            ) }
        }
        // Only an intent that marks a new user stops playback, disconnects the browser and runs
        // the new-user setup.
        if (intent?.getBooleanExtra(
                "is_new_user",
                false
            ) == true
        ) {
            onNewUser()
        }
        observeListenedMinutes(userId)
        // Only an explicit false shows the no-internet banner. True or null hide it.
        connectivityListener.observe(this, Observer { isConnected ->
            if (isConnected == false) {
                noInternetConnectionLayout.showView().visibility = View.VISIBLE
            } else {
                noInternetConnectionLayout.hideView()?.visibility = View.GONE
            }
        })
        inAppUpdateWrapper.checkForUpdate()
        shouldShowVerifyInSideMenu()

        observeAppVersion()
        // A start from the launcher (a tapped push message or reminder) carries what onNewIntent reads.
        handleIntent(intent)
    }

    // Only this app's own broadcasts reach the receiver (an export flag is required from API 34).
    private fun registerNotExported(receiver: BroadcastReceiver, filter: IntentFilter) =
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(receiver, filter)

    /**
     * Sets analytics user properties and stores N/A for any empty value. Plan, payment method and
     * status come from the current subscription state. The renewal date and country are read in a
     * background coroutine because the purchase read blocks.
     */
    private fun logUserDataToFirebaseProperties() {

        when (val subscriptionState = BillingManager.getSubscriptionState(application)) {
            is SubscriptionState.Subscribed -> {
                val subscription = subscriptionState
                val paymentMethod = subscription.paymentMethod
                val subDescription = subscription.description

                firebase.setUserProperty(
                    "usr_SubscriptionPlan",
                    subDescription.takeIf { it?.isEmpty() == false } ?: "N/A")
                firebase.setUserProperty(
                    "usr_PaymentMethod",
                    paymentMethod.takeIf { it.isNotEmpty() } ?: "N/A"
                )
                firebase.setUserProperty("usr_SubscriptionStatus", "Paid")
            }
            is SubscriptionState.UnSubscribed -> {
                firebase.setUserProperty("usr_SubscriptionStatus", "Free")
            }
        }
        firebase.setUserProperty(
            "usr_OperatingSystem",
            "android " + Build.VERSION.SDK_INT
        )


            // Runs on Dispatchers.Default because getPurchasesLocallyBlocking blocks the thread.
            // lifecycleScope cancels the coroutine if the activity is destroyed first.
            lifecycleScope.launch(Dispatchers.Default) {
                val purchaseList = BillingManager.getPurchasesLocallyBlocking(application)

                if (purchaseList.isEmpty() == false) {
                    // Only the first stored purchase supplies the renewal date.
                    var renewalDate = purchaseList.get(0).expiryTime
                    firebase.setUserProperty("usr_SubRenewalDate", renewalDate)
                } else {
                    firebase.setUserProperty("usr_SubRenewalDate", "N/A")
                }
                val userCountry = getUserCountry(this@MainActivity)
                // takeIf keeps the country only when it is empty, so the check is non-null exactly
                // for an empty country and N/A is stored. Any other value is stored as is.
                if (userCountry.takeIf { it.isEmpty() } != null) {
                    firebase.setUserProperty("usr_Location", "N/A")
                } else {
                    firebase.setUserProperty("usr_Location", userCountry)
                }
            }


    }

    /**
     * Each new value shows the listened minutes formatted with the ar-EG locale and sends the same
     * count to analytics as a plain number. A null value, or a null minutes field, skips the
     * update.
     */
    private fun observeListenedMinutes(userId: String?) {
        mainViewModel.listenedMinutesLiveData.observe(this, Observer {
            it?.let { profileListeningMinutes ->
                profileListeningMinutes.listenedMinutes?.toInt()?.let {
                    listenedMinutesTextView?.text =
                        NumberFormat.getInstance(Locale("ar", "EG")).format(it)
                    firebase.setUserProperty("usr_ListeningTime", it.toString())
                }
            }
        })
    }

    // The badge is only ever made visible here, never hidden. With anonymous data present, it
    // shows only when the user is unverified and isAnonymous is 0. With no anonymous data, it
    // shows whenever the user is unverified.
    fun shouldShowVerifyInSideMenu() {
        // A missing is_verified key counts as not verified.
        val isVerified = sharedPreferences.getBoolean("is_verified", false)
        userManager.getAnonymousFromSharedPreference(this)?.isAnonymous?.let {
            if (!isVerified && it == 0) {
                verifyPic.visibility = View.VISIBLE
                verifyEmailText.visibility = View.VISIBLE
            }
        } ?: run {
            if (!isVerified) {
                verifyPic.visibility = View.VISIBLE
                verifyEmailText.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Hides the badge and text that shouldShowVerifyInSideMenu shows. setProfileInfo does the same
     * for verified users.
     */
    fun hideVerifyFromSideMenu() {
        verifyPic.visibility = View.GONE
        verifyEmailText.visibility = View.GONE
    }

    // Drops the saved fragment state so fragments are not restored on recreation
    private fun Bundle?.createBundleNoFragmentRestore(): Bundle? {
        return this?.apply {
            // The support fragment manager saves its state under this key. Removing it from the
            // bundle passed to super skips fragment restoration and keeps the rest of the saved
            // state. A null bundle stays null.
            remove("android:support:fragments")
        }
    }

    /**
     * Stops playback and disconnects the media browser, then runs the new-user setup on the IO
     * dispatcher for each emission of the anonymous-user stream. initJob must run first because
     * the scope reads job, and cleanUp cancels the setup through that job.
     */
    private fun onNewUser() {
        initJob()
        mediaControllerCompat?.transportControls?.stop()
        mediaBrowserCompat.disconnect()
        compositeDisposable.add(userManager.isAnonymousUser().subscribe {
            CoroutineScope(Dispatchers.IO + job).launch {
                onNewUserSetup(this@MainActivity)
            }
        })
    }

    /**
     * Anonymous users get go-back code 2 in the arguments. Everyone else gets an empty bundle.
     */
    private fun openResetPaswordFragment() {
        val lastFragmentArguments = Bundle()
        if (isAnonymousUser) {
            lastFragmentArguments.putInt(GO_BACK_CODE, 2)
        }
        val confirmNewPasswordFragment = ConfirmNewPasswordFragment().apply {
            arguments = lastFragmentArguments
        }
        addFragment(
            lazy { confirmNewPasswordFragment },
            "ConfirmNewPasswordFragment"
        )
    }

    /**
     * On each emission it sets isAnonymousUser, then onAnonymousUserChecked redraws the views that
     * depend on it. For an anonymous user, the profile button also gets the generic drawable with
     * 8dp padding and the profile photo is hidden.
     */
    private fun checkAnonymousUser() {
        compositeDisposable.add(userManager.isAnonymousUser().subscribe {
            if (it) {
                findViewById<ImageButton?>(R.id.btnProfile)?.apply {
                    setBackgroundResource(R.drawable.profile)
                    setPadding(dp(8))
                }
                findViewById<View?>(R.id.profilePhoto)?.apply {
                    visibility = View.GONE
                }
                isAnonymousUser = true
            } else {
                isAnonymousUser = false
            }
            onAnonymousUserChecked(it)
        })
    }

    /**
     * Hides the profile entry and user info block for anonymous users and shows them otherwise. It
     * then refreshes the history tab, the confirmation-code check and the sign-in button, all of
     * which read the flag set on the line above.
     */
    private fun onAnonymousUserChecked(isAnonymousUser: Boolean) {
        this.isAnonymousUser = isAnonymousUser
        val visibility = if (isAnonymousUser) View.GONE else View.VISIBLE
        profile.visibility = visibility
        infoLayout.visibility = visibility
        toggleButton()
        checkConfirmationCode()
        drawSignInButton(isAnonymousUser)
    }

    /**
     * Redraws every side-menu icon on each onResume, at the end side of the entry's text.
     */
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
        val signIn = findViewById<IqraalyTextView>(R.id.sign_in)
        // The same view reads as sign in for anonymous users and as log out otherwise. onClick's
        // sign_in case branches on the same flag.
        signIn.text = getString(if (isAnonymous) R.string.string_intro_login else R.string.logout)
        setTextDrawable(signIn, setLoginDrawable(isAnonymous))
    }

    /**
     * Puts the drawable in the right slot of the left, top, right, bottom order, at its intrinsic
     * size. The other three slots are cleared.
     */
    private fun setTextDrawable(textView: TextView, src: Int) {
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(this, src), null
        )
    }

    /**
     * Only a Right value whose inner result has non-null data and code 0 shows the popup. A Left,
     * or any other code, is ignored.
     */
    private fun observeSegmentationPopup() {
        mainViewModel.getliveSegmentationPopup().observe(this) { eitherSegPopup ->
            if (eitherSegPopup is Either.Right) {
                val segmentationPopup =
                    eitherSegPopup.b.t
                if (segmentationPopup.data.isNotNull() && segmentationPopup.code == 0)
                    this.segmentationPopup.setSegmentationPopupView(
                        segmentationPopup.data, userId
                    )
            }
        }
    }

    /**
     * Anonymous users get a message dialog instead. For others, auth is read on the IO dispatcher
     * and the fragment is added back on Main, because fragment transactions must run on the main
     * thread. A non-null code is passed on to prefill the screen.
     */
    fun checkOpenRegistratioCode(code: String? = null) {
        initJob()
        compositeDisposable.add(
            userManager.isAnonymousUser().subscribe { isAnonymousUser ->
                when {
                    isAnonymousUser -> showAnonymousUserDialog(this)
                    else -> CoroutineScope(
                        Dispatchers.IO + job
                    ).launch {
                        val auth = userManager.getAuth()
                        withContext(Dispatchers.Main) {
                            addRegistratioCodeFragment(auth, code)
                        }
                    }
                }
            }
        )
    }

    /**
     * Copies the registration messages from auth into the fragment's arguments. reg_code is added
     * only when code is not null.
     */
    internal fun addRegistratioCodeFragment(auth: Auth, code: String? = null) {
        val bundle = Bundle()
        bundle.putString("afterMsg", auth.registrationCode.afterMsg)
        bundle.putString("preMsg", auth.registrationCode.preMsg)
        code?.let { bundle.putString("reg_code", it) }

        val fragment = RegistrationCodeFragment()
        addFragment(lazy {
            fragment.apply {
                arguments = bundle
            }
        }, REGISTRATION_CODE_FRAGMENT, true, false)
    }

    /**
     * Waits 2 seconds on the main thread, then logs the user type with the subscription state. The
     * blocking subscription read runs on the main thread.
     */
    private fun logUserType() {
        GlobalScope.launch(Dispatchers.Main) {
            delay(2000)
            EventLogger.getInstance(this@MainActivity)?.logUserTypeEvent(application.isSubscribedBlocking())
        }
    }



    /**
     * For Some, it fills the side menu's name and picture, stores userId, hides the verify badge
     * for verified users and sets analytics user properties. For None, it only logs an error.
     * Stream errors are printed and completion is logged.
     */
    private fun setProfileInfo() {
        compositeDisposable.add(
            userManager.userInfo.subscribe(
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
                            // The !! throws if the user object carries no verified flag.
                            if (it.t.isVerified!!) {
                                verifyEmailText.visibility = View.GONE
                                verifyPic.visibility = View.GONE
                            }
                            firebase.setUserId(it.t.userId)
                            firebase.setUserProperty("usr_Age", it.t.birthDate?.takeIf { it.isNotEmpty() } ?: "N/A")
                            firebase.setUserProperty("usr_Gender", it.t.gender?.takeIf { it.isNotEmpty() } ?: "N/A")
                            // Any isAnonymous other than 0, including null, is reported as true.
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

    /**
     * Only STATE_PLAYING shows the running indicator. Paused, buffering and every other state hide
     * it, and a missing playback state leaves it unchanged.
     */
    internal fun updatePlayerIcon() {
        mediaControllerCompat?.playbackState?.let {
            if (it.state == PlaybackStateCompat.STATE_PLAYING) showPlayerRunning()
            else hidePlayerRunning()
        }
    }

    fun setFullName(user: User) {
        // Anonymous users see a fixed name string instead of their username, so this depends on
        // isAnonymousUser already being set.
        val userFullName = if (isAnonymousUser) getString(R.string.anonymous_user_name) else user.username
        fullName.text = userFullName
    }

    fun setProfilePic(user: User) {
        // Shows the placeholder image whatever the user.
        profilePic.setImageResource(R.drawable.profile_placeholder)
    }

    internal fun showProgressDialog() {
        // Skips showing while the activity is finishing, because showing a dialog then can fail
        // with a bad window token.
        if (!progressDialog.isShowing && !isFinishing) progressDialog.show()
    }

    internal fun hideProgressDialog() {
        if (progressDialog.isShowing) progressDialog.dismiss()
    }

    private fun hideLoading() = loading.hide()

    private fun showLoading() = loading.show()

    /**
     * If the package info cannot be read, the error is logged and the version text is left as it
     * is.
     */
    private fun setVersion() {

        Try {
            packageManager.getPackageInfo(packageName, 0)
        }.fold({
            it.printStackTrace()
            logE(TAG, "Error can not get package info")
        }, {
            version.text = getString(R.string.version, it.versionName)

        })
    }

    /**
     * Sends every tab and side-menu view to onClick. The sign-in view is looked up here directly
     * rather than through a lazy field.
     */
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
        findViewById<IqraalyTextView>(R.id.sign_in).setOnClickListener(this)
        verifyEmailText.setOnClickListener(this)
        verifyPic.setOnClickListener(this)
    }

    fun updatePurchases() {
        mainViewModel.updatePurchases()
    }




    private fun updateMediaServerCredentials() {
        mainViewModel.updateMediaServerCredentials()
    }



    /**
     * Builds the browser for IqraalyPlayerService with connectionCallback and no root hints, then
     * starts connecting. The result arrives through the callback, not here.
     */
    private fun connectWithPlayerService() {
        val componentName =
                ComponentName(this, IqraalyPlayerService::class.java)
        mediaBrowserCompat = MediaBrowserCompat(
            this,
            componentName,
            connectionCallback,
            null
        ).apply {
            connect()
        }
    }

    internal fun hidePlayerRunning() =
        playerIcon.hide()

    internal fun showPlayerRunning(): ViewPropertyAnimator =
        playerIcon.show()



    /**
     * Each of these logs an open event with a fixed screen name. A null EventLogger skips the log.
     */
    private fun reportOpenHistory() = EventLogger.getInstance(this)?.logOpenAction("history")
    private fun reportOpenDownloads() = EventLogger.getInstance(this)?.logOpenAction("downloads")
    private fun reportOpenLibrary() = EventLogger.getInstance(this)?.logOpenAction("library")
    private fun reportOpenCategory() = EventLogger.getInstance(this)?.logOpenAction("categories")


    /**
     * The history tab doubles as a subscribe tab. Only a signed-in subscriber sees the history
     * label and icon; anyone else sees subscriptions. onClick's history case uses the same test,
     * so the tab opens what its label shows.
     */
    private fun toggleButton() = if (!isAnonymousUser && isSubscribed()) {
        findViewById<IqraalyTextView>(R.id.historyBar).text =
            getString(R.string.string_home_listening)
        historyIcon.setImageDrawable(
            resources.getDrawable(
                R.drawable.history, null
            )
        )
    } else {
        findViewById<IqraalyTextView>(R.id.historyBar).text = getString(R.string.subscriptions)
        historyIcon.setImageDrawable(
            resources.getDrawable(
                R.drawable.subscriptions, null
            )
        )
    }

    /**
     * Builds the arguments that BookListFragment receives through goToBookList.
     */
    private fun createBundleForCollection(collectionType: String, title: String, androidId: String): Bundle {
        return Bundle().apply {
            putString("type", collectionType)
            putString("androidId", androidId)
            putString("title", title)
        }
    }


    /**
     * Side-menu entries first toggle the menu and post their navigation 500 ms later, so the new
     * screen opens after the slide ends. Tab clicks act at once. Links, verify-email and profile
     * handle the menu through their own checks.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.reg_code_menu -> {

                eventReceiver.toggleMenu(ToggleMenu())
                mainHandler.postDelayed({ checkOpenRegistratioCode() }, 500)
            }
            R.id.terms_menu -> {
                openLink("https://audiobooks.example/terms-and-conditions")
            }
            R.id.privacy_menu -> {
                openLink("https://audiobooks.example/privacy-policy")
            }
            R.id.player -> {
                openPlayer()
            }
            R.id.home_menu -> {
                eventReceiver.toggleMenu(ToggleMenu())
                mainHandler.postDelayed({ backToHome() }, 500)
            }
            R.id.home -> {
                // A tab's screen shows from the root: the screens laid over the tabs (a book's page) close first.
                clearFragment()
                addMainFragment()
            }
            // Category and library also pop the whole back stack before replacing the base screen.
            R.id.category -> {
                clearFragment()
                addCategoryFragment()
            }
            R.id.history -> {
                // Uses the same test as toggleButton, so the tab opens history or subscriptions to
                // match its label.
                if (!isAnonymousUser && isSubscribed())
                    addHistoryFragment()
                else
                    addSubscriptionFragment(from = "home_bar")


            }
            R.id.library -> {
                clearFragment()
                addMyLibraryFragment()
            }
            R.id.profile, R.id.side_menu_user_stats -> {
                checkUserStatus()
            }

            R.id.sign_in -> {
                // Anonymous users go to the login screen and lose their stored anonymous record.
                // Signed-in users are logged out.
                if (isAnonymousUser) {
                    eventReceiver.toggleMenu(ToggleMenu())
                    backToLoginPage()
                    // Runs at once, before the 500 ms delayed login start queued by
                    // backToLoginPage.
                    userManager.removeAnonymousFromSharedPreference(this)
                } else {
                    eventReceiver.toggleMenu(ToggleMenu())
                    mainHandler.postDelayed({ logout(false) }, 500)
                }

            }

            R.id.subscriptions_menu -> {
                eventReceiver.toggleMenu(ToggleMenu())
                mainHandler.postDelayed({ addSubscriptionFragment(from = "side menu") }, 500)
            }
            R.id.verify_email, R.id.verify_icon -> {
                addVerifyEmailFragment()

            }
            R.id.steps -> {
                eventReceiver.toggleMenu(ToggleMenu())
                mainHandler.postDelayed({ addStepsFragment() }, 500)
            }
            R.id.has_code -> {
                eventReceiver.toggleMenu(ToggleMenu())
                mainHandler.postDelayed({ addFAQFragment() }, 500)
            }
            R.id.settings_menu -> {
                eventReceiver.toggleMenu(ToggleMenu())
                mainHandler.postDelayed({ addSettingsFregment() }, 500)
            }
        }
    }

    /**
     * Toggles the menu when closeSideMenu returns false and openSideMenu returns true, the same
     * check used in addVerifyEmailFragment and checkUserStatus. It then hands the URL to whatever
     * app handles ACTION_VIEW.
     */
    private fun openLink(url: String) {
        val webpage: Uri = Uri.parse(url)

        val intent = Intent(Intent.ACTION_VIEW, webpage)
        if (!menu.closeSideMenu()) {
            if (menu.openSideMenu()) {
                eventReceiver.toggleMenu(ToggleMenu())
            }
        }
        startActivity(intent)
    }

    /**
     * After 500 ms it clears the Rx subscriptions, stops playback and all downloads, starts
     * LoginActivity with delete_anonymous set to true, and finishes this activity.
     */
    fun backToLoginPage() {

        mainHandler.postDelayed({
            compositeDisposable.clear()
            mediaControllerCompat?.transportControls?.stop()
            IqraalyDownloadManager(application).stopAllDownloads()
            startActivity(Intent(this@MainActivity, LoginActivity::class.java).apply {
                putExtra("delete_anonymous", true)
            })
            finish()
        }, 500)
    }

    private fun goToPref() {
        addFragment(
            lazy { PreferencesFragment() },
            "PreferencesFragment",
            false,
            false,
            false
        )
    }

    /**
     * Checks isFinishing twice: once before asking for the message, and again in the callback,
     * which may arrive after the activity has started finishing.
     */
    private fun showAnonymousUserDialog(context: Context) {

        if (isFinishing) return

        Firebase.skipRegistrationMsg { message ->
            if (!this@MainActivity.isFinishing) {
                AlertDialog.Builder(context)
                    .setMessage(message)
                    .show()
            }
        }

    }


    /**
     * Passes the same intent through every handler in turn, so one intent can open more than one
     * screen. An intent with the rewarding-ads flag skips the chapter handler here, because
     * handleShowSubscriptionPromotion has already run it for that intent.
     */
    internal fun handleIntent(intent: Intent?) {
        intent?.apply {

            //MessagingKey
            handleMessage(this)


            //OpenAllBooksKey
            handleOpenAllBooksPage(this)

            //OpenSubscriptionsKey
            handleOpenSubscriptionsPage(this)

            //Subscription PromotionKey
            handleShowSubscriptionPromotion(this)

            // OpenChapterKey
            if (!getBooleanExtra("show_rewarding_ads_key", false)) handleIncomingChapterId(this)

            // OpenBookKey
            handleIncomingBookId(this)

            //AUTO OPEN PLAYER
            when (action) {
                "action_open_player" -> {
                    openPlayer()
                }
            }
            when (action) {
                "com.selrario.iqraaly.download.openDownloads" -> {
                    openDownloads()
                }
            }

        }
    }

    // Runs, off the main thread, the action carried by a notification message
    private fun handleMessage(i: Intent) {

        i.getParcelableExtra<Message>("remote_message_key")?.let { message ->
            GlobalScope.launch {
                this@MainActivity.doOnAction(message.action)(message)
            }
        }
    }

    private fun handleOpenAllBooksPage(intent: Intent?) {
        intent?.apply {
            // Only this exact action string opens the category screen.
            if (action == "iqraaly_website_open_all_books_key") {
                openAllBooksPages()
            }
        }
    }

    private fun openAllBooksPages() {
        addCategoryFragment()

    }

    /**
     * Pops any existing subscription screen first, so only one stays in the back stack, then adds
     * a fresh one tagged with its source.
     */
    private fun handleOpenSubscriptionsPage(intent: Intent?) {
        intent?.apply {
            val navigateToRelatedPageFromBranch = getStringExtra("action")
            if (navigateToRelatedPageFromBranch.isNotNull() && navigateToRelatedPageFromBranch == "openSubscription")
            {

                removeFragmentFromStack("SubscriptionFragment")
                addSubscriptionFragment(from = "branch link")
            }

        }
    }

    /**
     * Copies the entries first, because popping changes the back stack while it is being walked. A
     * matching entry is popped along with every entry above it. For example, the stack A,
     * SubscriptionFragment, B is left as A.
     */
    private fun removeFragmentFromStack(iTag: String) {
        ArrayList<FragmentManager.BackStackEntry>().apply {
            for (i in 0 until supportFragmentManager.backStackEntryCount) {
                add(supportFragmentManager.getBackStackEntryAt(i))
            }
            forEach { entry ->
                entry.name?.apply {
                    if (this == iTag) {
                        supportFragmentManager.popBackStackImmediate(
                            entry.id,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                        )
                    }
                }
            }
        }
    }

    /**
     * The promotion flag opens the subscription screen. The ads flag opens the intent's chapter in
     * the player.
     */
    private fun handleShowSubscriptionPromotion(intent: Intent) {
        with(intent) {
            if (getBooleanExtra("show_subscription_promotion_key", false)) {
                addSubscriptionFragment(from = "after ending free chapter")
            }
            if (getBooleanExtra("show_rewarding_ads_key", false)) {
                handleIncomingChapterId(this)
            }
        }
    }

    /**
     * For a valid bookId, shows the loading view and loads the book with its chapters, then opens
     * the about-book screen. A failed load shows an error message; an empty result only hides the
     * loading view.
     */
    private fun handleIncomingBookId(intent: Intent) {
        intent.apply {
            getStringExtra("bookId")?.also { bookAndroidId ->
                log("MainActivity", "handleIntent incoming book androidId is valid -> $bookAndroidId")

                if (bookAndroidId.isValidBookId()) {
                    showLoading()

                    mainViewModel.getBookWithChaptersByBookId(bookAndroidId)
                        .unsafeRunAsync { either ->
                            either.fold({
                                hideLoading()
                                notify(R.string.unknown_error, R.color.red)
                            }, { result ->
                                Option.monad().binding { result.fold({ None }, { it }).bind() }.fix()
                                    .fold({
                                        hideLoading()
                                    }, { bookWithChapters ->
                                        bookWithChapters.data
                                            ?.apply {
                                                // A null data field opens nothing, but the loading
                                                // view is still hidden on the next line.
                                                eventReceiver.goToAboutBook(book)
                                            }
                                        hideLoading()
                                    }).right()
                            })
                        }

                }
            }
        }
    }

    /**
     * When an intent is given, its chapterId extra replaces the bookId argument. Otherwise bookId
     * is used as the chapter id. A valid id loads the book and opens the player with the book and
     * that chapter id.
     */
    private fun handleIncomingChapterId(intent: Intent? = null , bookId: String? = null) {
        var chapterAndroidId: String? = bookId
        if (intent.isNotNull()) {
            chapterAndroidId = intent?.getStringExtra("chapterId")
        }
        chapterAndroidId?.also { chapterId ->
            if (chapterId.isValidChapterId()) {
                log("MainActivity", "handleIntent incoming chapter androidId is valid -> $chapterId")
                showLoading()



                mainViewModel.getBookWithChaptersByChapterId(chapterId).unsafeRunAsync { either ->
                    either.fold({
                        hideLoading()
                        notify(R.string.unknown_error, R.color.red)
                    }, { result ->
                        Option.monad().binding { result.fold({ None }, { it }).bind() }.fix().fold({
                            hideLoading()
                        }, { book ->
                            book.also { preparedbook ->

                                log("MainActivity", "handleIntent -> $preparedbook")
                                // Goes straight to eventReceiver rather than the bus. The player
                                // opens only if no player fragment is already present.
                                eventReceiver.goToPlayer(GoToPlayer(Bundle().apply {
                                    putParcelable("book", preparedbook)
                                    putString("skip_to_chapter", chapterId)
                                }))
                                hideLoading()
                            }
                        }).right()
                    })
                }
            }
        }

    }


    private fun openDownloads() {
        addMyLibraryFragment()
    }



    /**
     * Handles the new intent, then makes it the current one, so the next onResume reads this
     * intent's deeplink_key and action extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            handleIntent(intent)
            setIntent(intent)
        }
    }


    /**
     * Prefers the passed link over the intent's extra. It clears the back stack and removes the
     * extra before validating, so even an invalid link is used up and leaves the user on the base
     * screen. A valid link becomes an Action from its host plus an id parameter (empty if none),
     * run on the main thread under job.
     */
    fun handleDeepLinkAction(newLink: String?) {
        val link = newLink ?: intent?.getStringExtra("deeplink_key")
        link?.also {
            clearFragment()
            intent.removeExtra("deeplink_key")
            if (!link.isValidUrl())
                return
            initJob()
            val action = Action(link.getHostAction(), mutableListOf(Param("id", link.getActionParams().orEmpty())))
            CoroutineScope(Dispatchers.Main + job).launch {
                doMessageAction(this@MainActivity).invoke(action)
            }
        }
    }

    /**
     * Parses the action extra into an Action. The extra is removed first so a later onResume does
     * not run it again, and a parse that yields null stops after the back stack has been cleared.
     */
    fun handleNotificationAction() {
        // A Branch link's plain "openSubscription" is no JSON action; handleIntent opens it.
        val actions = intent?.getStringExtra("action")?.takeIf { it != "openSubscription" }
        actions?.also {
            clearFragment()
            intent.removeExtra("action")
            initJob()
            val action = jsonToAction(actions)
            action?.also {
                CoroutineScope(Dispatchers.Main + job).launch {
                    doMessageAction(this@MainActivity).invoke(it)
                }
            }

        }
    }

    /**
     * A null name with the inclusive flag pops every back-stack entry. The pop is queued, and
     * fragment transactions committed right after it run after it in order.
     */
    private fun clearFragment() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Tries three cases in order. A chapter already in the media session reopens its book from
     * local storage. Otherwise a positive recent chapter id loads that book and starts the player
     * at that chapter. Otherwise a fixed collection list opens. With a session id, any state other
     * than paused, playing or buffering opens nothing, and the method still returns.
     */
    private fun openPlayer() {
        log("MainActivity", "openPlayer")
        val recentChapterId = userPreference.getRecentChapterId()
        val id = mediaControllerCompat?.metadata?.let {
            it.id
        }
        if (id != null) {
            val state =
                mediaControllerCompat?.playbackState?.state ?: PlaybackStateCompat.STATE_PLAYING
            if (state == PlaybackStateCompat.STATE_PAUSED || state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
                // Stored so the success path can dispose it after the first book, and cleanUp can
                // dispose it if no book ever arrives.
                bookWithChaptersDisposable = BookManager.getManager(application, SchedulerProvider.getInstance())
                    .getBookWithChaptersLocallyWithChapterId(id)
                    .subscribe(
                        { book ->
                            book?.also {
                                val bundle = Bundle()
                                bundle.putParcelable("book", book)
                                eventReceiver.goToPlayer(
                                    GoToPlayer(bundle)
                                )
                                bookWithChaptersDisposable.dispose()
                            }
                        },
                        { error: Throwable ->
                            addProgramsFragment()
                            error.printStackTrace()
                        }
                    )
            }
            return
        }
        // A recent chapter id of 0 or below means there is no recent chapter.
        if (recentChapterId > 0) {
            progressDialog.show()
            mainViewModel.getBookWithChaptersByChapterId(recentChapterId.toString())
                .unsafeRunAsync { either ->
                    if (either is Either.Left) {
                        // On every path the progress dialog is dismissed 500 ms later rather than
                        // at once.
                        mainHandler.postDelayed({
                            progressDialog.dismiss()
                        }, 500)
                        notify(R.string.unknown_error, R.color.red)
                    }
                    either.map { result ->
                        val option = Option.monad().binding {
                            // The two bind calls unwrap two nested optional layers. An empty layer
                            // at either level gives None, which shows the error message.
                            result.toOption().bind().bind()
                        }.fix()
                        when (option) {
                            is None -> {
                                mainHandler.postDelayed({
                                    progressDialog.dismiss()
                                }, 500)
                                notify(R.string.unknown_error, R.color.red)
                            }
                            is Some -> {
                                val book = option.t
                                mainHandler.postDelayed({
                                    progressDialog.dismiss()
                                }, 500)
                                val bundle = Bundle()
                                bundle.putParcelable("book", book)
                                bundle.putString("skip_to_chapter", recentChapterId.toString())
                                eventReceiver.goToPlayer(
                                    GoToPlayer(bundle)
                                )
                            }
                        }
                    }
                }

        } else {
            // Falls back to the collection list with type collection and androidId 1.
            eventReceiver.goToBookList(
                GoToBookList(createBundleForCollection("collection", "جديد اقرألي", "1"))
            )
        }
    }

    /**
     * Starts the billing UI handler, swaps in a new fragment unless the current one is being
     * removed, and sets the offer id and source as arguments inside the lazy. offerId defaults to
     * an empty string.
     */
    fun addSubscriptionFragment(offerId: String? = "", from: String) {
        startBillingUIHandler()
        if (!subscriptionFragment.isRemoving) subscriptionFragment = SubscriptionFragment()
        addFragment(lazy {
            subscriptionFragment.apply {
                arguments = Bundle().apply {
                    putString(SubscriptionFragment.KEY_OFFER_ID, offerId)
                    putString("from", from)
                }
            }
        }, "SubscriptionFragment")
    }

    private fun startBillingUIHandler() {
        initJob()
        CoroutineScope(Dispatchers.Main + job).launch {
            // Accessing the property creates the handler on the main thread
            billingUIHandler
        }
    }

    /**
     * Creates job only once. After cleanUp cancels it, any scope later built on it starts its
     * coroutines already cancelled.
     */
    private fun initJob(){
        if (!::job.isInitialized) {
            job = Job()
        }
    }

    fun addStepsFragment() {
        addFragment(lazy { SubscriptionSteps() }, "SubscriptionSteps")
    }

    fun addVerifyEmailFragment() {
        addFragment(lazy { VerifyEmailFragment() }, " VerifyEmailFragment")
        // Closes the side menu using the same check as openLink, after the verify screen has been
        // added.
        if (menu.closeSideMenu()) Unit
        else
            if (menu.openSideMenu()) {
                eventReceiver.toggleMenu(ToggleMenu())
            }
    }

    fun addMessagesFragment() {
        addFragment(lazy { MessagesListFragment() }, "MessagesListFragment")
    }

    /**
     * from reaches the fragment twice: through its constructor and as its from argument.
     */
    fun addFAQFragment(from: String = "side_menu") {
        addFragment(lazy {
            FaqFragment(from).apply {
                arguments = Bundle().apply { putString("from", from) }
            }
        }, "FaqFragment")
    }

    /**
     * from reaches the fragment both through its constructor and as its from argument.
     */
    fun addDeleteAccountOTP(from: String = "side_menu") {
        addFragment(lazy {
            DeleteAccountOTP(from = from).apply {
                arguments = Bundle().apply { putString("from", from) }
            }
        }, "DeleteAccountOTP")
    }

    fun addProgramsFragment() {
        logger.logOpenProgramsEvent()
        addFragment(lazy { ProgramsFragment() }, "ProgramsFragment")
    }

    private fun addSettingsFregment() {
        addFragment(lazy { PreferencesFragment() }, "PreferencesFragment")
    }

    /**
     * Tagged BookListFragment, the same tag that goToBookList uses for collection lists.
     */
    fun addHistoryFragment() {
        addFragment(lazy(HistoryFragmentProvider), "BookListFragment")
        highlightHistoryIcon()
        reportOpenHistory()
    }

    /**
     * Anonymous users see the dialog instead. For others, the library replaces the container's
     * fragment rather than stacking on top of it.
     */
    fun addMyLibraryFragment() {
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
                lazy { BookMarkAndDownloadsFragment.getInstance("downloads") },
                "BookMarkAndDownloadsFragment"
            )
        }
    }

    /**
     * slide picks the library slide to open, 0 by default. The fragment replaces the container's
     * current one.
     */
    fun addCategoryFragment(slide: Int = 0) {
        val libraryFragment = LibraryFragment()
        replaceFragment(
            lazy {
                // Hands the requested slide to the library fragment
                libraryFragment.apply {
                    arguments = Bundle().apply { putInt(LibraryFragment.sliderNum, slide) }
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

    /**
     * The stored confirmation code that checkConfirmationCode tests.
     */
    private fun passwordConfirmationCode(): String {
        return userPreference.confirmationCode
    }

    /**
     * Returns early when a HomeFragment-tagged fragment already exists, so repeated home clicks
     * never add a second home. Otherwise it replaces the container with a new HomeFragment and
     * highlights the home tab.
     */
    private fun addMainFragment() {
        if (supportFragmentManager.findFragmentByTag("HomeFragment") != null) {
            return
        }
        replaceFragment(lazy { homeFragment }, "HomeFragment")

        highlightHomeIcon()
    }

    /**
     * Presses back once per back-stack entry, then makes sure home is shown. With 3 entries, count
     * is 2 and the loop runs with index 0, 1 and 2, so back is pressed three times. With an empty
     * stack, count is -1 and back is never pressed.
     */
    fun backToHome() {
        var index = 0
        var count = 0

        count = supportFragmentManager.backStackEntryCount - 1
        if (count >= 0) { // will be -1 when the back stack is empty
            do {
                onBackPressed()
            } while (index++ < count)
        }

        addMainFragment()
    }

    /**
     * After 500 ms, runs logoutJob on the IO dispatcher. Errors caught by the try print a trace
     * and show a toast on the UI thread; anything else reaches the handler element, which only
     * prints. The job is kept so cleanUp can cancel it.
     */
    fun logout(isAuthError: Boolean?) {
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
                        // Server logout, local data and prefs cleared, then the login screen.
                        this.logoutJob(this@MainActivity, isAuthError)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        runOnUiThread {
                            Toast.makeText(this@MainActivity, "Something wrong happened", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                jobs.add(logoutJob)

            },
            500
        )
    }

    /**
     * Only signed-in users open the profile, 500 ms after the menu handling. Anonymous users get
     * no response.
     */
    fun checkUserStatus() {
        compositeDisposable.add(userManager.isAnonymousUser().subscribe { isAnonymous ->
            if (!isAnonymous) {
                if (!menu.closeSideMenu()) {
                    if (menu.openSideMenu())
                        eventReceiver.toggleMenu(ToggleMenu())
                }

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


    /**
     * Each highlight method marks one tab active and the other tabs inactive. The history icon and
     * label are reset only for signed-in subscribers; everyone else keeps the subscriptions look
     * set by toggleButton.
     */
    fun highlightHomeIcon() {
        homeIcon.setImageResource(R.drawable.home_active)
        libraryIcon.setImageResource(R.drawable.library)
        categoryIcon.setImageResource(R.drawable.category_silver)

        if (!isAnonymousUser && isSubscribed()) {
            historyIcon.setImageResource(R.drawable.history)
            findViewById<IqraalyTextView>(R.id.historyBar).text =
                this.getString(R.string.string_home_listening)
        }
    }

    fun highlightHistoryIcon() {
        homeIcon.setImageResource(R.drawable.home)
        libraryIcon.setImageResource(R.drawable.library)
        categoryIcon.setImageResource(R.drawable.category_silver)

        if (!isAnonymousUser && isSubscribed()) {
            historyIcon.setImageResource(R.drawable.history_active)
            findViewById<IqraalyTextView>(R.id.historyBar).text =
                this.getString(R.string.string_home_listening)
        }
    }

    fun highlightLibraryIcon() {
        categoryIcon.setImageResource(R.drawable.category_silver)
        homeIcon.setImageResource(R.drawable.home)
        libraryIcon.setImageResource(R.drawable.library_active)

        if (!isAnonymousUser && isSubscribed()) {
            historyIcon.setImageResource(R.drawable.history)
            findViewById<IqraalyTextView>(R.id.historyBar).text =
                this.getString(R.string.string_home_listening)
        }
    }

    fun highlightCategoryIcon() {
        libraryIcon.setImageResource(R.drawable.library)
        categoryIcon.setImageResource(R.drawable.category_black)
        homeIcon.setImageResource(R.drawable.home)

        if (!isAnonymousUser && isSubscribed()) {
            historyIcon.setImageResource(R.drawable.history)
            findViewById<IqraalyTextView>(R.id.historyBar).text =
                this.getString(R.string.string_home_listening)
        }
    }


    /**
     * Only request code 1234 goes to the in-app update wrapper. Every other code is left to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val handledByInAppUpdate = 1234 == requestCode

        if (handledByInAppUpdate) {
            inAppUpdateWrapper.handleUpdateResult(resultCode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
            cleanUp()
    }

    /**
     * Sends the custom action rePushPlayerNotification to the player service through the
     * controller. Nothing is sent when there is no controller.
     */
    fun rePushPlayerNotification() {
       mediaControllerCompat?.transportControls?.sendCustomAction("rePushPlayerNotification", null)
    }

    /**
     * When the player is the top fragment, back first closes its slider, and pops the player only
     * once the slider is already closed. Any other screen uses normal back handling.
     */
    override fun onBackPressed() {
        if (isFragmentAtTop("IqraalyPlayerFragment")) {
            when (val fragmentMaybe = getFragmentByTag("IqraalyPlayerFragment")) {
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

    /**
     * Releases everything gathered while the activity was alive. Both receivers were registered in
     * onCreate, so each unregister has a matching register. Pending handler posts are removed
     * last, which drops any delayed navigation or logout.
     */
    private fun cleanUp() {

        BusInstance.bus.unregister(eventReceiver)
        compositeDisposable.dispose()
        jobs.forEach {
            if (it.isActive) {
                it.cancel()
            }
        }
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
        unregisterReceiver(sleepTimerReceiver)
        unregisterReceiver(signOutReceiver)
        if (::job.isInitialized) {
            job.cancel()
        }
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Returns false for a null bundle or a missing key.
     */
    internal fun showSubscriptionPromotionFromBundle(bundle: Bundle?): Boolean {
        return if (bundle != null)
            bundle.getBoolean("show_subscription_promotion_key", false)
        else false
    }

    /**
     * True only when both show_rewarding_ads_key and is_track_changed are true. A null bundle
     * gives false.
     */
    internal fun showRewardingAdsFromBundle(bundle: Bundle?): Boolean {
        val condition =
            if (bundle != null)
                bundle.getBoolean("show_rewarding_ads_key", false) && bundle.getBoolean(
                    "is_track_changed",
                    false
                )
            else false
        return condition
    }

    /**
     * While the activity is visible the promotion is a dialog. While hidden it becomes a
     * notification that reopens this activity with the promotion flag.
     */
    fun showSubscribePromotion(bookName: String?, bookImage: String?) {
        if (isVisibleToUser)
            showSubscribeDialogPromotion(bookName, bookImage)
        else
            showSubscribeNotificationPromotion()
    }

    fun showRewardingAds(extras: Bundle?, spotUnitId: String?) {
        // A visible activity offers the ad; otherwise playback stops.
        if (!isVisibleToUser) {
            // While hidden, playback stops whatever spotUnitId is. While visible, a null
            // spotUnitId does nothing.
            notLogout = true
            mediaControllerCompat?.transportControls?.stop()
        } else if (spotUnitId != null) showRewardingAdsOffer()
    }

    /**
     * The notification's intent reopens MainActivity with the promotion flag, which
     * handleShowSubscriptionPromotion turns into the subscription screen.
     */
    private fun showSubscribeNotificationPromotion() {
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            putExtra("show_subscription_promotion_key", true)
        }
        NotificationManager.notify(
            getString(R.string.subscrip_now),
            getString(R.string.sub_promotion_msg),
            intent,
            this
        )
    }

    /**
     * The notification's intent carries the chapter id and the rewarding-ads flag, so
     * handleShowSubscriptionPromotion sends it on to handleIncomingChapterId.
     */
    internal fun showAdsNotification(extras: Bundle?) {
        val chapterId = extras?.getString("chapterId")
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            putExtra("show_rewarding_ads_key", true)
            putExtra("chapterId", chapterId)
        }
        NotificationManager.notify(
            getString(R.string.rewarding_btn),
            getString(R.string.rewarding_title),
            intent,
            this
        )
    }


    /**
     * Shown from a main-thread coroutine under job, so cleanUp cancels it if it is still pending.
     */
    fun showSubscribeDialogPromotion(bookName: String?, bookImage: String?) {
        initJob()
        CoroutineScope(Dispatchers.Main + job).launch {
            subscribeDialogPromotion.showSubscribeDialogPromotion(bookName, bookImage)
        }
    }

    /**
     * Returns the first spot named Rewarding_Ads, or null when the stored list is null, empty or
     * has no such spot.
     */
    internal fun initRewardingAds(): Spot? {
        val admobSpots = userPreference.admobSpots

        return if (!admobSpots.isNullOrEmpty()) {
            admobSpots.firstOrNull { it.spotName == "Rewarding_Ads" }
        } else {
            null
        }
    }

    internal fun checkAdsWatched() {
        // Subscribes only when initRewardingAds() gives a non-null result. Errors are ignored, so
        // isAdsWatched keeps its last value, which starts as true.
        val flag = initRewardingAds().isNotNull()
        if (flag) {
            compositeDisposable.add(
                this.adsPreference.isAdsWatched().subscribe({
                    isAdsWatched = it
                }, {

                })
            )
        } else {
            compositeDisposable.clear()
        }

    }

    /**
     * Subscribers are sent to the profile and everyone else to the subscription screen, both after
     * the menu toggle.
     */
    fun setLinearStateClicked(subscribed: Boolean) {
        eventReceiver.toggleMenu(ToggleMenu())
        // Let the side menu finish toggling before opening the next screen
        mainHandler.postDelayed({
            when (subscribed) {
                true -> addProfileFragment()
                false -> addSubscriptionFragment(from = "side menu")
            }
        }, 500L)

    }

    /**
     * Reads the subscription state, sets the status text and analytics property, then rebinds the
     * status row's click listener so it captures the current subscribed value.
     */
    private fun checkStatus() {
        val subscriptionState = BillingManager.getSubscriptionState(application)

        val subscribed = subscriptionState is BillingManager.Companion.SubscriptionState.Subscribed
        if (subscribed) {
            subscriptionStatusTextView.text = "مشترك"
            firebase.setUserProperty("usr_SubscriptionStatus", "paid")

        } else {
            subscriptionStatusTextView.text = "غير مشترك"
            firebase.setUserProperty("usr_SubscriptionStatus", "free")

        }
        drawSubscriptionStatusText(subscribed)

        linearState.setOnClickListener {
            setLinearStateClicked(subscribed)
        }

    }

    /**
     * Subscribers get golden status text; everyone else gets white.
     */
    private fun drawSubscriptionStatusText(subscribed: Boolean) {
        subscriptionStatusTextView.run {
            text = if (subscribed) "مشترك" else "غير مشترك"
            setTextColor(
                ContextCompat.getColor(
                    this@MainActivity,
                    if (subscribed) R.color.golden else R.color.color_app_white
                )
            )
        }
    }

    /**
     * A null id shows nothing. The dialog must be shown before findViewById can find the player
     * view in its content, and the !! throws if the layout lacks it. Dismissing removes the
     * lifecycle observer and releases the player.
     */
    fun showYoutube(context: Context, youtubeId: String?) {
        if (youtubeId != null) {
            val youtubeDialog = AlertDialog.Builder(context)
                .setView(R.layout.youtube_dialog)
                .create()

            youtubeDialog.window?.run {
                // ColorDrawable(0) is fully transparent, so only the layout's own background
                // shows.
                setBackgroundDrawable(ColorDrawable(0))
            }
            youtubeDialog.show()
            val youTubePlayerView =
                youtubeDialog.findViewById<YouTubePlayerView>(R.id.youtube_player_view)!!
            setYoutubeView(youTubePlayerView, youtubeId)
            youtubeDialog.setOnDismissListener {
                lifecycle.removeObserver(youTubePlayerView)
                youTubePlayerView.release()
            }
            val cancelFrame = youtubeDialog.findViewById<View>(R.id.cancel_frame)
            cancelFrame?.setOnClickListener {
                youtubeDialog.cancel()
            }
        }


    }

    /**
     * As a lifecycle observer, the view follows the activity's lifecycle until showYoutube's
     * dismiss listener removes it. Once the player is ready, the default controls without a
     * fullscreen button replace its UI and the video loads from 0 seconds.
     */
    fun setYoutubeView(youTubePlayerView: YouTubePlayerView, youtubeId: String) {
        lifecycle.addObserver(youTubePlayerView)
        youTubePlayerView.apply {
            addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    setCustomPlayerUi(DefaultPlayerUiController(this@apply, youTubePlayer).apply { showFullscreenButton(false) }.rootView)
                    youTubePlayer.loadVideo(youtubeId, 0f)
                }
            })
        }
    }

    /**
     * Hides the bottom bar and adds search over the container with a shared element and a
     * fade-out, on the back stack so back returns. onBackFromSearch shows the bar again.
     */
    fun openSearch(sharedView: View) {
        hideBottomBar()

        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                0,
                android.R.anim.fade_out,
                0,
                android.R.anim.fade_out
            )
            .apply {
                addSharedElement(sharedView, sharedView.transitionName)
                addToBackStack(null)
                add(
                    R.id.home_fragments_container,
                    SearchFragment()
                )
            }.commit()
    }

    /**
     * Slides the bar up only when it is not already visible. hideBottomBar slides down without any
     * such check.
     */
    fun showBottomBar() {
        if (findViewById<LinearLayout>(R.id.bottom_bar).visibility != View.VISIBLE) {
            findViewById<LinearLayout>(R.id.bottom_bar).run {
                slideUp()
            }
        }

    }

    fun hideBottomBar() {
        findViewById<LinearLayout>(R.id.bottom_bar).run {
            slideDown()
        }
    }

    private fun checkSubscriptionState(userId: String?) {
        val subscriptionState = BillingManager.getSubscriptionState(application)
        val offerPaymentMethod: String?
        when (subscriptionState) {
            is BillingManager.Companion.SubscriptionState.Subscribed -> {
                offerPaymentMethod = subscriptionState.description

                val purchases: List<Purchase> =
                    BillingManager.getPurchasesLocallyBlocking(application)

                val paymentMethod = purchases.firstOrNull()?.paymentMethod
            }
            else -> {}
        }
    }

    override fun onBackFromSearch() {
        // Show the bottom bar again once the search screen has closed
        CoroutineScope(Dispatchers.Main).launch {
            delay(500L)
            showBottomBar()
        }
    }

    private fun setLoginDrawable(isAnonymous: Boolean): Int =
        if (isAnonymous) R.drawable.ic_sidemenu_login else R.drawable.ic_side_menu_logout

    class EventReceiver(mainActivity: MainActivity) {
        private val mainActivityWeakRef = WeakReference(mainActivity)
        private val mainActivity = mainActivityWeakRef.get()

        @Subscribe
        fun goToPayment(goToPayment: GoToPayment) {
            mainActivity?.let {
                // The event's from value is logged as the source of the subscription screen, which
                // opens with the billing UI handler like every other way in.
                it.addSubscriptionFragment(from = goToPayment.from)
            }
        }

        @Subscribe
        fun goToAboutBook(book: Book) {
            mainActivity?.let {
                val bundle = Bundle()
                bundle.putString("bookID", book.id)
                val fragment = AboutBookFragment()
                fragment.arguments = bundle
                it.addFragment(lazy { fragment }, "AboutBookFragment")
            }
        }

        @Subscribe
        fun toggleMenu(toggleMenu: ToggleMenu) {
            mainActivity?.run {
                updatePurchases()
                mainViewModel.getListenedMinutes(Util.isInternetConnected(this))
                menu.toggle()
            }
        }

        @Subscribe
        fun closeMenu(closeMenu: CloseMenu): Any =
            mainActivity?.let { it.menu.closeSideMenu() } ?: Unit

        @Subscribe
        fun lockSideMenu(lockMenu: LockMenu) {
            mainActivity?.menu?.setLocked(lockMenu.isLock)
        }

        @Subscribe
        fun goToBookList(goToBookList: GoToBookList) {
            mainActivity?.let {
                it.addFragment(
                    lazy { BookListFragment().apply { arguments = goToBookList.bundle } },
                    "BookListFragment"
                )
            }
        }

        @Subscribe
        fun goToUpdatePassword(goToUpdatePassword: GoToUpdatePassword) {
            mainActivity?.let {
                it.addFragment(lazy { UpdatePasswordFragment() }, "UpdatePasswordFragment")
            }
        }

        @Subscribe
        fun goToSearch(goToSearch: GoToSearch) {
            mainActivity?.openSearch(goToSearch.sharedView)
        }

        @Subscribe
        fun goToLogin(login: GoToLogin) {
            mainActivity?.let {
                it.runOnUiThread {
                    if (mainActivity.isAnonymousUser) {
                        mainActivity.userManager.removeAnonymousFromSharedPreference(it)
                    }
                    it.logout(true)
                }
            }
        }

        /**
         * Ignores the event when the activity is destroyed or a player fragment already exists, so
         * repeated requests never stack players. The fragment is added from a main-thread
         * coroutine that is kept in jobs.
         */
        @Subscribe
        fun goToPlayer(goToPlayer: GoToPlayer) {
            mainActivity?.let {
                if (it.isDestroyed) {
                    logE("MainActivity", "Error can not open player activity is destroyed")
                    return
                }
                // The player is already open
                if (it.supportFragmentManager.findFragmentByTag("IqraalyPlayerFragment") != null) {
                    return
                }
                // A bundle with no book only logs.
                when (val option = Option.fromNullable(goToPlayer.bundle.getParcelable<Book>("book"))) {
                    is None -> log("MainActivity", "Error book is null can not open player!")
                    is Some -> {
                        option.t.cover
                        val job = GlobalScope.launch(
                            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                                throwable.printStackTrace()
                            }
                        ) {
                            it.addFragment(
                                lazy { IqraalyPlayerFragment().apply { arguments = goToPlayer.bundle } },
                                "IqraalyPlayerFragment"
                            )
                        }
                        it.jobs.add(job)
                    }
                }
            }
        }
    }

    class ScreenNames{
        companion object {
            const val HISTORY = "NEW: History"
            const val CATEGORY = "NEW: Category"
            const val HOME = "NEW: Home"
            const val LIBRARY = "NEW: Library"
        }
    }
}
