/*
 * Robolectric tests that drive the main activity's shell through the shared Host helpers: the side
 * menu, the bottom bar's tabs, a launch that carries a message action, and the update prompt. Each
 * test builds its own activity through Host, signing in or paying first where the case needs it,
 * and Host.end runs once each test is over. Only the update test changes the app's resources,
 * adding a loader whose settings asset is read in place of the bundled one.
 */
package com.selrario.iqraaly.home

import android.app.AlertDialog
import android.content.Intent
import android.content.res.loader.ResourcesLoader
import android.content.res.loader.ResourcesProvider
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonParser
import com.selrario.iqraaly.BuildConfig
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
import com.selrario.iqraaly.welcome.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The app shell: the side menu and the bottom bar. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EmptyFlipperShadow::class])
class ShellTest {
    /**
     * JUnit runs this after every test, failed ones included, so no test's Host state is left for
     * the next one.
     */
    @After
    fun stop() = Host.end()

    @Test
    fun sideMenuShowsItsWordsAndOpensItsScreens() {
        val main = Host.main()
        // The menu container is the parent of the home_menu view; it must report not shown while
        // closed, both before the first opening and after each tap.
        val menu = main.findViewById<View>(R.id.home_menu).parent as View
        assertFalse(menu.isShown)
        // Each pass opens the menu from the home screen's top icon, checks the entries all passes
        // share plus the one under test, then taps it; the back press at the end returns to home,
        // which the next pass's showing<HomeFragment> needs.
        for ((word, screen) in listOf("My profile" to ProfileFragment::class, "How to subscribe" to SubscriptionSteps::class,
            "Help" to FaqFragment::class, "Settings" to PreferencesFragment::class)) {
            main.showing<HomeFragment>().requireView().findViewById<View>(R.id.top_menu_icon).performClick()
            Host.settle()
            menu.shows("Sara", "Registration code", "Privacy policy", "Log out", word)
            menu.tap(word)
            later()
            // The word is the assertion message, so a failure names the entry.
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
        // For an unpaid user the history tab lands on the subscription screen, while the next test
        // shows the same tab opening the history list once paid.
        main.showing<SubscriptionFragment>()
        main.tap(R.id.player)
        main.showing<BookListFragment>()
    }

    @Test
    fun historyTabOpensHistoryForASubscriber() {
        // Signing in and paying come before launch, so the app starts with the paid state already
        // in place.
        Host.signIn()
        Host.pay()
        val main = Host.launch() as MainActivity
        main.tap(R.id.history)
        main.showing<BookListFragment>().requireView().shows(main.getString(R.string.string_home_listen_history))
    }

    @Test
    fun youtubeMessageShowsItsVideoAndItsCloseClosesIt() {
        Host.signIn()
        val app = RuntimeEnvironment.getApplication()
        // A message's action, as its notification's tap starts the app with it
        Host.launch(Intent(app, SplashActivity::class.java).putExtra("action",
            """{"name":"action_play_youtube_video","params":[{"key":"youtube_id","value":"M7lc1UVf-VE"}]}"""))
        // single fails when no shown dialog, or more than one, holds a visible player view.
        val dialog = ShadowDialog.getShownDialogs().single { it.findViewById<View>(R.id.youtube_player_view)?.isShown == true }
        dialog.window!!.decorView.tap(app.getString(R.string.youtube_close))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun newerReleaseAsksToUpdate() {
        // The remote settings as published after a newer release than this build, over the app's own.
        val app = RuntimeEnvironment.getApplication()
        val settings = app.assets.open("firestore.json").reader().use { JsonParser.parseReader(it).asJsonObject }
        // The first app_settings entry gets a current_app_version one above this build's version
        // code, so the app sees a newer release whatever the build's number.
        settings.getAsJsonArray("app_settings")[0].asJsonObject.addProperty("current_app_version", BuildConfig.VERSION_CODE + 1)
        val published = File(app.cacheDir, "published.apk")
        // The edited JSON becomes the only entry of a zip, at the path a package's assets take.
        ZipOutputStream(published.outputStream()).use { it.putNextEntry(ZipEntry("assets/firestore.json")); it.write(settings.toString().toByteArray()) }
        // Loaded from its path (Robolectric reads a typeface's assets by the paths of the loaded packages).
        val apk = Class.forName("android.content.res.ApkAssets")
        // ApkAssets is hidden from the SDK, so its loadFromPath factory and the ResourcesProvider
        // constructor that takes it are both reached by reflection.
        val provider = ReflectionHelpers.callConstructor(ResourcesProvider::class.java, ClassParameter.from(apk,
            ReflectionHelpers.callStaticMethod(apk, "loadFromPath", ClassParameter.from(String::class.java, published.path))))
        // The loader is added before the activity starts, so the app's settings lookup reads the
        // edited asset.
        app.resources.addLoaders(ResourcesLoader().apply { addProvider(provider) })
        val main = Host.main()
        val dialog = main.supportFragmentManager.findFragmentByTag("AppCheckerDialog") as DialogFragment
        // A non-cancelable dialog cannot be dismissed by back or an outside touch.
        assertFalse(dialog.isCancelable)
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.settle()
        assertEquals("https://play.google.com/store/apps/details?id=com.selrario.iqraaly&hl=it",
            shadowOf(main).nextStartedActivity.data.toString())
    }
}
