/*
 * Listens to the media session's controller and turns each change of playback state or metadata
 * into a pair of state and media id, pushed through a subject. Pairs that differ from the last one
 * decide whether to post or cancel the player notification. Posting goes through
 * NotificationManager.notify and then tells the listener. Cancelling goes through
 * NotificationManagerCompat. The shown flag links the two paths: pausing or stopping only acts
 * once a notification has been posted, so pausing a session that was never played posts nothing.
 */
package com.selrario.iqraaly.player.managers

import android.app.Service
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationManagerCompat
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.selrario.iqraaly.utility.PLAYER_TYPE_BOOK
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Keeps the player's media notification in step with the session: it is shown when playback
 * starts, updated while it is shown (ongoing only while playing), and removed when playback stops.
 * The listener hears each post and the removal.
 */
class MediaNotificationManager(
    private val service: Service,
    disposables: CompositeDisposable,
    private val mediaSession: MediaSessionCompat,
    private val listener: PlayerNotificationManager.NotificationListener
) {
    companion object {
        /**
         * The one id used for posting, cancelling and the service's foreground notification, so
         * each of them replaces or removes the same notification.
         */
        const val NOTIFICATION_ID = 1
    }

    /**
     * Set by showNotification and cleared by hideNotification. It gates the paused and stopped
     * cases so they never post or cancel a notification that is not shown.
     */
    private var shown = false
    private val changes = PublishSubject.create<Pair<Int, String>>()

    init {
        // distinctUntilChanged drops a pair equal to the last one, such as two metadata callbacks
        // for the same chapter while playing; a new media id or a new state passes. Other states,
        // such as error, fall through the when and change nothing.
        disposables.add(changes.distinctUntilChanged().subscribe { (state, _) ->
            when (state) {
                PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> showNotification()
                PlaybackStateCompat.STATE_PAUSED -> if (shown) showNotification()
                PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.STATE_NONE -> if (shown) hideNotification()
            }
        })
        // Both callbacks ignore their argument and let publish read the current state and metadata
        // afresh.
        mediaSession.controller.registerCallback(object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = publish()
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) = publish()
        })
    }

    private fun publish() = mediaSession.controller.run {
        // A missing playback state counts as STATE_NONE and a missing media id as an empty one, so
        // a bare session still publishes a pair.
        changes.onNext((playbackState?.state ?: PlaybackStateCompat.STATE_NONE) to metadata?.description?.mediaId.orEmpty())
    }

    /** Posts the notification for what plays now, if anything. */
    fun showNotification() {
        val controller = mediaSession.controller
        // Without metadata there is nothing to show, and shown keeps its old value.
        controller.metadata ?: return
        val playing = controller.playbackState?.state.let {
            it == PlaybackStateCompat.STATE_PLAYING || it == PlaybackStateCompat.STATE_BUFFERING
        }
        // Metadata without a player_type string is treated as a book.
        val playerType = controller.metadata.getString("player_type") ?: PLAYER_TYPE_BOOK
        shown = true
        // notify gets true when not playing, while the listener's ongoing flag is playing itself.
        listener.onNotificationPosted(NOTIFICATION_ID, NotificationManager.notify(service, mediaSession, !playing, playerType), playing)
    }

    fun hideNotification() {
        shown = false
        // Cancels by id directly, then reports the cancel as not dismissed by the user.
        NotificationManagerCompat.from(service).cancel(NOTIFICATION_ID)
        listener.onNotificationCancelled(NOTIFICATION_ID, false)
    }
}
