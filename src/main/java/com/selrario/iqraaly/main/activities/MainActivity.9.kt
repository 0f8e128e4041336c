package com.selrario.iqraaly.main.activities

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.activities.BaseActivity
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.isNotNull
import com.selrario.iqraaly.base.log
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.base.slideDown
import com.selrario.iqraaly.base.slideUp
import com.selrario.iqraaly.booklist.BookListFragment
import com.selrario.iqraaly.bus.events.CloseMenu
import com.selrario.iqraaly.bus.events.GoToBookList
import com.selrario.iqraaly.bus.events.GoToLogin
import com.selrario.iqraaly.bus.events.GoToPayment
import com.selrario.iqraaly.bus.events.GoToPlayer
import com.selrario.iqraaly.bus.events.GoToSearch
import com.selrario.iqraaly.bus.events.GoToUpdatePassword
import com.selrario.iqraaly.bus.events.LockMenu
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.home.search.SearchBackListener
import com.selrario.iqraaly.home.search.SearchFragment
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.Purchase
import com.selrario.iqraaly.player.IqraalyPlayerFragment
import com.selrario.iqraaly.player.about.AboutBookFragment
import com.selrario.iqraaly.profile.updatepassword.UpdatePasswordFragment
import com.selrario.iqraaly.subscription.SubscriptionFragment
import com.selrario.iqraaly.utility.Util
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.squareup.otto.Subscribe
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : BaseActivity(), View.OnClickListener, LifecycleObserver, SearchBackListener {

    companion object

    private var isAnonymousUser: Boolean = false

    private val jobs: MutableList<Job> = mutableListOf()
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    private var isAdsWatched: Boolean = false

    private fun checkAdsWatched() {
        // Subscribes only when initRewardingAds() gives a non-null result. Errors are ignored, so
        // isAdsWatched keeps its last value, which starts as false.
        val flag = initRewardingAds().isNotNull()
        if (flag) {
            compositeDisposable.add(
                this.adsPreference.isAdsWatched().subscribe({
                    isAdsWatched = it
                }, {

                })
            )
        } else {
            // clear() disposes every subscription in the composite but leaves it usable for later
            // adds.
            compositeDisposable.clear()
        }

    }

    fun setLinearStateClicked(subscribed: Boolean) {
        eventReceiver.toggleMenu(ToggleMenu())
        // Let the side menu finish toggling before opening the next screen
        mainHandler.postDelayed({
            // Subscribed users open their profile; everyone else opens the subscription screen
            // with "side menu" as the source.
            when (subscribed) {
                true -> addProfileFragment()
                false -> addSubscriptionFragment(sourceName = "side menu")
            }
        }, 500L)

    }

    private fun checkStatus() {
        val subscriptionState = BillingManager.getSubscriptionState(application)

        val subscribed = subscriptionState is BillingManager.Companion.SubscriptionState.Subscribed
        if (subscribed) {
            subscriptionStatusTextView.text = "مشترك"
            // Sets the analytics user property to "paid" or "free" to match the label.
            firebase.setUserProperty("usr_SubscriptionStatus", "paid")

        } else {
            subscriptionStatusTextView.text = "غير مشترك"
            firebase.setUserProperty("usr_SubscriptionStatus", "free")

        }
        // Rewrites the same label and also sets its colour: golden when subscribed, white
        // otherwise.
        drawSubscriptionStatusText(subscribed)

        // The listener captures subscribed as it was when checkStatus ran, so checkStatus must run
        // again after the state changes.
        linearState.setOnClickListener {
            setLinearStateClicked(subscribed)
        }

    }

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

    fun showYoutube(context: Context, youtubeId: String?) {
        if (youtubeId != null) {
            val youtubeDialog = AlertDialog.Builder(context)
                .setView(R.layout.youtube_dialog)
                .create()

            youtubeDialog.window?.run {
                // A colour of 0 is fully transparent, so only the layout's own background shows.
                setBackgroundDrawable(ColorDrawable(0))
            }
            youtubeDialog.show()
            // Looked up after show() so the dialog layout is in place; the !! requires the layout
            // to contain this view.
            val youTubePlayerView =
                youtubeDialog.findViewById<YouTubePlayerView>(R.id.youtube_player_view)!!
            setYoutubeView(youTubePlayerView, youtubeId)
            val cancelFrame = youtubeDialog.findViewById<View>(R.id.cancel_frame)
            cancelFrame?.setOnClickListener {
                youtubeDialog.cancel()
            }
        }


    }

    fun setYoutubeView(youTubePlayerView: YouTubePlayerView, youtubeId: String) {
        // Ties the player view to the activity lifecycle. Each call adds another observer.
        lifecycle.addObserver(youTubePlayerView)
        youTubePlayerView.getPlayerUiController().showFullscreenButton(false)
        youTubePlayerView.apply {
            addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // Loading waits for onReady and always starts at 0 seconds.
                    youTubePlayer.loadVideo(youtubeId, 0f)
                }
            })
        }
    }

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
                // Uses the view's own transitionName, so the search screen's matching view must
                // carry the same name.
                addSharedElement(sharedView, sharedView.transitionName)
                // Back navigation removes the search screen.
                addToBackStack(null)
                add(
                    R.id.home_fragments_container,
                    SearchFragment()
                )
            }.commit()
    }

    fun showBottomBar() {
        // Skips slideUp when the bar is already visible, so the animation does not replay.
        // hideBottomBar has no such check.
        if (findViewById<LinearLayout>(R.id.bottom_bar).visibility != View.VISIBLE) {
            findViewById<LinearLayout>(R.id.bottom_bar).run {
                slideUp(this)
            }
        }

    }

    fun hideBottomBar() {
        findViewById<LinearLayout>(R.id.bottom_bar).run {
            slideDown(this)
        }
    }

    private fun checkSubscriptionState(userId: String) {
        val subscriptionState = BillingManager.getSubscriptionState(application)
        val offerPaymentMethod: String
        when (subscriptionState) {
            is BillingManager.Companion.SubscriptionState.Subscribed -> {
                offerPaymentMethod = subscriptionState.description

                val purchases: List<Purchase> =
                    BillingManager.getPurchasesLocallyBlocking(application)

                val paymentMethod = purchases[0].paymentMethod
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
        /**
         * Read once when the receiver is built; every handler below uses this value and does not
         * call get() again.
         */
        private val mainActivity = mainActivityWeakRef.get()

        @Subscribe
        fun goToPayment(goToPayment: GoToPayment) {
            mainActivity?.let {
                // The event's from value is logged as the source of the subscription screen.
                it.addFragment(lazy { SubscriptionFragment() }, "SubscriptionFragment")
                EventLogger.getInstance(it)?.logOpenSubscription(goToPayment.from)
            }
        }

        @Subscribe
        fun goToAboutBook(book: Book) {
            mainActivity?.let {
                val bundle = Bundle()
                bundle.putString("bookID", book.id)
                val fragment = AboutBookFragment()
                fragment.arguments = bundle
                // The book id is passed under "bookID". This screen goes on the back stack so back
                // returns to the previous screen.
                it.addFragment(lazy { fragment }, "AboutBookFragment", addToBackStack = true)
            }
        }

        @Subscribe
        fun toggleMenu(toggleMenu: ToggleMenu) {
            mainActivity?.run {
                // Purchases and listened minutes are refreshed before the menu toggles, and the
                // current connectivity state decides how minutes are fetched.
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
                // Events may be posted off the main thread, so logout runs on the UI thread. An
                // anonymous user's stored entry is removed before logout(true).
                it.runOnUiThread {
                    if (mainActivity.isAnonymousUser) {
                        mainActivity.userManager.removeAnonymousFromSharedPreference(it)
                    }
                    it.logout(true)
                }
            }
        }

        @Subscribe
        fun goToPlayer(goToPlayer: GoToPlayer) {
            mainActivity?.let {
                // An event that arrives after the activity is destroyed is logged and dropped, so
                // no fragment transaction runs on it.
                if (it.isDestroyed) {
                    "MainActivity".logE("Error can not open player activity is destroyed")
                    return
                }
                // The player is already open
                if (it.supportFragmentManager.findFragmentByTag("IqraalyPlayerFragment") != null) {
                    return
                }
                // A bundle without a "book" parcelable only logs; no player is opened.
                when (val option = Option.fromNullable(goToPlayer.bundle.getParcelable<Book>("book"))) {
                    is None -> "MainActivity".log("Error book is null can not open player!")
                    is Some -> {
                        option.t.cover
                        val job = GlobalScope.launch(
                            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                                throwable.printStackTrace()
                            }
                        ) {
                            // The event's bundle, including "book", becomes the fragment's
                            // arguments unchanged.
                            it.addFragment(
                                lazy { IqraalyPlayerFragment().apply { arguments = goToPlayer.bundle } },
                                "IqraalyPlayerFragment"
                            )
                        }
                        // The launched job is recorded in the activity's jobs list.
                        it.jobs.add(job)
                    }
                }
            }
        }
    }
}
