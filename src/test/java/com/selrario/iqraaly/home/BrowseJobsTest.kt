package com.selrario.iqraaly.home

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selrario.iqraaly.Host
import com.selrario.iqraaly.R
import com.selrario.iqraaly.home.home.HomeFragment
import com.selrario.iqraaly.home.library.fragments.LibraryFragment
import com.selrario.iqraaly.home.list.BookListFragment
import com.selrario.iqraaly.home.notification.MessagesListFragment
import com.selrario.iqraaly.home.registrationCode.RegistrationCodeFragment
import com.selrario.iqraaly.home.search.SearchFragment
import com.selrario.iqraaly.home.subscription.SubscriptionFragment
import com.selrario.iqraaly.home.subscription.SuccessFailureFragment
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.player.about.AboutBookFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowViewAnimator
import ss.com.bannerslider.Slider
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The texts a person sees in a view's laid-out subtree. */
internal fun View.texts(): List<String> = when {
    !isShown -> emptyList()
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    this is TextView -> listOf(text.toString())
    else -> emptyList()
}

/** Asserts that each word is shown, and that none of [not] is. */
internal fun View.shows(vararg words: String, not: String? = null) = texts().let {
    assertTrue("${words.toList()} / not $not in $it", it.containsAll(words.toList()) && not !in it)
}

/** The shown view that reads [text]. */
internal fun View.textView(text: String): View {
    fun find(v: View): View? = if (!v.isShown) null else if (v is TextView && v.text.toString() == text) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    return find(this) ?: error("\"$text\" is not shown in ${texts()}")
}

/** Taps the shown text, through its nearest clickable ancestor, and lets the app answer. */
internal fun View.tap(text: String) {
    var v: View = textView(text)
    while (!v.isClickable) v = v.parent as View
    v.performClick()
    Host.settle()
}

/**
 * A finger's tap on the view's centre, once a person has scrolled it into sight: a touch on its
 * window at that point, so a view of no size, or one covered by another, gets none.
 */
internal fun View.touch() {
    requestRectangleOnScreen(Rect(0, 0, width, height), true)
    val at = IntArray(2).also { getLocationInWindow(it) }
    val time = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, at[0] + width / 2f, at[1] + height / 2f, 0))
    }
    Host.settle()
}

/** Lets the app's delayed steps come due (a side-menu entry waits for the menu to close). */
internal fun later() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    Host.settle()
}

internal fun MainActivity.tap(id: Int) {
    findViewById<View>(id).performClick()
    Host.settle()
}

/** The screen of type T the person sees now. */
internal inline fun <reified T : Fragment> MainActivity.showing(): T =
    supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isVisible }
        ?: error("no ${T::class.simpleName} shown among ${supportFragmentManager.fragments}")

/** Android's ViewAnimator.showNext does nothing without children; Robolectric's divides by zero (the home's flipper is empty). */
@Implements(ViewAnimator::class)
class EmptyFlipperShadow : ShadowViewAnimator() {
    @RealObject
    private lateinit var animator: ViewAnimator

    @Implementation
    override fun showNext() {
        if (animator.childCount > 0) super.showNext()
    }
}

