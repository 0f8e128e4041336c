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
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.selrario.iqraaly.BuildConfig
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.activities.BaseActivity
import com.selrario.iqraaly.home.search.SearchBackListener
import com.selrario.iqraaly.home.subscription.SubscriptionFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

class MainActivity : BaseActivity(), View.OnClickListener, LifecycleObserver, SearchBackListener {
    companion object {
        private const val TAG = "MainActivity"
        private const val HTTP_PROTOCOL = "https"
    }

    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var job: CompletableJob
    private var bookWithChaptersDisposable: Disposable? = null
    private lateinit var mediaBrowserCompat: MediaBrowserCompat
    private lateinit var mediaControllerCompat: MediaControllerCompat
    private val firebase by lazy { Firebase(this) }
    private var userId: String? = null
    private val isSubscribed by lazy { IsSubscribed(this) }
    private val logger by lazy { Logger(this) }
    private val homeFragment by lazy { HomeFragment.newInstance() }
    /**
     * This is computed once. An intent set later, or a data Uri arriving afterwards, does not
     * change it. It is false if the activity is no longer alive on first read.
     */
    private val redirectCheck by lazy {
        if (this.isActivityAlive())
            (this as MainActivity).intent.data != null
        else false
    }
    /**
     * ViewModelProvider returns the instance already stored for this activity if one exists, so
     * the factory is used only on first creation and the model outlives configuration changes.
     */
    private val programsViewModel: ProgramViewModel by lazy {
        ViewModelProvider(
            this, InjectorUtils.getProgramViewModelFactory(applicationContext)
        ).get(
            ProgramViewModel::class.java
        )
    }
    private val bookListViewModel: BookListViewModel by lazy {
        ViewModelProvider(
            this,
            InjectorUtils.provideBookListViewModelFactory(applicationContext)
        ).get(BookListViewModel::class.java)
    }
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(
            this,
            InjectorUtils.provideMainViewModelFactory(applicationContext)
        ).get(MainViewModel::class.java)
    }
    private val messagesListVM: MessagesListVM by lazy {
        // No factory is given, so the default factory must be able to build this model.
        ViewModelProvider(this).get(MessagesListVM::class.java)
    }
    private val billingViewModel: BillingViewModel by lazy {
        ViewModelProvider(
            this, InjectorUtils.getBillingViewModelFactory(applicationContext.appDatabase)
        ).get(BillingViewModel::class.java)
    }
    private val progressDialog by lazy { ProgressDialog(this) }
    private val referrerViewModel: ReferrerViewModel by lazy {
        ViewModelProvider(this).get(ReferrerViewModel::class.java)
    }
    private val adsPreference by lazy { AdsPreference(this@MainActivity) }
    private val userPreference by lazy { UserPreference(this@MainActivity) }
    private val storeRate by lazy { StoreRate(this@MainActivity) }
    private val anonymousUserDialog by lazy {
        AnonymousUserDialog(
            this,
            R.style.CustomBottomSheetDialogTheme
        )
    }
    /**
     * This is a private preferences file named by REFERRER, separate from the default preferences.
     */
    private val sharedPreferences by lazy { getSharedPreferences(REFERRER, MODE_PRIVATE) }
    /**
     * Anything posted here runs on the main thread, so views may be touched from it.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val segmentationPopup by lazy { SegmentationPopupWindow(this) }
    private val subscribeDialogPromotion by lazy { SubscribeDialogPromotion(this) }
    private val mCallback by lazy { MediaControllerCallback() }
    private val connectionCallback by lazy { BrowserConnectionCallback() }
    private val eventReceiver by lazy { EventReceiver() }
    private val billingUIHandler by lazy { BillingUIHandler(this) }
    /**
     * userPreference.userId is read only when this is first built. A user change after that is not
     * passed to the billing client.
     */
    private val billingClientLifecycle by lazy {
        BillingClientLifecycle(
            applicationContext,
            eventReceiver, StateRepository.getInstance(applicationContext.appDatabase), userPreference.userId
        )
    }
    /**
     * Reading this before setContentView finds nothing, and the cast to a non-null ImageView then
     * throws. Index 0 is home and index 4 is the player.
     */
    private val userStates by lazy {
        arrayOf(
            findViewById(R.id.home_icon) as ImageView,
            findViewById(R.id.library_icon) as ImageView,
            findViewById(R.id.category_icon) as ImageView,
            findViewById(R.id.history_icon) as ImageView,
            findViewById(R.id.player_icon) as ImageView

        )
    }
    /**
     * The order here is the reverse of userStates: index 0 is the player layout and index 4 is
     * home. Code that uses one index for both arrays does not match icon to layout.
     */
    private val linearState by lazy {
        arrayOf(
            findViewById(R.id.player_linear_layout) as LinearLayout,
            findViewById(R.id.history_linear_layout) as LinearLayout,
            findViewById(R.id.category_linear_layout) as LinearLayout,
            findViewById(R.id.library_linear_layout) as LinearLayout,
            findViewById(R.id.home_linear_layout) as LinearLayout
        )
    }
    /**
     * Each lookup below runs on first access and is cached for the life of the activity. A read
     * before setContentView caches null for good.
     */
    private val infoLayout  by lazy { findViewById<LinearLayout>(R.id.infoLayout) }

    private val homeMenu by lazy { findViewById<LinearLayout>(R.id.home_menu) }
    private val steps by lazy { findViewById<LinearLayout>(R.id.steps_menu) }
    private val subMenu by lazy { findViewById<LinearLayout>(R.id.sub_menu) }
    private val regCodeMenu by lazy { findViewById<LinearLayout>(R.id.reg_code_menu) }
    private val helpMeMenu by lazy { findViewById<LinearLayout>(R.id.help_me_menu) }
    private val settingsMenu by lazy { findViewById<LinearLayout>(R.id.settings_menu) }
    private val privacyMenu by lazy { findViewById<LinearLayout>(R.id.privacy_menu) }
    private val termsMenu by lazy { findViewById<LinearLayout>(R.id.terms_menu) }
    private val version by lazy { findViewById<TextView>(R.id.version) }
    private val listenedMinutesTextView by lazy { findViewById<TextView>(R.id.listenedMinutesText) }
    private val home by lazy { findViewById<LinearLayout>(R.id.home_linear_layout) }
    private val library by lazy { findViewById<LinearLayout>(R.id.library_linear_layout) }
    private val player by lazy { findViewById<LinearLayout>(R.id.player_linear_layout) }
    private val category by lazy { findViewById<LinearLayout>(R.id.category_linear_layout) }
    private val history by lazy { findViewById<LinearLayout>(R.id.history_linear_layout) }
    private val menu by lazy { findViewById<LinearLayout>(R.id.menu) }
    private val profilePic by lazy {
        findViewById<CircularImageView>(R.id.profile_pic)
    }
    private val verifyPic by lazy { findViewById<ImageView>(R.id.verify_pic) }
    private val fullName by lazy { findViewById<TextView>(R.id.full_name) }
    private val verifyEmailText by lazy { findViewById<TextView>(R.id.verify_email_text) }
    private val profile by lazy { findViewById<LinearLayout>(R.id.profile) }
    private val subscriptionStatusTextView  by lazy {
        findViewById<TextView>(R.id.subscription_status_text)
    }
    private val homeIcon by lazy { findViewById<ImageView>(R.id.home_icon) }
    private val libraryIcon by lazy { findViewById<ImageView>(R.id.library_icon) }
    private val categoryIcon by lazy { findViewById<ImageView>(R.id.category_icon) }
    private val historyIcon by lazy { findViewById<ImageView>(R.id.history_icon) }
    private val playerIcon by lazy { findViewById<ImageView>(R.id.player_icon) }
    private val noInternetConnectionLayout by lazy { findViewById<LinearLayout>(R.id.noInternetConnectionLayout) }
    private val loading by lazy { findViewById<LinearLayout>(R.id.linear_loading) }
    private val jobs = mutableListOf<Job>()
    private val compositeDisposable = CompositeDisposable()
    private val sleepTimerIntentFilter = IntentFilter(SLEEP_TIMER_SETTER_ACTION)
    private val signOutIntentFilter = IntentFilter(BuildConfig.SIGN_OUT_ACTION)
    /**
     * Any matching broadcast signs out with false, whatever extras the intent carries.
     */
    private val signOutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            signOut(false)
        }
    }
    private val sleepTimerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // With no value extra the timer gets 15. A value that is not a whole number makes
            // toInt() throw inside onReceive.
            var delay = 15
            intent?.getStringExtra(SLEEP_TIMER_SETTER_VALUE)?.let {
                delay = it.toInt()
            }
            resetAndSetTimer(delay)
        }
    }
    private val connectivityListener by lazy { ConnectivityListener(this, this)}
    /**
     * The third argument comes from prefs.rateOpened at first access, so later changes to that
     * flag are not seen.
     */
    private val inAppUpdateWrapper by lazy { InAppUpdateWrapper(this, this, !prefs.rateOpened) }
    private var listener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    var isAnonymousUser = false
    var notLogout = false
    var isVisibleToUser = false
    private var isCampaignChecked = false
    var isAdsWatched = false
    var subscriptionFragment: SubscriptionFragment? = null
    
}
