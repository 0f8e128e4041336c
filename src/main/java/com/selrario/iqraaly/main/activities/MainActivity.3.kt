package com.selrario.iqraaly.main.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.lifecycleScope

import com.google.firebase.analytics.FirebaseAnalytics
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.activities.BaseActivity
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.customviews.sidemenu.SlideSideMenuTransitionLayout
import com.selrario.iqraaly.dialogs.AnonymousUserDialog
import com.selrario.iqraaly.dialogs.SegmentationPopupDialog
import com.selrario.iqraaly.dialogs.SubscribeDialogPromotion
import com.selrario.iqraaly.home.home.HomeFragment
import com.selrario.iqraaly.home.home.ProgramsViewModel
import com.selrario.iqraaly.home.list.BookListViewModel
import com.selrario.iqraaly.home.notification.MessagesListViewModel
import com.selrario.iqraaly.home.search.SearchBackListener
import com.selrario.iqraaly.main.ConnectivityListener
import com.selrario.iqraaly.main.InAppUpdateWrapper
import com.selrario.iqraaly.main.redirection.RedirectCheck
import com.selrario.iqraaly.main.viewmodel.MainViewModel
import com.selrario.iqraaly.main.viewmodel.ReferrerViewModel
import com.selrario.iqraaly.managers.billing.BillingClientLifecycle
import com.selrario.iqraaly.managers.billing.BillingUIHandler
import com.selrario.iqraaly.managers.billing.BillingViewModel
import com.selrario.iqraaly.pref.SharedPreferencesNameRepository
import com.selrario.iqraaly.pref.UserPreference
import com.selrario.iqraaly.rate.StoreRating
import com.selrario.iqraaly.utility.Util
import com.selrario.iqraaly.utility.versionchecker.AppCheckerDialog