/** Browsing: home, categories and book lists, search, messages, registration code. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EmptyFlipperShadow::class])
class BrowseJobsTest {
    @After
    fun stop() = Host.end()

    @Test
    fun homeShowsCollectionsAndSlider() {
        val home = Host.main().showing<HomeFragment>().requireView()
        home.shows("New releases", "Free to listen", "The Lighthouse", "Sea of Stories")
        // The one page says no next follows: no placeholder stays below the rows.
        assertFalse(home.findViewById<View>(R.id.shimmerFrameLayout).isShown)
        val slider = home.findViewById<Slider>(R.id.home_slider)
        assertTrue(slider.isShown)
        assertEquals(2, slider.adapter.itemCount)
    }

    @Test
    fun homeMessageButtonOpensItsScreen() {
        val main = Host.main()
        val home = main.showing<HomeFragment>().requireView()
        home.shows("Subscribe to listen to every book")
        home.tap("Subscribe")
        main.showing<SubscriptionFragment>()
    }

    @Test
    fun categoryOpensItsBookList() {
        val main = Host.main()
        main.tap(R.id.category)
        main.showing<LibraryFragment>().requireView().tap("Novels")
        val list = main.showing<BookListFragment>().requireView()
        list.shows("Novels", "The River Road", "Old Cairo Nights", not = "Quiet Mind")
    }

    @Test
    fun authorAndNarratorListsOpenFromABook() {
        val main = Host.main()
        main.showing<HomeFragment>().requireView().tap("The Lighthouse")
        val about = main.showing<AboutBookFragment>()
        about.requireView().findViewById<View>(R.id.about_author_name).performClick()
        Host.settle()
        main.showing<BookListFragment>().requireView().shows("The Last Pharaoh", "Roads of Silk", "The Lighthouse", not = "Desert Letters")
        main.onBackPressed()
        Host.settle()
        about.requireView().findViewById<View>(R.id.about_narrator_name).performClick()
        Host.settle()
        main.showing<BookListFragment>().requireView().shows("Silent Harbour", "Quiet Mind", "The Lighthouse", not = "Roads of Silk")
    }

    /** Opens search from the home's box and types the query. */
    private fun searchFor(query: String) = Host.main().also { main ->
        main.showing<HomeFragment>().requireView().findViewById<View>(R.id.search_box).performClick()
        Host.settle()
        main.findViewById<EditText>(R.id.search_box2).setText(query)
        Host.settle()
    }

    @Test
    fun searchShowsMatchesAndOpensTheirList() {
        val main = searchFor("road")
        main.showing<SearchFragment>().requireView().shows("The River Road", "Roads of Silk", not = "Quiet Mind")
        main.findViewById<EditText>(R.id.search_box2).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Host.settle()
        main.showing<BookListFragment>().requireView().shows("Roads of Silk")
    }

    /** Search, a book's page, back out of the search, my library, then home: the home loads again, with the book listened to meanwhile. */
    @Test
    fun homeComesBackWithItsCollectionsAfterABooksPageAndMyLibrary() {
        val main = searchFor("road")
        main.showing<SearchFragment>().requireView().textView("The River Road").touch()
        main.showing<AboutBookFragment>()
        // Listened to on another device of the user's
        (URL(Host.backend().baseUrl() + "reports/listening-session?episode_id=101&duration=60").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            setRequestProperty("Authorization", "Bearer " + UserManager.getUserManager(main.application).accessToken)
            inputStream.close()
        }
        // Back to the search, then out of it: the bottom bar comes back half a second after the search closes
        repeat(2) { main.onBackPressed(); later() }
        later()
        main.findViewById<View>(R.id.library).touch()
        main.findViewById<View>(R.id.home).touch()
        val home = main.showing<HomeFragment>().requireView()
        home.shows("Continue listening", "New releases", "The Lighthouse")
        home.textView("The Lighthouse").touch()
        main.showing<AboutBookFragment>().requireView().shows("The Lighthouse")
    }

    @Test
    fun blankSearchShowsNoResults() {
        val search = searchFor("   ").showing<SearchFragment>().requireView()
        assertTrue(search.findViewById<View>(R.id.empty_view).isShown)
        assertEquals(0, search.findViewById<RecyclerView>(R.id.activity_search_result_recycler).adapter!!.itemCount)
    }

    @Test
    fun messageActionOpensItsBook() {
        val main = Host.main()
        main.tap(R.id.notifications)
        val messages = main.showing<MessagesListFragment>().requireView()
        messages.shows("Start with a free book", "Six new books this week")
        messages.tap("Start with a free book")
        main.showing<AboutBookFragment>().requireView().shows("The River Road")
    }

    @Test
    fun registrationCodeIsRefused() {
        val main = Host.main()
        main.showing<HomeFragment>().requireView().findViewById<View>(R.id.top_menu_icon).performClick()
        main.findViewById<View>(R.id.reg_code_menu).performClick()
        later()
        val form = main.showing<RegistrationCodeFragment>().requireView()
        form.findViewById<EditText>(R.id.code).setText("GIFT-2024")
        form.findViewById<View>(R.id.send).performClick()
        Host.settle()
        val result = main.showing<SuccessFailureFragment>().requireView()
        assertEquals(main.getString(R.string.payment_failed), result.findViewById<TextView>(R.id.success_failure_text).text)
        assertEquals("GIFT-2024", Host.backend().state.records["promocode"]!!.single()["code"])
    }

    /** All books, a page of ten (and the list's footer row) at a time: the list asks for the next page at its end. */
    @Test
    fun allBooksLoadPageByPage() {
        val main = Host.main()
        main.tap(R.id.category)
        val library = main.showing<LibraryFragment>()
        library.requireView().tap("Books")
        library.requireView().shows("Desert Letters", "Empires in Sand")
        val rv = library.childFragmentManager.fragments.filterIsInstance<BookListFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.rv)
        assertEquals(10 + 1, rv.adapter!!.itemCount)
        rv.scrollBy(0, 100_000)
        Host.settle()
        assertEquals(12 + 1, rv.adapter!!.itemCount)
    }
}
