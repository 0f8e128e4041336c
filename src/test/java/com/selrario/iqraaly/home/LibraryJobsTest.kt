/*
 * Drives the book page and my library through the running app, then checks each outcome on screen
 * or by calling the backend directly with the signed-in user's token. Waits are polled: until
 * retries a lookup between settles, and eventually, fragment and row build on it, so no check
 * depends on a single settle being enough. The click, touch and pick helpers settle after acting,
 * so the next lookup sees the app's answer. Tests that need a subscription start from paidMain,
 * which signs in and pays before launching and then waits for billing to agree.
 */
package com.selrario.iqraaly.home

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.selrario.iqraaly.Host
import com.selrario.iqraaly.R
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.home.newLibrary.downloadedChapters.DownloadedChaptersFragment
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.APIManager
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.ChapterManager
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.utility.DOWNLOAD_COMPLETED_ACTION
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import stubs.backend.BackendServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/** About book (favourite, custom list, rate, share) and my library, through the app against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LibraryJobsTest {
    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun stop() = Host.end()

    /**
     * Read on each use, since Robolectric gives each test its own application object.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The signed-in user's call to the backend, as another device of theirs would make it. */
    private fun api(method: String, path: String): JsonObject {
        val c = URL(Host.backend().baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        // Taking the token from UserManager means the call acts as whoever the app has signed in.
        c.setRequestProperty("Authorization", "Bearer " + UserManager.getUserManager(app).accessToken)
        // The whole body is parsed as one JSON object; an error status makes inputStream throw,
        // and a body that is not an object fails in asJsonObject.
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    /** Lets the app work until a result shows, as a person waits for it; fails if it never does. */
    private fun <T : Any> until(what: () -> T?): T {
        // Up to 40 tries with Host.settle(250) between them. An exception counts as not yet, and
        // so do null and false, so a Boolean check keeps polling until it turns true. The return
        // inside the lambda leaves until itself: a row that appears on the third try comes back
        // after two settles.
        repeat(40) { runCatching(what).getOrNull()?.takeIf { it != false }?.let { return it }; Host.settle(250) }
        // The last try runs outside runCatching, so its own exception becomes the failure. Null
        // raises the AssertionError, while a false result is handed back as it is.
        return what() ?: throw AssertionError("never came")
    }

    /**
     * A passing check returns true; after 40 failed tries, until returns the final false, and
     * assertTrue turns that into the failure.
     */
    private fun eventually(what: () -> Boolean) = assertTrue(until { what() })

    /**
     * The fragment must be both found by its tag and visible, so a screen that is still being
     * replaced does not count.
     */
    private fun MainActivity.fragment(tag: String): Fragment =
        until { supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isVisible } }

    /**
     * performClick runs the listener even on a view that is hidden or covered, unlike touch, which
     * needs the view reachable on screen.
     */
    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        Host.settle()
    }

    private fun Fragment.click(id: Int) = requireView().click(id)

    private fun Fragment.touch(id: Int) = requireView().findViewById<View>(id).touch()

    /**
     * A dialog's views live in its own window, so the lookup starts from the dialog's decor view
     * and not the activity's.
     */
    private fun Dialog.click(id: Int) = window!!.decorView.click(id)

    private fun Activity.click(id: Int) = window.decorView.click(id)

    private fun MainActivity.back() {
        onBackPressed()
        Host.settle()
    }

    /** The texts shown under a view, its list rows included. */
    private fun View.texts(): String = when {
        // As a member extension it shadows the file-level View.texts() inside this class. It
        // checks only the view's own visibility and joins the texts with |, so callers test for a
        // substring across rows.
        visibility != View.VISIBLE -> ""
        this is TextView -> text.toString()
        this is ViewGroup -> (0 until childCount).joinToString("|") { getChildAt(it).texts() }
        else -> ""
    }

    /**
     * A substring test over the joined text, so a short text also matches inside a longer one.
     */
    private fun Fragment.shows(text: String) = requireView().texts().contains(text)

    /** A list's row once it shows; inside until/eventually, rowOrNull (no nested waits). */
    private fun Fragment.rowOrNull(list: Int, position: Int): View? {
        val rv = requireView().findViewById<RecyclerView>(list)
        // Scrolling first gets the row laid out; until then findViewHolderForAdapterPosition gives
        // null, which until treats as not yet.
        rv.scrollToPosition(position)
        Host.settle(100)
        return rv.findViewHolderForAdapterPosition(position)?.itemView
    }

    private fun Fragment.row(list: Int, position: Int): View = until { rowOrNull(list, position) }

    /** Opens a view's popup menu and picks an item, as a tap on the shown list does. */
    private fun pick(anchor: View, item: Int) {
        // The anchor's click opens its popup, and the settle lets it show before the latest popup
        // window is read.
        anchor.performClick()
        Host.settle(300)
        (shadowOf(app).latestPopupWindow.contentView as ListView).performItemClick(null, item, 0)
        Host.settle()
    }

    /**
     * Backend lists come back as an array under the data key.
     */
    private fun listed(path: String): JsonArray = api("GET", path).getAsJsonArray("data")

    private fun paidMain(): MainActivity {
        Host.signIn()
        Host.pay()
        // Waits until the billing check reports a subscription, so tests that need paid content do
        // not race the purchase.
        return (Host.launch() as MainActivity).also { eventually { BillingManager.isSubscribedBlocking(app) } }
    }

    private fun aboutBook(main: MainActivity, id: String): Fragment {
        // Posts on the bus a Book that carries only its id, which is what opens the page here;
        // fragment then waits for the page's tag.
        BusInstance.bus.post(Gson().fromJson("{id:'$id',name:''}", Book::class.java))
        // A fixed text on the page serves as the sign that the book's details have loaded.
        return main.fragment("AboutBookFragment").also { eventually { it.shows("ميجابايت") } }
    }

    private fun MainActivity.library(): Fragment {
        click(R.id.library)
        return fragment("MyLibraryFragment")
    }

    @Test
    fun aboutBookFavouriteOnAndOff() {
        val about = aboutBook(Host.main(), "1")
        assertTrue(about.shows("The River Road"))
        about.touch(R.id.favorite)
        // Checked on the backend rather than the screen: the first tap must put id 1 into the
        // favourites, and the second must empty them.
        eventually { listed("v2/favourites").toString().contains("\"id\":\"1\"") }
        about.touch(R.id.favorite)
        eventually { listed("v2/favourites").size() == 0 }
    }

    @Test
    fun aboutBookAddsToANewListThatOpensFromMyLibrary() {
        val main = Host.main()
        aboutBook(main, "2").touch(R.id.create_list_fram)
        // The list picker is taken to be the newest showing dialog that has a list_name field.
        val popup = until { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.list_name) != null } }
        popup.findViewById<View>(R.id.new_list).touch()
        // Tapping new_list must bring up the name field before a name can be typed into it.
        assertTrue(popup.findViewById<View>(R.id.list_name).isShown)
        popup.findViewById<EditText>(R.id.list_name).setText("Road trip")
        popup.findViewById<View>(R.id.save_to_selection_btn).touch()
        val list = until { listed("custom-lists").firstOrNull()?.asJsonObject }
        // The new list must hold exactly one book, the one whose page was open.
        assertEquals("Road trip" to 1, list["name"].asString to list["number_of_books"].asInt)
        main.findViewById<View>(R.id.library).touch()
        // Rows of my library keep one order across these tests: 0 favourites, 1 lists, 2
        // bookmarks, 3 downloads.
        main.fragment("MyLibraryFragment").row(R.id.library_rv, 1).textView("My lists").touch()
        main.fragment("CustomListFragment").row(R.id.rv, 0).findViewById<View>(R.id.book_item_container).touch()
        eventually { main.fragment("CustomListBookFragment").shows("Desert Letters") }
    }

    @Test
    fun aboutBookRates() {
        val about = aboutBook(Host.main(), "3")
        // This tap opens the rating form as a child fragment of the book page, and the last child
        // fragment is taken as that form.
        about.touch(R.id.frameLayout3)
        val rate = until { about.childFragmentManager.fragments.lastOrNull() }
        rate.requireView().findViewById<RatingBar>(R.id.rating_bar_book).rating = 4f
        rate.requireView().findViewById<RatingBar>(R.id.rating_bar_narrator).rating = 5f
        rate.click(R.id.rate_book)
        val rating = until { Host.backend().state.records["rating"]?.single() }
        // The backend records the rating under show_id, with the book's stars in rating[1]; here
        // that is book 3 rated 4.
        assertEquals("3" to "4", rating["show_id"] to rating["rating[1]"])
    }

    @Test
    fun aboutBookShares() {
        // A device grants the manifest's INTERNET, and trusts the backend's certificate once it is installed
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        HttpsURLConnection.setDefaultSSLSocketFactory(BackendServer.TLS.socketFactory)
        // Branch keeps one instance a JVM: the app starts it afresh, as a new process (a former one's late work keeps its state)
        listOf("Branch" to "branchReferral_", "PrefHelper" to "prefHelper_", "ServerRequestQueue" to "SharedInstance")
            .forEach { (c, f) -> ReflectionHelpers.setStaticField(Class.forName("io.branch.referral.$c"), f, null) }
        // Running the application's onCreate again, once Branch's static fields are cleared, sets
        // Branch up afresh against this test's state.
        app.onCreate()
        val main = Host.main()
        aboutBook(main, "1").touch(R.id.share)
        // nextStartedActivity takes the started intents off one at a time, so until keeps pulling
        // and drops the others until the chooser shows up.
        val chooser = until { shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        val link = Host.backend().state.records["link"]!!.single()
        assertEquals("1", link["bookId"])
        // The shared text must begin with the link that the backend recorded for book 1, followed
        // by a newline.
        assertTrue(text.startsWith(link["url"] + "\n"))
    }

    /** A finger's swipe up over the view, as a person scrolls a page on. */
    private fun View.swipeUp() {
        val at = IntArray(2).also { getLocationInWindow(it) }
        val x = at[0] + width / 2f
        // A drag from 80% to 20% of the view's height. For a view at y 0 that is 1000 tall, it
        // runs from 800 to 200 in ten moves of 60 px, 20 ms apart, then lifts at 200 ms.
        val (from, to) = at[1] + height * 0.8f to at[1] + height * 0.2f
        val time = SystemClock.uptimeMillis()
        rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0))
        (1..10).forEach { rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + it * 20L, MotionEvent.ACTION_MOVE, x, from + (to - from) * it / 10, 0)) }
        rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, to, 0))
        Host.settle(300)
    }

    @Test
    fun aboutBookScrollsToItsEnd() {
        val about = aboutBook(Host.main(), "1").requireView()
        // Waits for the related-books list to have laid-out rows; its last row starts below the
        // visible part of the page, as the next assert checks.
        val related = until { about.findViewById<RecyclerView>(R.id.rv).takeIf { it.childCount > 0 } }
        val last = related.getChildAt(related.childCount - 1)
        assertFalse(last.getGlobalVisibleRect(Rect()))
        val page = about.findViewById<View>(R.id.book_scroll)
        // At most 20 swipes, stopping as soon as the page cannot scroll further down; the page
        // must then be at its end with the last related book visible.
        repeat(20) { if (page.canScrollVertically(1)) page.swipeUp() }
        assertFalse(page.canScrollVertically(1))
        assertTrue(last.getGlobalVisibleRect(Rect()))
    }

    @Test
    fun myLibraryFavouritesAndBookmarks() {
        val main = Host.main()
        // The favourite and the bookmark are created on the backend before my library opens, so
        // the library has to load them from there.
        api("POST", "favourites?show_id=2")
        api("POST", "bookmarks?episode_id=101&mark=12")
        val library = main.library()
        // The favourites row shows its books, so Desert Letters (show 2) appearing there means the
        // library picked up the favourite.
        eventually { library.rowOrNull(R.id.library_rv, 0)!!.texts().contains("Desert Letters") }
        assertFalse(library.shows("Favourites is empty"))
        library.row(R.id.library_rv, 0).tap("Favourites")
        val list = main.fragment("FavoriteBooksFragment")
        eventually { list.shows("Desert Letters") }
        // Item 0 of a favourite's overflow menu removes it, which is confirmed on the backend.
        pick(list.row(R.id.rv, 0).findViewById(R.id.over_flow), 0)
        eventually { listed("v2/favourites").size() == 0 }

        main.back()
        // Back returns to the same library fragment, where row 2 is bookmarks.
        library.row(R.id.library_rv, 2).tap("Bookmarks")
        eventually { main.fragment("BookMarkAndDownloadsFragment").shows("The River Road") }
    }

    @Test
    fun historyListsBooksListenedTo() {
        val main = paidMain()
        // A listening session on episode 301 is reported straight to the backend, and history must
        // then list its book.
        api("POST", "reports/listening-session?episode_id=301&duration=60")
        main.click(R.id.history)
        eventually { main.fragment("BookListFragment").shows("Old Cairo Nights") }
    }

    @Test
    fun customListsCreateRenameDeleteAndTheirBooks() {
        val main = Host.main()
        main.library().row(R.id.library_rv, 1).tap("My lists")
        val lists = main.fragment("CustomListFragment")
        lists.click(R.id.add_custom)
        // The newest dialog is the list picker: new_list brings up the name field, and saving
        // creates the list.
        ShadowDialog.getLatestDialog().run {
            click(R.id.new_list)
            findViewById<EditText>(R.id.list_name).setText("Evening")
            click(R.id.save_to_selection_btn)
        }
        // The backend's id for the new list is read back so that a book can be added to it
        // directly.
        val id = until { listed("custom-lists").firstOrNull() }.asJsonObject["id"].asString
        api("POST", "custom-lists/books?list_id=$id&show_id=1")
        lists.row(R.id.rv, 0).click(R.id.book_item_container)
        val books = main.fragment("CustomListBookFragment")
        eventually { books.shows("The River Road") }
        // Item 0 of a book's overflow removes it from the list, after which the list's books
        // endpoint must be empty.
        pick(books.row(R.id.rv, 0).findViewById(R.id.over_flow), 0)
        eventually { listed("custom-lists/books/$id").size() == 0 }

        main.back()
        // In a list's own overflow, item 0 opens the rename dialog.
        pick(lists.row(R.id.rv, 0).findViewById(R.id.over_flow), 0)
        ShadowDialog.getLatestDialog().run {
            findViewById<EditText>(R.id.list_name).setText("Night")
            click(R.id.save_name_change)
        }
        // Both the backend and the screen must show the new name before the list is deleted.
        eventually { listed("custom-lists")[0].asJsonObject["name"].asString == "Night" && lists.shows("Night") }
        // Item 1 of the list's overflow deletes the list.
        pick(lists.row(R.id.rv, 0).findViewById(R.id.over_flow), 1)
        eventually { listed("custom-lists").size() == 0 }
    }

    @Test
    fun downloadedBooksAndChaptersAndDeletingThem() {
        val main = paidMain()
        // What the app does before a download (the book and its chapters kept), then once the
        // platform has fetched a chapter's file (DownloadReceiver)
        val scheduler = SchedulerProvider.getInstance()
        // Book 1 and its chapters are fetched through the app's API client and saved locally, as
        // happens before a download.
        BookManager.getManager(app, scheduler).saveBook(APIManager.getApiManager(app, scheduler)
            .getBookWithChaptersByBookId(UserManager.getUserManager(app).accessToken, "1").execute().body()!!.data!!.book!!)
        val files = app.getExternalFilesDir(null)!!
        // Each chapter id gets a .men file in external files and is marked downloaded;
        // setDownloaded must report success.
        listOf("101", "102").forEach {
            File(files, "$it.men").writeText("audio")
            assertTrue(ChapterManager.getChapterManager(app, scheduler).setDownloaded(true, it))
        }
        // setPackage makes the broadcast explicit, so it goes to the app's own package.
        app.sendBroadcast(Intent(DOWNLOAD_COMPLETED_ACTION).setPackage(app.packageName))

        val library = main.library()
        // Row 3 is downloads; book 1 appearing in it means the library has read the saved book.
        eventually { library.rowOrNull(R.id.library_rv, 3)!!.texts().contains("The River Road") }
        library.row(R.id.library_rv, 3).tap(main.getString(R.string.downloaded_books))
        val books = main.fragment("DownloadedBooksFragment")
        val cancel = main.getString(R.string.cancel)
        val deleteBook = main.getString(R.string.delete_book)
        val deleteDownload = main.getString(R.string.delete_download)
        // Before any delete is tapped, the list must not be empty and must show no cancel or
        // delete prompt.
        assertFalse(books.requireView().findViewById<View>(R.id.empty_list_message).isShown || books.shows(cancel) || books.shows(deleteBook))
        books.row(R.id.rv, 0).findViewById<View>(R.id.downloaded_book_title_textView).touch()
        // Looked up by its class and visibility among all fragments, not by tag.
        val chapters = until { main.supportFragmentManager.fragments.lastOrNull { it is DownloadedChaptersFragment && it.isVisible } }
        eventually { chapters.shows("Chapter 1") && chapters.shows("Chapter 2") }
        assertFalse(chapters.shows(cancel) || chapters.shows(deleteDownload))
        chapters.row(R.id.downloaded_chapters_recyclerView, 0).run {
            // The delete icon opens a confirmation; later lets that show before its delete button
            // is touched.
            findViewById<View>(R.id.delete_chapter_imageView).touch()
            later()
            textView(deleteDownload).touch()
        }
        // Deleting the first chapter must remove 101.men and the Chapter 1 row.
        eventually { !File(files, "101.men").exists() && !chapters.shows("Chapter 1") }

        main.back()
        books.row(R.id.rv, 0).run {
            findViewById<View>(R.id.item_delete_imageView).touch()
            later()
            textView(deleteBook).touch()
        }
        // Deleting the whole book must leave the external files folder empty, so 102.men has to go
        // as well.
        eventually { files.list()!!.isEmpty() && !books.shows("The River Road") }
    }
}
