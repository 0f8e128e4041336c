/*
 * Creates the media session in onCreate, gives its token to the browser framework and builds
 * IqraalyPlayerManager on it. Client requests arrive through SessionCallback and are passed on to
 * the manager, with bookmarks saved on pause, stop and destroy. onStartCommand first goes to the
 * foreground with a freshly built notification, then handles media buttons and sleep-timer
 * intents. Only this app's own package may browse, and the single browse level lists the session's
 * current queue.
 */
package com.selrario.iqraaly.player.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.ServiceCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import arrow.core.Option
import arrow.core.none
import com.selrario.iqraaly.base.getSeekValue
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.managers.SLEEP_TIMER_CHOICE_ONE_ID
import com.selrario.iqraaly.managers.SLEEP_TIMER_CHOICE_SEVEN_ID
import com.selrario.iqraaly.managers.getTimerId
import com.selrario.iqraaly.managers.setSleepTimer
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.Chapter
import com.selrario.iqraaly.player.managers.IqraalyPlayerManager
import com.selrario.iqraaly.player.managers.MediaNotificationManager
import com.selrario.iqraaly.player.managers.NotificationManager
import com.selrario.iqraaly.player.managers.saveBookmarkIfBook
import com.selrario.iqraaly.utility.ACTION_SLEEP_TIMER
import com.selrario.iqraaly.utility.ACTION_SLEEP_TIMER_CHAPTER_END
import com.selrario.iqraaly.utility.ACTION_STOP_SLEEP_TIMER_CHAPTER_END
import com.selrario.iqraaly.utility.PLAYER_ACTION_CHANGE_NARRATION_SPEED
import com.selrario.iqraaly.utility.PLAYER_TYPE_BOOK
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Hosts the player: a media session whose transport controls drive IqraalyPlayerManager, for the
 * app's screens (through MediaBrowserCompat), the media notification and media buttons.
 */
class IqraalyPlayerService : MediaBrowserServiceCompat() {

    companion object {
        private const val TAG = "PlayerService"
        /**
         * Root id given to this app's own browser; onLoadChildren ignores the parent id, so any id
         * gets the queue.
         */
        private const val ROOT_ID = "iqraaly_root"

        /** The book, chapter and cover last asked for, kept while the process lives. */
        var lastBook: Option<Book> = none()
        var lastChapterId: Option<String> = none()
        var lastCover: Option<Bitmap> = none()
    }

