package com.selrario.iqraaly.main.activities

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.setPadding
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.local.notification.Notification
import com.selrario.iqraaly.base.activities.BaseActivity
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.getUserCountry
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.extensions.hideView
import com.selrario.iqraaly.extensions.showView
import com.selrario.iqraaly.home.search.SearchBackListener
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.managers.billing.BillingManager.Companion.SubscriptionState
import com.selrario.iqraaly.welcome.forgotpassword.ConfirmNewPasswordFragment
import io.reactivex.disposables.CompositeDisposable
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainActivity : BaseActivity()
    , View.OnClickListener
    , LifecycleObserver
    , SearchBackListener {

    companion object {
        private const val GO_BACK_CODE = "go_back_code"
    }


    private var userId: String? = null
    private var isAnonymousUser = false

    private lateinit var job: CompletableJob
    private lateinit var mediaBrowserCompat: MediaBrowserCompat
    private var mediaControllerCompat: MediaControllerCompat? = null
    private val jobs = mutableListOf<Job>()
    private val compositeDisposable = CompositeDisposable()

    private val sleepTimerIntentFilter = IntentFilter()
    private val signOutIntentFilter = IntentFilter()
    private lateinit var signOutReceiver :BroadcastReceiver
    private lateinit var sleepTimerReceiver: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved fragment state is stripped before super.onCreate, which is where fragments are
        // restored from this bundle. A null bundle passes through as null.
        super.onCreate(savedInstanceState.createBundleNoFragmentRestore())
        NewIqraalyWebClient.currentActivity(this)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        getReferrerViewModel().onReferrerResponse(this)

        registerReceiver(signOutReceiver, signOutIntentFilter)
        setContentView(R.layout.activity_main)
        BusInstance.getBus().register(getEventReceiver())
        updatePurchases()
        updateMediaServerCredentials()
        connectWithPlayerService()
        prepareViews()
        setVersion()
        logUserType()
        checkAdsWatched()
        checkStatus()
        addMainFragment()
        getStoreRate().checkAppRating()
        observeSegmentationPopup()

        registerReceiver(sleepTimerReceiver, sleepTimerIntentFilter)

        // Runs on the GlobalScope default dispatcher rather than the main thread. The Job is kept
        // in jobs, and the user id is invalidated before the verify check runs.
        jobs += GlobalScope.launch {
            getUserManager().invalidateUserId()
            shouldShowVerifyInSideMenu()

        }
        getMainViewModel().updateBookReminderConfiguration {
            Notification.startListeningToLocalAnalyticsDatabase(this)
        }
        getMainViewModel().registerFCMToken()
        getMessagesListVM().checkIfHaveNewNotifications()
        // Null emissions are ignored. True swaps in the active icon and plays the animation, and
        // false restores the plain icon. The button lookup is nullable, so a layout without it is
        // skipped.
        getMessagesListVM().haveNewNotifications().observe(this, Observer {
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
        // The rating fragment is added only when at least one book id is returned.
        getMainViewModel().getBooksToShowRating { bookIds, bookStates ->
            if (bookIds.isNotEmpty()) addFragment(
                lazy { RateBooksFragment(bookIds, bookStates) },
                "RateFragment",
                true,
                false
            )
        }
        // The intent is nullable, so a missing intent or a missing extra both count as not a new
        // user.
        if (intent?.getBooleanExtra(
                "is_new_user",
                false
            ) == true
        ) {
            onNewUser()
        }
        observeListenedMinutes(userId)
        // Only an explicit false shows the offline layout; a null value is treated like connected.
        getConnectivityListener().observe(this, Observer { isConnected ->
            if (isConnected == false) {
                getNoInternetConnectionLayout().showView().visibility = View.VISIBLE
            } else {
                getNoInternetConnectionLayout().hideView()?.visibility = View.GONE
            }
        })
        getInAppUpdateWrapper().checkForUpdate()
        shouldShowVerifyInSideMenu()

        observeAppVersion()
    }

    private fun logUserDataToFirebaseProperties() {

        // An empty or null description and an empty payment method are both reported as "N/A".
        when (val subscriptionState = BillingManager.getSubscriptionState(application)) {
            is SubscriptionState.Subscribed -> {
                val subscription = subscriptionState
                val subscriptionPlan = subscription.plan
                val paymentMethod = subscription.paymentMethod
                val subDescription = subscription.description

                getFirebase().setUserProperty(
                    "usr_SubscriptionPlan",
                    subDescription.takeIf { it?.isEmpty() == false } ?: "N/A")
                getFirebase().setUserProperty(
                    "usr_PaymentMethod",
                    paymentMethod.takeIf { it.isNotEmpty() } ?: "N/A"
                )
                getFirebase().setUserProperty("usr_SubscriptionStatus", "Paid")
            }
            is SubscriptionState.UnSubscribed -> {
                getFirebase().setUserProperty("usr_SubscriptionStatus", "Free")
            }
        }
        // For example, an API level 30 device reports "android 30".
        getFirebase().setUserProperty(
            "usr_OperatingSystem",
            "android " + Build.VERSION.SDK_INT
        )


            // The purchase lookup blocks, so it runs on Dispatchers.Default. lifecycleScope
            // cancels it when the activity is destroyed.
            lifecycleScope.launch(Dispatchers.Default) {
                val purchaseList = BillingManager.getPurchasesLocallyBlocking(application)

                if (purchaseList.isEmpty() == false) {
                    // Only the first purchase's expiry time is reported.
                    var renewalDate = purchaseList.get(0).getExpiryTime()
                    getFirebase().setUserProperty("usr_SubRenewalDate", renewalDate)
                } else {
                    getFirebase().setUserProperty("usr_SubRenewalDate", "N/A")
                }
                val userCountry = getUserCountry(this@MainActivity)
                // The takeIf is non-null only when the country is empty, which reports "N/A".
                if (userCountry.takeIf { it.isEmpty() } != null) {
                    getFirebase().setUserProperty("usr_Location", "N/A")
                } else {
                    getFirebase().setUserProperty("usr_Location", userCountry)
                }
            }


    }

    // The screen text uses the Egyptian Arabic number format, while Firebase gets the plain
    // toString form of the same truncated Int.
    private fun observeListenedMinutes(userId: String?) {
        getMainViewModel().getListenedMinutesLiveData().observe(this, Observer {
            it?.let { profileListeningMinutes ->
                profileListeningMinutes.listenedMinutes?.toInt()?.let {
                    getListenedMinutesTextView()?.text =
                        NumberFormat.getInstance(Locale("ar", "EG")).format(it)
                    getFirebase().setUserProperty("usr_ListeningTime", it.toString())
                }
            }
        })
    }

    // Keys not listed here are ignored.
    var listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "purchases" -> {
                checkStatus()
            }
            "total_minutes" -> {
                getStoreRate().checkAppRating()
            }
            "confirmation_code" -> {
                checkConfirmationCode()
            }

            "campaign_id" -> {
                chechLinkRedirection()
            }
        }
    }

    // The badge is only ever made visible here, never hidden. With anonymous data present, it
    // shows only when the user is unverified and isAnonymous() is 0. With no anonymous data, it
    // shows whenever the user is unverified.
    fun shouldShowVerifyInSideMenu() {
        val isVerified = sharedPreferences.getBoolean("is_verified", false)
        getUserManager().getAnonymousFromSharedPreference(this)?.isAnonymous()?.let {
            if (!isVerified && it == 0) {
                getVerifyPic().visibility = View.VISIBLE
                getVerifyEmailText().visibility = View.VISIBLE
            }
        } ?: run {
            if (!isVerified) {
                getVerifyPic().visibility = View.VISIBLE
                getVerifyEmailText().visibility = View.VISIBLE
            }

        }
    }

    fun hideVerifyFromSideMenu() {
        getVerifyPic().visibility = View.GONE
        getVerifyEmailText().visibility = View.GONE
    }

    // Drops the saved fragment state so fragments are not restored on recreation
    private fun Bundle?.createBundleNoFragmentRestore(): Bundle? {
        return this?.apply {
            remove("android:support:fragments")
        }
    }

    // Playback is stopped and the media browser disconnected before setup. Setup runs on the IO
    // dispatcher under the job created by initJob. It is launched on every emission, whatever the
    // emitted value.
    private fun onNewUser() {
        initJob()
        mediaControllerCompat?.transportControls?.stop()
        mediaBrowserCompat.disconnect()
        compositeDisposable.add(getUserManager().isAnonymousUser().subscribe {
            CoroutineScope(Dispatchers.IO + job).launch {
                onNewUserSetup(this@MainActivity)
            }
        })
    }

    private fun openResetPaswordFragment() {
        val lastFragmentArguments = Bundle()
        // GO_BACK_CODE is set to 2 only for anonymous users. Otherwise the fragment gets an empty
        // arguments bundle.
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

    // The subscription stays in compositeDisposable. Each emission updates isAnonymousUser. Only
    // true also changes the profile button's look.
    private fun checkAnonymousUser() {
        compositeDisposable.add(getUserManager().isAnonymousUser().subscribe {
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
        })
    }


}
