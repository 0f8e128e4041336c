package com.selrario.iqraaly.player

import android.app.AlarmManager
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ParceledListSlice
import android.database.Cursor
import android.database.MatrixCursor
import android.media.AudioTrack
import android.media.MediaMetadata
import android.media.session.ISession
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.ISessionControllerCallback
import android.media.session.ISessionManager
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.ParcelableListBinder
import android.media.session.PlaybackState
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import android.os.Process
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.selrario.iqraaly.Host
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.formatTime
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.home.library.fragments.LibraryFragment
import com.selrario.iqraaly.home.touch
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.player.ui.IqraalyPlayerFragment
import java.io.File
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.net.URL
import java.time.Duration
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** The player's jobs: a book played from its page, the controls, programs, downloads played offline. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaSessionService::class, FrameworkMediaController::class, PacedAudioTrack::class, DownloadProvider::class])
class PlayerJobsTest {
    @After
    fun stop() = Host.end()

    private val app get() = RuntimeEnvironment.getApplication()

    /** Lets time pass (the clock moves with it) until [done] holds or twenty seconds pass; says whether it does. */
    private fun until(done: () -> Boolean): Boolean {
        repeat(200) {
            if (done()) return true
            ShadowSystemClock.advanceBy(Duration.ofMillis(100))
            Host.settle(100)
        }
        return done()
    }

    private fun MainActivity.state() = mediaControllerCompat?.playbackState?.state

    /** A signed-in user whom test code has made paid, as the app learns it. */
    private fun paidMain(): MainActivity = Host.main().also {
        Host.pay()
        it.updatePurchases()
        assertTrue(until { BillingManager.isSubscribedBlocking(app) })
    }

    /** Opens a book's page as a tap on a book does (the Book posted on the bus). */
    private fun aboutBook(main: MainActivity, bookId: String): View {
        BusInstance.bus.post(Gson().fromJson("{\"id\":\"$bookId\",\"name\":\"\"}", Book::class.java))
        Host.settle()
        return main.supportFragmentManager.findFragmentByTag("AboutBookFragment")!!.requireView()
    }

    /** Taps the play card's word on a book's page (Listen, or Subscribe to listen); the player shown once it plays. */
    private fun play(main: MainActivity, page: View): IqraalyPlayerFragment {
        page.findViewById<View>(R.id.playbook).touch()
        assertTrue(until { main.state() == PlaybackStateCompat.STATE_PLAYING })
        return main.supportFragmentManager.findFragmentByTag("IqraalyPlayerFragment") as IqraalyPlayerFragment
    }

    private fun IqraalyPlayerFragment.view(id: Int) = requireView().findViewById<View>(id)
    private fun IqraalyPlayerFragment.text(id: Int) = (view(id) as TextView).text.toString()

    /** The player's chapter list, opened; the row of the chapter at [index]. */
    private fun IqraalyPlayerFragment.chapterRow(index: Int): View {
        view(R.id.view_chapters_list).performClick()
        val list = view(R.id.view_chapter_list) as RecyclerView
        list.scrollToPosition(index)
        until { list.findViewHolderForAdapterPosition(index) != null }
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** The position shown advances while playing. */
    private fun IqraalyPlayerFragment.advances(): Boolean {
        val before = text(R.id.position)
        return until { text(R.id.position) != before }
    }

    private fun shown(id: Int) = ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(id) != null }

    @Test
    fun unpaidUserPlaysABooksFreeChaptersOnly() {
        val main = Host.main()
        val page = aboutBook(main, "3")
        assertTrue(until { page.findViewById<TextView>(R.id.playbook).text == main.getString(R.string.unsub_user_label) })
        val player = play(main, page)
        assertEquals("Chapter 1", player.text(R.id.episode_title))
        assertTrue(player.advances())
        // A paid chapter is cut from the book: asked for, it plays nothing and the subscription is offered.
        player.chapterRow(1).performClick()
        assertTrue(until { shown(R.id.pop_message) })
        assertEquals("Chapter 1", player.text(R.id.episode_title))
        assertTrue(main.state() != PlaybackStateCompat.STATE_PLAYING)
    }