    /**
     * Set in onCreate before anything else reads it; reading it earlier throws.
     */
    internal lateinit var mediaSession: MediaSessionCompat
    lateinit var iqraalyPlayerManger: IqraalyPlayerManager
    /**
     * Has no field of its own, so each use in this class asks the manager again.
     */
    private val mediaNotificationManager: MediaNotificationManager get() = iqraalyPlayerManger.mediaNotificationManager
    /**
     * The Main dispatcher starts prepareFromMediaId on the main thread. SupervisorJob keeps one
     * failed prepare from cancelling later ones, and the handler only logs the failure.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, t ->
        logE(TAG, "Error while preparing the player", t)
    })

    /** Cancelling the chapter-end timer (while no new one is set) lets the chapter run on. */
    private val stopChapterEndReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Registered without a handler, so onReceive runs on the main thread.
            if (getTimerId(application) != SLEEP_TIMER_CHOICE_SEVEN_ID) iqraalyPlayerManger.stopPlaybackOnNextPeriod = false
        }
    }

    override fun onCreate() {
        super.onCreate()
        mediaSession = MediaSessionCompat(this, TAG).apply {
            setCallback(SessionCallback())
            // Media buttons and controllers reach the session only while it is active.
            isActive = true
        }
        // Lets MediaBrowserCompat clients connect; the framework allows the token to be set only
        // once.
        sessionToken = mediaSession.sessionToken
        iqraalyPlayerManger = IqraalyPlayerManager(this, mediaSession)
        mediaNotificationManager
        val filter = IntentFilter(ACTION_STOP_SLEEP_TIMER_CHAPTER_END)
        // The flag parameter exists from API 33; RECEIVER_NOT_EXPORTED lets only this app's own
        // broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(stopChapterEndReceiver, filter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(stopChapterEndReceiver, filter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Media buttons and the sleep timer start the service as a foreground service: it goes to
        // the foreground at once, and stays there only while playing. The playing notification's
        // start (PLAY_MEDIA) only keeps the service started: a pause made since holds.
        val playing = iqraalyPlayerManger.player.playWhenReady
        // notify gets true when playWhenReady is false, read before the intent below is handled,
        // so a play button press starts from a paused-looking notification.
        startForeground(MediaNotificationManager.NOTIFICATION_ID, NotificationManager.notify(this, mediaSession, !playing, playerType()))
        when (intent?.action) {
            // Turns the intent's key event into session calls such as SessionCallback's onPlay or
            // onPause.
            Intent.ACTION_MEDIA_BUTTON -> MediaButtonReceiver.handleIntent(mediaSession, intent)
            ACTION_SLEEP_TIMER -> {
                // The timer has fired: playback pauses and the stored choice is set to
                // SLEEP_TIMER_CHOICE_ONE_ID.
                iqraalyPlayerManger.pause()
                application.setSleepTimer(SLEEP_TIMER_CHOICE_ONE_ID)
            }
            // Playback keeps running; only the manager's flag is set.
            ACTION_SLEEP_TIMER_CHAPTER_END -> iqraalyPlayerManger.stopPlaybackOnNextPeriod = true
        }
        // Checked after the intent is handled, so a media-button pause leaves the foreground here.
        // Without metadata the notification is removed; with metadata it is detached and stays
        // shown, no longer tied to the service.
        if (!iqraalyPlayerManger.player.playWhenReady) ServiceCompat.stopForeground(
            this, if (mediaSession.controller.metadata == null) ServiceCompat.STOP_FOREGROUND_REMOVE else ServiceCompat.STOP_FOREGROUND_DETACH
        )
        // If the process is killed, the service is not recreated for this start.
        return START_NOT_STICKY
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? =
        if (clientPackageName == packageName) BrowserRoot(ROOT_ID, null) else null

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // parentId is not checked. Each queue entry's description becomes a playable item, and an
        // absent queue gives an empty list.
        result.sendResult(mediaSession.controller.queue.orEmpty().map {
            MediaBrowserCompat.MediaItem(it.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
        }.toMutableList())
    }

    override fun onDestroy() {
        iqraalyPlayerManger.saveBookmarkIfBook()
        unregisterReceiver(stopChapterEndReceiver)
        // Cancelling the scope stops any pending prepareFromMediaId before the manager and then
        // the session are released.
        scope.cancel()
        iqraalyPlayerManger.release()
        mediaSession.release()
        super.onDestroy()
    }

    /**
     * The chapters queued for a book: all of its chapters, in order (a bookmark is found by its
     * chapter's place in the book), or none when the chapter asked for is not among them, as when
     * the subscription gate took it out.
     */
    fun getListToPlayForId(book: Book, chapterId: String): List<Chapter> =
        book.chapterList.orEmpty().takeIf { chapters -> chapters.any { it.id == chapterId } }.orEmpty()

    /**
     * Mixes chapter fields (id, title, file URI) with book fields (narrator, author, book name,
     * cover), and keeps token, is_paid and is_downloaded as custom string keys. No player_type key
     * is set, so playerType() reads such metadata as a book. No duration is set either, so the
     * fragment's showMetadata leaves its duration text alone.
     */
    fun mapChapterToMediaMetaData(chapter: Chapter, book: Book, cover: Bitmap): MediaMetadataCompat =
        MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, chapter.id)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, chapter.title)
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, chapter.file)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, book.narratorName)
            .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, book.author)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, book.name)
            .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, cover)
            .putString("token", chapter.token)
            .putString("is_paid", chapter.isPaid)
            .putString("is_downloaded", chapter.isDownloaded)
            .build()

    /**
     * Missing metadata and a missing player_type key both mean a book.
     */
    private fun playerType() = mediaSession.controller.metadata?.getString("player_type") ?: PLAYER_TYPE_BOOK

    private fun seekBy(offset: Long) = iqraalyPlayerManger.run {
        // Clamped at 0 below and, when the duration is known, at the duration above. For example,
        // position 5 000 minus 10 000 gives 0, and 58 000 plus 10 000 in a 60 000 track gives 60
        // 000.
        val position = (getCurrentPosition() + offset).coerceAtLeast(0L)
        seekTo(if (getDuration() > 0) position.coerceAtMost(getDuration()) else position)
    }

    private inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) {
            // A missing bundle becomes an empty one; the work runs in the scope, so it is
            // cancelled when the service is destroyed.
            scope.launch { prepareFromMediaId(extras ?: Bundle(), mediaId) }
        }

        /**
         * Prepares the player directly, without going through the manager.
         */
        override fun onPrepare() = iqraalyPlayerManger.player.prepare()

        override fun onPlay() = iqraalyPlayerManger.play()

        override fun onPause() {
            iqraalyPlayerManger.pause()
            // The bookmark is saved after pausing, so it holds the position where playback
            // stopped.
            iqraalyPlayerManger.saveBookmarkIfBook()
        }

        override fun onStop() {
            iqraalyPlayerManger.saveBookmarkIfBook()
            // The notification is cancelled first. If the manager then reports a stopped state,
            // MediaNotificationManager finds shown false and does not cancel again.
            mediaNotificationManager.hideNotification()
            iqraalyPlayerManger.stop()
        }

        override fun onSkipToNext() = iqraalyPlayerManger.next()

        override fun onSkipToPrevious() = iqraalyPlayerManger.previous()

        override fun onSkipToQueueItem(id: Long) = iqraalyPlayerManger.skipTo(id)

        override fun onSeekTo(pos: Long) = iqraalyPlayerManger.seekTo(pos)

        /**
         * Fast forward and rewind both move by getSeekValue, clamped in seekBy.
         */
        override fun onFastForward() = seekBy(getSeekValue().toLong())

        override fun onRewind() = seekBy(-getSeekValue().toLong())

        override fun onCustomAction(action: String?, extras: Bundle?) {
            // seek_f and seek_b are the names the fragment sends for its forward and back buttons.
            // rePushPlayerNotification posts the notification even when it was hidden, as long as
            // metadata exists. Unknown actions are ignored.
            when (action) {
                "seek_f" -> onFastForward()
                "seek_b" -> onRewind()
                "rePushPlayerNotification" -> mediaNotificationManager.showNotification()
                PLAYER_ACTION_CHANGE_NARRATION_SPEED -> iqraalyPlayerManger.changeNarrationSpeed()
            }
        }
    }
}
