package com.selrario.iqraaly.main.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import arrow.core.None
import arrow.core.Option
import arrow.core.fix
import arrow.core.right
import arrow.instances.option.monad.monad
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.activities.BaseActivity
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.isNotNull
import com.selrario.iqraaly.base.isValidBookId
import com.selrario.iqraaly.base.isValidChapterId
import com.selrario.iqraaly.base.log
import com.selrario.iqraaly.bus.events.GoToPlayer
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.firebase.Firebase
import com.selrario.iqraaly.home.search.SearchBackListener
import com.selrario.iqraaly.managers.download.IqraalyDownloadManager
import com.selrario.iqraaly.model.Message
import com.selrario.iqraaly.notification.doOnAction
import com.selrario.iqraaly.settings.PreferencesFragment
import com.selrario.iqraaly.welcome.login.LoginActivity
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.runBlocking

class MainActivity : BaseActivity(), View.OnClickListener, LifecycleObserver, SearchBackListener {

    companion object

    private var isAnonymousUser: Boolean = false

    private var mediaControllerCompat: MediaControllerCompat? = null

    private val compositeDisposable = CompositeDisposable()

    private fun createBundleForCollection(collectionType: String, title: String, androidId: String): Bundle {
        return Bundle().apply {
            putString("type", collectionType)
            putString("androidId", androidId)
            putString("title", title)
        }
    }


    /**
     * Menu items first ask for the side menu to toggle, then run their action 500 ms later, so the
     * action comes after the toggle rather than with it. The bottom-bar items act at once.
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
                addMainFragment()
            }
            R.id.category -> {
                addCategoryFragment()
            }
            R.id.history -> {
                // History is only for signed-in users who are subscribed. Anonymous or
                // unsubscribed users get the subscription page instead.
                if (!isAnonymousUser && isSubscribed())
                    addHistoryFragment()
                else
                    addSubscriptionFragment(source = "home_bar")


            }
            R.id.library -> {
                addMyLibraryFragment()
            }
            R.id.profile, R.id.side_menu_user_stats -> {
                checkUserStatus()
            }

            R.id.logout_menu -> {
                // For an anonymous user, the stored anonymous entry is removed at once. The switch
                // to the login screen runs 500 ms later, so the removal always happens first.
                if (isAnonymousUser) {
                    eventReceiver.toggleMenu(ToggleMenu())
                    backToLoginPage()
                    userManager.removeAnonymousFromSharedPreference(this)
                } else {
                    eventReceiver.toggleMenu(ToggleMenu())
                    mainHandler.postDelayed({ logout(false) }, 500)
                }

            }

            R.id.subscriptions_menu -> {
                eventReceiver.toggleMenu(ToggleMenu())
                mainHandler.postDelayed({ addSubscriptionFragment(source = "side menu") }, 500)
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

    fun backToLoginPage() {

        // Stops subscriptions, playback and all downloads before going to login. finish() then
        // takes this activity off the task, so Back from login does not return here.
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

    private fun showAnonymousUserDialog(context: Context) {

        // The message arrives in a callback, so isFinishing is checked again inside it. A dialog
        // must not be shown on an activity that is closing.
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
     * Every handler sees the same intent in this order, and nothing stops after a match. One
     * intent can therefore trigger several screens.
     */
    private fun handleIntent(intent: Intent?) {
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
            handleIncomingChapterId(this)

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

    // Runs, blocking, the action carried by a notification message
    private fun handleMessage(i: Intent) {

        i.getParcelableExtra<Message>("remote_message_key")?.let { message ->
            runBlocking {
                doOnAction(this@MainActivity, message.action)(message)
            }
        }
    }

    private fun handleOpenAllBooksPage(intent: Intent?) {
        intent?.apply {
            if (action == "iqraaly_website_open_all_books_key") {
                openAllBooksPages()
            }
        }
    }

    private fun openAllBooksPages() {
        addCategoryFragment()

    }

    private fun handleOpenSubscriptionsPage(intent: Intent?) {
        intent?.apply {
            // Any SubscriptionFragment already on the back stack is popped first. This keeps a
            // second copy from stacking on top.
            val navigateToRelatedPageFromBranch = getStringExtra("action")
            if (navigateToRelatedPageFromBranch.isNotNull() && navigateToRelatedPageFromBranch == "openSubscription")
            {

                removeFragmentFromStack("SubscriptionFragment")
                addSubscriptionFragment(source = "branch link")
            }

        }
    }

    /**
     * The entries are copied before any popping, because popping changes the stack's count and
     * indexes. POP_BACK_STACK_INCLUSIVE removes the matching entry and everything above it.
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

    private fun handleShowSubscriptionPromotion(intent: Intent) {
        with(intent) {
            // The two flags are independent, so one intent can show the promotion and also open a
            // chapter.
            if (getBooleanExtra("show_subscription_promotion_key", false)) {
                addSubscriptionFragment(source = "after ending free chapter")
            }
            if (getBooleanExtra("show_rewarding_ads_key", false)) {
                handleIncomingChapterId(this)
            }
        }
    }

    private fun handleIncomingBookId(intent: Intent) {
        intent.apply {
            getStringExtra("bookId")?.also { bookAndroidId ->
                log("MainActivity", "handleIntent incoming book androidId is valid -> $bookAndroidId")

                if (bookAndroidId.isValidBookId()) {
                    showLoading()

                    // Only a Right result is handled. Within it, a missing value just hides the
                    // loading indicator, and a present one opens the about-book screen when its
                    // data is not null.
                    mainViewModel.getBookWithChaptersByBookId(bookAndroidId)
                        .unsafeRunAsync { either ->
                            either.fold({ }, { result ->
                                Option.monad().binding { result.fold({ None }, { it }).bind() }.fix()
                                    .fold({
                                        hideLoading()
                                    }, { bookWithChapters ->
                                        bookWithChapters.data
                                            ?.apply {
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
     * bookId is only a fallback chapter id. When an intent is given, its "chapterId" extra
     * replaces it, even when that extra is absent and the value becomes null.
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
                    either.fold({ }, { result ->
                        Option.monad().binding { result.fold({ None }, { it }).bind() }.fix().fold({
                            hideLoading()
                        }, { book ->
                            book.also { preparedbook ->

                                log("MainActivity", "handleIntent -> $preparedbook")
                                // The player gets the whole book plus the chapter to start at. For
                                // example, chapter id "c1" goes in as "skip_to_chapter".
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



    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is handled before setIntent. While it is being handled, getIntent() still
        // returns the previous intent.
        if (intent != null) {
            handleIntent(intent)
            setIntent(intent)
        }
    }


}