    /** The rewarded-ads offers showing. */
    private fun offers() = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(R.id.withAds) != null }

    @Test
    fun unpaidUserWatchesAnAdToListenOnToAFreeBook() {
        val main = Host.main()
        aboutBook(main, "1").findViewById<View>(R.id.about_play_book).performClick()
        // The gate pauses the free book's chapter and offers an ad, once.
        assertTrue(until { offers().size == 1 && main.state() == PlaybackStateCompat.STATE_PAUSED })
        Host.settle(1000)
        assertEquals(1, offers().size)
        // "Watch": the ad service's stand-in shows none, and the chapter plays on.
        offers().single().findViewById<View>(R.id.withAds).performClick()
        val player = main.supportFragmentManager.findFragmentByTag("IqraalyPlayerFragment") as IqraalyPlayerFragment
        assertTrue(player.advances())
        assertTrue(offers().isEmpty())
        // The next chapter's gate offers again, once.
        assertTrue(until { player.text(R.id.episode_title) == "Chapter 2" && offers().size == 1 })
        Host.settle(1000)
        assertEquals(1, offers().size)
        // Behind it the next chapter stays paused, as the session tells.
        assertEquals(PlaybackStateCompat.STATE_PAUSED, main.state())
    }

    @Test
    fun paidUserPlaysEveryChapter() {
        val main = paidMain()
        val player = play(main, aboutBook(main, "3"))
        // The first chapter ends and the next one plays; a tap on the last one skips to it.
        assertTrue(until { player.text(R.id.episode_title) == "Chapter 2" })
        player.chapterRow(2).performClick()
        assertTrue(until { player.text(R.id.episode_title) == "Chapter 3" && main.state() == PlaybackStateCompat.STATE_PLAYING })
        assertTrue(player.advances())
        assertFalse(shown(R.id.pop_message))
    }

    @Test
    fun playerControlsAndSleepTimer() {
        val main = Host.main()
        val player = play(main, aboutBook(main, "3"))
        player.view(R.id.play_pause).performClick()
        assertTrue(until { main.state() == PlaybackStateCompat.STATE_PAUSED })
        val paused = player.text(R.id.position)
        Host.settle(1000)
        assertEquals(paused, player.text(R.id.position))
        assertEquals(main.getString(R.string.play), player.view(R.id.play_pause).contentDescription)
        player.view(R.id.play_pause).performClick()
        assertTrue(until { main.state() == PlaybackStateCompat.STATE_PLAYING && player.text(R.id.position) >= 2000L.formatTime() })
        // Back by the seek step, to the chapter's start (the clock may move on more than a second meanwhile).
        val before = player.text(R.id.position)
        player.view(R.id.backward).performClick()
        assertTrue(until { player.text(R.id.position) < before })
        player.view(R.id.narration_speed).performClick()
        assertTrue(until { player.text(R.id.narration_speed) == "1.25x" })
        // Sleep in 8 minutes: the timer shows, and when its alarm goes off playback pauses.
        player.view(R.id.timer_icon).performClick()
        ShadowAlertDialog.getLatestAlertDialog().listView.let { it.performItemClick(it, 1, 1) }
        assertTrue(player.text(R.id.timer).matches(Regex("00:0[78]:\\d\\d")))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        assertTrue(until { main.state() == PlaybackStateCompat.STATE_PAUSED && player.text(R.id.timer).isEmpty() })
    }

    @Test
    fun sleepTimerEndsWithTheChapter() {
        val main = paidMain()
        val player = play(main, aboutBook(main, "3"))
        player.view(R.id.timer_icon).performClick()
        ShadowAlertDialog.getLatestAlertDialog().listView.let { it.performItemClick(it, 6, 6) }
        assertEquals(main.getString(R.string.sleep_timer_chapter_end), player.text(R.id.timer))
        // The chapter ends: the next one is paused at its start, and the timer is spent.
        assertTrue(until { player.text(R.id.episode_title) == "Chapter 2" && main.state() == PlaybackStateCompat.STATE_PAUSED })
        val paused = player.text(R.id.position)
        Host.settle(2000)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, main.state())
        assertEquals(paused, player.text(R.id.position))
        assertTrue(player.text(R.id.timer).isEmpty())
    }

    @Test
    fun playerPanelTabsAnswerAfterASearch() {
        val main = Host.main()
        main.findViewById<View>(R.id.search_box).performClick()
        Host.settle()
        val player = play(main, aboutBook(main, "3"))
        player.view(R.id.bookmark_btn).touch()
        // The panel slides open (Robolectric draws no frames, so the test asks for each frame's scroll).
        val panel = player.view(R.id.sliding_up_panel)
        assertTrue(until { panel.computeScroll(); player.isSliderOpened })
        assertTrue(main.supportFragmentManager.fragments.none { it is LibraryFragment })
    }

    @Test
    fun programsListPlaysAProgram() {
        val main = Host.main()
        main.addProgramsFragment()
        Host.settle()
        val list = main.supportFragmentManager.findFragmentByTag("ProgramsFragment")!!.requireView().findViewById<RecyclerView>(R.id.rv)
        assertTrue(until { list.findViewHolderForAdapterPosition(0) != null })
        val play = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.playPause)
        play.performClick()
        assertTrue(until { main.state() == PlaybackStateCompat.STATE_PLAYING && main.mediaControllerCompat!!.metadata?.description?.mediaId == "1" })
    }

    @Test
    fun unpaidUserCannotDownloadAPaidChapterOrABook() {
        downloadProvider()
        val main = Host.main()
        val page = aboutBook(main, "3")
        val player = play(main, page)
        // The paid chapter's download: the backend refuses its address.
        player.chapterRow(1).findViewById<View>(R.id.download).performClick()
        assertTrue(until { (ShadowToast.getLatestToast()?.view as? TextView)?.text == main.getString(R.string.download_error) })
        player.view(R.id.close).performClick()
        page.findViewById<View>(R.id.include).touch()
        assertTrue(until { shown(R.id.msg) })
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
    }

    /** The device's download provider, which the app checks is enabled, and its free storage (4 GB). */
    private fun downloadProvider() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.providers.downloads"; applicationInfo = ApplicationInfo().also { it.packageName = packageName }
        })
        ShadowStatFs.registerStats(app.externalCacheDir, 1 shl 20, 1 shl 20, 1 shl 20)
    }

    /** The device's download service: it fetches each request to its file, then says the download is complete. */
    private fun downloadService() {
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        for (id in 0L..downloads.requestCount + 1L) {
            val request = shadowOf(downloads.getRequest(id) ?: continue)
            if (request.status == DownloadManager.STATUS_SUCCESSFUL) continue
            val connection = URL(request.uri.toString()).openConnection()
            request.requestHeaders.forEach { connection.setRequestProperty(it.first, it.second) }
            connection.getInputStream().use { File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(it.readBytes()) }
            request.status = DownloadManager.STATUS_SUCCESSFUL
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        }
    }

    @Test
    fun downloadsAChapterAndABookThenPlaysThemOffline() {
        downloadProvider()
        val main = paidMain()
        val page = aboutBook(main, "3")
        val player = play(main, page)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        player.view(R.id.download).performClick()
        assertTrue(until { downloads.requestCount == 1 })
        downloadService()
        assertTrue(until { Host.backend().state.records["download"]?.map { it["episode_id"] } == listOf("301") })
        // The whole book: the chapters not yet downloaded.
        player.view(R.id.play_pause).performClick()
        player.view(R.id.close).performClick()
        page.findViewById<View>(R.id.include).touch()
        assertTrue(until { downloads.requestCount == 3 })
        downloadService()
        assertTrue(until { Host.backend().state.records["download"]?.map { it["episode_id"] }?.toSet() == setOf("301", "302", "303") })
        // Offline: each downloaded chapter plays from its file, decrypted with its token.
        Host.stopBackend()
        main.openDownloadsFragment()
        Host.settle()
        val list = main.supportFragmentManager.findFragmentByTag("BookMarkAndDownloadsFragment")!!.requireView().findViewById<RecyclerView>(R.id.rv)
        assertTrue(until { list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item).performClick()
        assertTrue(until { main.supportFragmentManager.findFragmentByTag("IqraalyPlayerFragment") != null && main.state() == PlaybackStateCompat.STATE_PLAYING })
        assertTrue((main.supportFragmentManager.findFragmentByTag("IqraalyPlayerFragment") as IqraalyPlayerFragment).advances())
    }
}

