package com.selrario.iqraaly.player

import android.content.Context
import android.content.pm.ParceledListSlice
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
import android.media.AudioTrack
import androidx.recyclerview.widget.RecyclerView
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.selrario.iqraaly.Host
import com.selrario.iqraaly.R
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.player.ui.IqraalyPlayerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/** The player's jobs: a book played from its page, the controls, programs, downloads played offline. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaSessionService::class, FrameworkMediaController::class, PacedAudioTrack::class])
class PlayerJobsTest {
    @After
    fun stop() = Host.stopBackend()

    private val app get() = RuntimeEnvironment.getApplication()

    /** Lets time pass (the clock moves with it) until [done] holds or ten seconds pass; says whether it does. */
    private fun until(done: () -> Boolean): Boolean {
        repeat(100) {
            if (done()) return true
            ShadowSystemClock.advanceBy(Duration.ofMillis(100))
            Host.settle(100)
        }
        return done()
    }

    private fun MainActivity.state() = mediaControllerCompat?.playbackState?.state

    /** Opens a book's page as a tap on a book does (the Book posted on the bus), then taps play. */
    private fun playFromAboutBook(main: MainActivity, bookId: String): IqraalyPlayerFragment {
        BusInstance.bus.post(Gson().fromJson("{\"id\":\"$bookId\",\"name\":\"\"}", Book::class.java))
        Host.settle()
        main.mediaControllerCompat!!.registerCallback(object : android.support.v4.media.session.MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) { println("DBG cb ${System.currentTimeMillis() % 100000} clock=${android.os.SystemClock.uptimeMillis()} $state") }
        })
        main.findViewById<View>(R.id.about_play_book).performClick()
        assertTrue(until { main.state() == PlaybackStateCompat.STATE_PLAYING })
        return main.supportFragmentManager.findFragmentByTag("IqraalyPlayerFragment") as IqraalyPlayerFragment
    }

    private fun IqraalyPlayerFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /** The player's chapter list, opened; the row of the chapter at [index]. */
    private fun IqraalyPlayerFragment.chapterRow(index: Int): View {
        requireView().findViewById<View>(R.id.view_chapters_list).performClick()
        val list = requireView().findViewById<RecyclerView>(R.id.view_chapter_list)
        until { list.findViewHolderForAdapterPosition(index) != null }
        var v: View = list; while (v.parent is View) { println("DBG view ${v.javaClass.simpleName} ${v.width}x${v.height} vis=${v.visibility} shown=${v.isShown}"); v = v.parent as View }
        println("DBG list items=${list.adapter?.itemCount} children=${list.childCount} attached=${list.isAttachedToWindow} layoutReq=${list.isLayoutRequested}")
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** The position shown advances while playing. */
    private fun IqraalyPlayerFragment.advances(): Boolean {
        val before = text(R.id.position)
        return until { text(R.id.position) != before }
    }

    @Test
    fun unpaidUserPlaysABooksFreeChaptersOnly() {
        val main = Host.main()
        val player = playFromAboutBook(main, "3")
        assertEquals("Chapter 1", player.text(R.id.episode_title))
        assertTrue(player.advances())
        // A paid chapter is cut from the book: asked for, it plays nothing and the subscription is offered.
        player.chapterRow(1).performClick()
        assertTrue(until { main.state() == PlaybackStateCompat.STATE_STOPPED })
        assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
    }

    @Test
    fun paidUserPlaysEveryChapter() {
        Host.signIn()
        Host.pay()
        val main = Host.launch() as MainActivity
        val player = playFromAboutBook(main, "3")
        player.chapterRow(2).performClick()
        assertTrue(until { player.text(R.id.episode_title) == "Chapter 3" && main.state() == PlaybackStateCompat.STATE_PLAYING })
        assertTrue(player.advances())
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
                    // A command: play(package) reaches onPlay(package, pid, uid), and so on.
                    val name = mapOf("skipToQueueItem" to "onSkipToTrack", "sendCustomAction" to "onCustomAction", "sendCommand" to "onCommand")[m.name]
                        ?: "on" + m.name.replaceFirstChar { it.uppercase() }
                    ISessionCallback::class.java.methods.find { it.name == name && it.parameterCount == a.size + 2 }
                        ?.invoke(callback, a[0], Process.myPid(), Process.myUid(), *a.drop(1).toTypedArray())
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
