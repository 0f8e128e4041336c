package com.selrario.iqraaly.home

import android.view.View
import com.selrario.iqraaly.Host
import com.selrario.iqraaly.R
import com.selrario.iqraaly.home.home.HomeFragment
import com.selrario.iqraaly.home.library.fragments.LibraryFragment
import com.selrario.iqraaly.home.list.BookListFragment
import com.selrario.iqraaly.home.newLibrary.MyLibraryFragment
import com.selrario.iqraaly.home.help.faq.FaqFragment
import com.selrario.iqraaly.home.subscription.SubscriptionFragment
import com.selrario.iqraaly.home.subscription.subscriptionSteps.SubscriptionSteps
import com.selrario.iqraaly.profile.ProfileFragment
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.pref.PreferencesFragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app shell: the side menu and the bottom bar. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EmptyFlipperShadow::class])
class ShellTest {
    @After
    fun stop() = Host.end()

    @Test
    fun sideMenuShowsItsWordsAndOpensItsScreens() {
        val main = Host.main()
        val menu = main.findViewById<View>(R.id.home_menu).parent as View
        assertFalse(menu.isShown)
        for ((word, screen) in listOf("My profile" to ProfileFragment::class, "How to subscribe" to SubscriptionSteps::class,
            "Help" to FaqFragment::class, "Settings" to PreferencesFragment::class)) {
            main.showing<HomeFragment>().requireView().findViewById<View>(R.id.top_menu_icon).performClick()
            Host.settle()
            menu.shows("Sara", "Registration code", "Privacy policy", "Log out", word)
            menu.tap(word)
            later()
            assertTrue(word, main.supportFragmentManager.fragments.any { screen.isInstance(it) && it.isVisible })
            assertFalse(menu.isShown)
            main.onBackPressed()
            Host.settle()
        }
    }

    @Test
    fun bottomTabsSwitchScreens() {
        val main = Host.main()
        main.tap(R.id.library)
        main.showing<MyLibraryFragment>()
        main.tap(R.id.category)
        main.showing<LibraryFragment>()
        main.tap(R.id.home)
        main.showing<HomeFragment>()
        main.tap(R.id.history)
        main.showing<SubscriptionFragment>()
        main.tap(R.id.player)
        main.showing<BookListFragment>()
    }

    @Test
    fun historyTabOpensHistoryForASubscriber() {
        Host.signIn()
        Host.pay()
        val main = Host.launch() as MainActivity
        main.tap(R.id.history)
        main.showing<BookListFragment>().requireView().shows(main.getString(R.string.string_home_listen_history))
    }
}