/**
 * The system's media session service, which Robolectric leaves a no-op: as on a device, a controller's
 * commands reach the session's callback, and the state the session sets reaches its controllers.
 */
@Implements(MediaSessionManager::class)
class MediaSessionService {
    @RealObject
    private lateinit var manager: MediaSessionManager

    @Implementation
    protected fun __constructor__(context: Context) {
        ReflectionHelpers.setField(manager, "mContext", context)
        ReflectionHelpers.setField(manager, "mService", binderProxy<ISessionManager> { m, a ->
            if (m.name == "createSession") Session(a[1] as ISessionCallback).session else null
        })
    }

    private class Session(val callback: ISessionCallback) {
        val controllers = mutableListOf<ISessionControllerCallback>()
        var state: PlaybackState? = null
        var metadata: MediaMetadata? = null
        var queue: ParceledListSlice<*>? = null
        var extras: Bundle? = null
        fun tell(event: (ISessionControllerCallback) -> Unit) = controllers.toList().forEach(event)

        val controller: ISessionController = binderProxy { m, a ->
            when (m.name) {
                "registerCallback" -> controllers.add(a[1] as ISessionControllerCallback)
                "unregisterCallback" -> controllers.removeAll { it.asBinder() == (a[0] as ISessionControllerCallback).asBinder() }
                "getPlaybackState" -> state
                "getMetadata" -> metadata
                "getQueue" -> queue
                "getExtras" -> extras
                "getPackageName" -> RuntimeEnvironment.getApplication().packageName
                else -> {
                    // A command: play(package) reaches onPlay(package, pid, uid), and so on; a bundle crosses as a copy.
                    val name = mapOf("skipToQueueItem" to "onSkipToTrack", "sendCustomAction" to "onCustomAction", "sendCommand" to "onCommand")[m.name]
                        ?: "on" + m.name.replaceFirstChar { it.uppercase() }
                    ISessionCallback::class.java.methods.find { it.name == name && it.parameterCount == a.size + 2 }
                        ?.invoke(callback, a[0], Process.myPid(), Process.myUid(), *a.drop(1).map { if (it is Bundle) it.parcelled() else it }.toTypedArray())
                }
            }
        }