class MainActivity : BaseActivity()
        , View.OnClickListener
        , LifecycleObserver , SearchBackListener {

    // SharedPreferences keeps change listeners only weakly, so this field is what keeps the
    // registered listener alive.
    private var listener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    var isVisibleToUser = false

    private val firebase by lazy { FirebaseAnalytics.getInstance(this) }
    // Read once on first access. Later writes to IS_SUBSCRIBED are not seen by this activity
    // instance.
    val isSubscribed by lazy { sharedPreferences.getBoolean(IQSharedPreferenceConstants.IS_SUBSCRIBED, false) }
    internal val logger by lazy { EventLogger(this) }
    val homeFragment by lazy { HomeFragment() }
    val redirectCheck by lazy {
        RedirectCheck(this, lifecycleScope, sharedPreferences, adsPreference, logger) { checkSubscriptionRedirection() }
    }
    val programsViewModel by lazy { ViewModelProvider(this)[ProgramsViewModel::class.java] }
    val bookListViewModel by lazy { ViewModelProvider(this)[BookListViewModel::class.java] }
    val mainViewModel by getViewModel { MainViewModel(application) }
    val messagesListVM by getViewModel { MessagesListViewModel(application) }
    val billingViewModel by getViewModel { BillingViewModel(application) }

    // Lazily creates a ViewModel through a factory built from the given lambda
    private inline fun <reified T : ViewModel> AppCompatActivity.getViewModel(
        crossinline factory: () -> T
        ) =
        lazy(LazyThreadSafetyMode.NONE) {
            // The factory only runs when the ViewModelStore has no instance for T yet. After a
            // configuration change the retained instance comes back and the lambda is not called
            // again.
            ViewModelProvider(this, object : Factory {
                // The factory ignores modelClass and always returns factory()'s result. The cast
                // holds only because the provider is asked for T::class.java, the same type the
                // lambda builds.
                override fun <T : ViewModel> create(modelClass: Class<T>) = factory() as T
            })[T::class.java]
        }

    private val progressDialog by lazy { IqraalyProgressDialog(this) }
    private val referrerViewModel by lazy { ViewModelProvider(this)[ReferrerViewModel::class.java] }
    internal val adsPreference by lazy { SharedPreferencesNameRepository.getInstance(this) }
    private val userPreference by lazy { UserPreference.getInstance(this) }
    private val storeRate by lazy { StoreRating(this, supportFragmentManager) }

    private val anonymousUserDialog by lazy { AnonymousUserDialog() }

    private val sharedPreferences by lazy {
        getSharedPreferences(
            IQSharedPreferenceConstants.PREFS_DATA, 0
        )
    }

    // Bound to the main looper, so posted work may touch views.
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    val segmentationPopup by lazy { SegmentationPopupDialog() }
    private val subscribeDialogPromotion by lazy { SubscribeDialogPromotion() }
    private var isCampaignChecked = false

    internal val mCallback by lazy {
        object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
                this@MainActivity.onPlaybackStateChanged(
                    state
                )
            }

            override fun onMetadataChanged(metadata: MediaMetadataCompat) {
                this@MainActivity.onMetadataChanged(
                    metadata
                )
            }
        }
    }
    private val connectionCallback by lazy { ConnectionCallback() }
    var mediaControllerCompat: MediaControllerCompat? = null

    val eventReceiver by lazy { EventReceiver() }
    private val billingUIHandler by lazy { BillingUIHandler(this) }
    val billingClientLifecycle by lazy {
        BillingClientLifecycle.getInstance(this, billingUIHandler)
    }

    // These views are looked up on first access and then cached. Reading one before the content
    // view is set caches a null for the life of the activity.
    private val userStates by lazy { findViewById<View>(R.id.userStates) }
    private val linearState by lazy { findViewById<LinearLayout>(R.id.linearState) }
    // Typed nullable, so a layout without this id yields null instead of failing on use.
    private val infoLayout: ConstraintLayout? by lazy { findViewById<ConstraintLayout>(R.id.infoLayout) }
    private val homeMenu by lazy { findViewById<IqraalyTextView>(R.id.home) }
    private val steps by lazy { findViewById<IqraalyTextView>(R.id.steps) }
    private val subMenu by lazy { findViewById<IqraalyTextView>(R.id.subMenu) }
    private val regCodeMenu by lazy { findViewById<IqraalyTextView>(R.id.regCodeMenu) }
    private val helpMeMenu by lazy { findViewById<IqraalyTextView>(R.id.helpMeMenu) }
    private val settingsMenu: IqraalyTextView? by lazy { findViewById<IqraalyTextView>(R.id.settingsMenu) }
    private val privacyMenu: IqraalyTextView? by lazy { findViewById<IqraalyTextView>(R.id.privacyMenu) }
    private val termsMenu: IqraalyTextView? by lazy { findViewById<IqraalyTextView>(R.id.termsMenu) }
    private val version by lazy { findViewById<IqraalyTextView>(R.id.version) }
    private val listenedMinutesTextView: IqraalyTextView? by lazy { findViewById<IqraalyTextView>(R.id.listened_minutes) }

    private val home by lazy { findViewById<View>(R.id.home) }
    private val library by lazy { findViewById<View>(R.id.library) }
    private val player by lazy { findViewById<View>(R.id.player) }
    private val category by lazy { findViewById<View>(R.id.category) }
    private val history by lazy { findViewById<View>(R.id.history) }
    private val menu by lazy { findViewById<SlideSideMenuTransitionLayout>(R.id.menu) }
    private val profilePic by lazy { findViewById<ImageView>(R.id.profilePic) }
    private val verifyPic by lazy { findViewById<ImageView>(R.id.verifyPic) }
    private val fullName by lazy { findViewById<IqraalyTextView>(R.id.fullName) }
    private val verifyEmailText by lazy { findViewById<IqraalyTextView>(R.id.verifyEmail) }
    private val profile by lazy { findViewById<IqraalyTextView>(R.id.profile) }
    private val subscriptionStatusTextView by lazy { findViewById<IqraalyTextView>(R.id.subscriptionStatus) }

    private val homeIcon by lazy { findViewById<ImageView>(R.id.homeIcon) }

    private val libraryIcon by lazy { findViewById<ImageView>(R.id.libraryIcon) }
    private val categoryIcon by lazy { findViewById<ImageView>(R.id.categoryIcon) }
    private val historyIcon by lazy { findViewById<ImageView>(R.id.historyIcon) }
    private val playerIcon by lazy { findViewById<FrameLayout>(R.id.player_icon) }

    private val noInternetConnectionLayout: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.noInternetConnectivity) }
    private val loading by lazy { findViewById<View>(R.id.loading) }

    private val connectivityListener by lazy { ConnectivityListener(this, noInternetConnectionLayout, loading) }
    private val inAppUpdateWrapper by lazy {
        InAppUpdateWrapper(
            this, this, application
        )
    }
    private fun observeAppVersion(){
        mainViewModel.getPlayStoreAppVersion().observe(this){pair->

            if (pair.second < pair.first){
                val dialog = AppCheckerDialog()
                dialog .show(supportFragmentManager,"AppCheckerDialog")
                // Back press and outside touches cannot dismiss this dialog. Each qualifying
                // emission shows a new instance.
                dialog.isCancelable = false
            }
        }
    }
    private fun checkConfirmationCode(){
        passwordConfirmationCode()?.let {
            // A null code or a single-character one does nothing. Only codes of two or more
            // characters open the reset screen.
            if(it.length > 1) openResetPaswordFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so preference changes are only delivered
        // while the activity is resumed.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        checkStatus()
        checkAdsWatched()
        // checkStatus and checkAdsWatched run before this flips to true, so any read of the flag
        // inside them still sees false.
        isVisibleToUser = true
        checkAnonymousUser()
        drawSideMenuButtons()
        setProfileInfo()
        chechLinkRedirection()
        // This reads the activity's current intent on every resume. The same deeplink or action
        // extras are handled again each time the activity returns to the foreground while the
        // intent still carries them.
        intent.getStringExtra("deeplink_key")?.let {
            handleDeepLinkAction(it)
        }
        if (intent.getStringExtra("action") != null)
            handleNotificationAction()

        // Written as == true so that a null result counts as not connected.
        mainViewModel.getListenedMinutes(Util.isInternetConnected(this) == true)
        logUserDataToFirebaseProperties()
    }

    override fun onPause() {
        super.onPause()
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        isVisibleToUser = false
        // Cleared on pause so the campaign check can run again on the next resume.
        isCampaignChecked = false
    }

    inner class EventReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val status = intent.getStringExtra(Constants.IQRAALY_BROADCAST_TYPE)
            // Broadcasts without a type are ignored. The verify-email type is matched ignoring
            // case, and every other type refreshes the status.
            if (status != null) {
                if (status.equals(PushNotificationConstants.ACTION_VERIFY_EMAIL, true)) {
                    doVerifyEmail(intent)
                } else checkStatus()
            }
        }

        /**
         * Shows the verify prompt in the rose color and routes its clicks to the activity's
         * onClick.
         */
        private fun doVerifyEmail(intent: Intent) {
            verifyPic.visibility = VISIBLE
            verifyEmailText.visibility = VISIBLE
            verifyEmailText.setTextColor(getColor(R.color.rose_500))
            verifyPic.setColorFilter(getColor(R.color.rose_500))
            verifyEmailText.text = resources.getString(R.string.verify_email_switcher)
            verifyEmailText.setOnClickListener(this@MainActivity)
        }
    }

    private fun logUserDataToFirebaseProperties() {
        // When a key is missing, the given default is sent as the property value, so the property
        // is always set.
        firebase.setUserProperty(Constants.USER_ID, sharedPreferences.read(Constants.USER_ID, ""))
        firebase.setUserProperty(Constants.SEGMENTATION_USER_TYPE, sharedPreferences.read(Constants.SEGMENTATION_USER_TYPE, ""))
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
