package com.selrario.iqraaly.main.activities

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.fix
import arrow.instances.option.monad.monad
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.getActionParams
import com.selrario.iqraaly.base.getHostAction
import com.selrario.iqraaly.base.getId
import com.selrario.iqraaly.base.isValidUrl
import com.selrario.iqraaly.base.log
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.base.activities.BaseActivity
import com.selrario.iqraaly.bus.events.GoToBookList
import com.selrario.iqraaly.bus.events.GoToPlayer
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.home.account.DeleteAccountOTP
import com.selrario.iqraaly.home.faq.FaqFragment
import com.selrario.iqraaly.home.home.doMessageAction
import com.selrario.iqraaly.home.home.jsonToAction
import com.selrario.iqraaly.home.messages.MessagesListFragment
import com.selrario.iqraaly.home.programs.ProgramsFragment
import com.selrario.iqraaly.home.search.SearchBackListener
import com.selrario.iqraaly.home.settings.PreferencesFragment
import com.selrario.iqraaly.home.subscription.SubscriptionFragment
import com.selrario.iqraaly.home.subscription.SubscriptionSteps
import com.selrario.iqraaly.home.subscription.VerifyEmailFragment
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.model.Action
import com.selrario.iqraaly.model.Param
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainActivity : BaseActivity(), View.OnClickListener, LifecycleObserver, SearchBackListener {

    companion object

    private lateinit var bookWithChaptersDisposable: Disposable

    private var mediaControllerCompat: MediaControllerCompat? = null

    internal lateinit var subscriptionFragment: SubscriptionFragment


    private lateinit var job: CompletableJob

    fun handleDeepLinkAction(newLink: String?) {
        // Any open fragments are popped first so the action's screen starts from the root.
        clearFragment()
        // An explicit link takes precedence over the intent extra.
        val link = newLink ?: intent?.getStringExtra("deeplink_key")
        link?.also {
            // The extra is removed before the URL check, so an invalid link is also dropped and
            // never handled again from this intent.
            intent.removeExtra("deeplink_key")
            if (!link.isValidUrl())
                return
            initJob()
            // The link's action parameters are passed as a single "id" param.
            val action = Action(link.getHostAction(), mutableListOf(Param("id", link.getActionParams())))
            CoroutineScope(Dispatchers.Main + job).launch {
                doMessageAction()?.invoke(action)
            }
        }
    }

    fun handleNotificationAction() {
        clearFragment()
        val actions = intent?.getStringExtra("action")
        actions?.also {
            // Removed so the same intent cannot replay the action; malformed JSON that yields no
            // action is still consumed.
            intent.removeExtra("action")
            initJob()
            val action = jsonToAction(actions)
            action?.also {
                CoroutineScope(Dispatchers.Main + job).launch {
                    doMessageAction().invoke(it)
                }
            }

        }
    }

    private fun clearFragment() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            // A null name with INCLUSIVE pops every back stack entry.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun openPlayer() {
        log("MainActivity", "openPlayer")
        val recentChapterId = userPreference.getRecentChapterId()
        val id = mediaControllerCompat?.metadata?.let {
            getId(it)
        }
        if (id != null) {
            val state =
                mediaControllerCompat?.playbackState?.state ?: PlaybackStateCompat.STATE_PLAYING
            // Stopped, error or other states do nothing, and the return below also skips the
            // recent-chapter fallback whenever media metadata exists.
            if (state == PlaybackStateCompat.STATE_PAUSED || state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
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
                                // Disposed after the first non-null book so later emissions from
                                // the local source cannot reopen the player.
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
        // Only a positive id counts as a saved chapter; zero or negative opens the new-books
        // collection with id "1".
        if (recentChapterId > 0) {
            progressDialog.show()
            mainViewModel.getBookWithChaptersByChapterId(recentChapterId.toString())
                .unsafeRunAsync { either ->
                    either.map { result ->
                        val option = Option.monad().binding {
                            // Both Option layers are flattened, so an empty outer or inner value
                            // lands in the None branch.
                            result.toOption().bind().bind()
                        }.fix()
                        when (option) {
                            is None -> {
                                // Both branches dismiss the progress dialog after a 500 ms delay
                                // rather than at once.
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
                                // Tells the player to start at the saved chapter rather than the
                                // book's default.
                                bundle.putString("skip_to_chapter", recentChapterId.toString())
                                eventReceiver.goToPlayer(
                                    GoToPlayer(bundle)
                                )
                            }
                        }
                    }
                }

        } else {
            eventReceiver.goToBookList(
                GoToBookList(createBundleForCollection("collection", "جديد اقرألي", "1"))
            )
        }
    }

    fun addSubscriptionFragment(offerId: String = "", from: String) {
        // The billing UI handler is set up before the subscription screen is added.
        startBillingUIHandler()
        if (!subscriptionFragment.isRemoving) subscriptionFragment = SubscriptionFragment()
        addFragment(lazy {
            subscriptionFragment.apply {
                arguments = Bundle().apply {
                    putString("offerId", offerId)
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
     * One job is shared by every coroutine launched here; call this before each launch because the
     * property is lateinit.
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
        // If the side menu was open it is only closed; otherwise a successful open is announced
        // through the event bus.
        if (menu.closeSideMenu()) Unit
        else
            if (menu.openSideMenu()) {
                eventReceiver.toggleMenu(ToggleMenu())
            }
    }

    fun addMessagesFragment() {
        addFragment(lazy { MessagesListFragment() }, "MessagesListFragment")
    }

    fun addFAQFragment(from: String = "side_menu") {
        addFragment(lazy {
            FaqFragment().apply {
                arguments = Bundle().apply { putString("from", from) }
            }
        }, "FaqFragment")
    }

    fun addDeleteAccountOTP(from: String = "side_menu") {
        addFragment(lazy {
            DeleteAccountOTP().apply {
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

}