        val session: ISession = binderProxy { m, a ->
            when (m.name) {
                "getController" -> controller
                "setPlaybackState" -> (a[0] as PlaybackState?).let { state = it; tell { c -> c.onPlaybackStateChanged(it) } }
                "setMetadata" -> (a[0] as MediaMetadata?).let { metadata = it; tell { c -> c.onMetadataChanged(it) } }
                "setExtras" -> (a[0] as Bundle?).let { extras = it; tell { c -> c.onExtrasChanged(it) } }
                "sendEvent" -> tell { it.onEvent(a[0] as String, a[1] as Bundle?) }
                "resetQueue" -> { queue = null; tell { it.onQueueChanged(null) } }
                "getBinderForSetQueue" -> ParcelableListBinder(MediaSession.QueueItem::class.java) { list ->
                    ParceledListSlice(list).let { queue = it; tell { c -> c.onQueueChanged(it) } }
                }
                "destroySession" -> tell { it.onSessionDestroyed() }
                else -> null
            }
        }
    }
}

/** The device's download manager as the app queries it: each request's row with its media type, by id and by state. */
@Implements(DownloadManager::class)
class DownloadProvider : ShadowDownloadManager() {
    @Implementation
    override fun query(query: DownloadManager.Query): Cursor {
        val ids = shadowOf(query).ids
        val states = ReflectionHelpers.getField<Int?>(query, "mStatusFlags") ?: 0
        return MatrixCursor(arrayOf(DownloadManager.COLUMN_ID, DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_STATUS,
            DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)).apply {
            for (id in 0L..requestCount + 1L) {
                val request = shadowOf(getRequest(id) ?: continue)
                if ((ids == null || ids.isEmpty() || id in ids) && (states == 0 || states and request.status != 0))
                    addRow(arrayOf(id, request.mimeType, request.status, 0, request.totalSize, request.bytesSoFar))
            }
        }
    }
}

/** The device's audio output: it plays what it is given at its sample rate (Robolectric's takes it all at once). */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var played = 0L
    private var startedAt = -1L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val running = if (startedAt < 0) 0 else (SystemClock.uptimeMillis() - startedAt) * track.sampleRate / 1000
        return minOf(super.getPlaybackHeadPosition().toLong(), played + running).toInt()
    }

    @Implementation
    override fun play() {
        super.play()
        if (startedAt < 0) startedAt = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun native_pause() {
        played = getPlaybackHeadPosition().toLong()
        startedAt = -1
    }

    @Implementation
    override fun flush() {
        super.flush()
        played = 0
    }
}

/** A media controller as the framework has it (Robolectric's shadow answers from its own fields). */
@Implements(MediaController::class)
class FrameworkMediaController

private fun Bundle.parcelled(): Bundle = android.os.Parcel.obtain().run {
    writeBundle(this@parcelled); setDataPosition(0); readBundle()!!.also { recycle() }
}

/** An AIDL interface answered in-process, by its binder as well. */
private inline fun <reified T : IInterface> binderProxy(crossinline answer: (Method, Array<Any?>) -> Any?): T {
    val binder = Binder()
    val proxy = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { self, m, a ->
        when (m.name) {
            "asBinder" -> binder
            "equals" -> self === a[0]
            "hashCode" -> System.identityHashCode(self)
            "toString" -> T::class.java.simpleName
            else -> answer(m, a ?: emptyArray()) ?: when (m.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                java.lang.Float.TYPE -> 0f
                else -> null
            }
        }
    } as T
    binder.attachInterface(proxy, T::class.java.name)
    return proxy
}
