/*
 * Plays audio for a service through one ExoPlayer and mirrors what it does into a
 * MediaSessionCompat as playback state and metadata. The content is either a book, played as a
 * playlist of chapters, or a single program. The two prepare methods, run under the mutex, build
 * the media and start playback: a downloaded chapter is read from an encrypted file using a key
 * and IV taken from its decrypted token, and any other chapter is streamed over HTTP. Player and
 * analytics listeners then react to state changes, chapter transitions and track changes by
 * posting session state, reporting listening sessions through ReportManager, and pausing free
 * books behind rewarding ads. The shared fields playList, uris, book, playerType and lastIndex are
 * written during preparation and read by navigation, reporting and metadata code.
 */
package com.selrario.iqraaly.player.managers

import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Base64
import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.Try
import arrow.core.Tuple2
import arrow.core.Tuple3
import arrow.core.fix
import arrow.core.getOrElse
import arrow.core.none
import arrow.core.some
import arrow.core.toOption
import arrow.instances.option.monad.monad
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selrario.iqraaly.analytics.local.engine.AnalyticsEngine
import com.selrario.iqraaly.base.*
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.UpdateSeekBar
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.LogManager
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.managers.download.IqraalyDownloadManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.Program
import com.selrario.iqraaly.model.Spot
import com.selrario.iqraaly.player.iqraalyplayer.datasource.IqraalyHttpDataSource
import com.selrario.iqraaly.player.iqraalyplayer.factory.EncryptedFileDataSourceFactory
import com.selrario.iqraaly.pref.SharedPreferencesNameRepository
import com.selrario.iqraaly.pref.UserPreference
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import java.io.UnsupportedEncodingException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * As a Runnable, the manager drives the seek-bar loop on the shared handler. The loop starts when
 * the player is READY with playWhenReady set. It stops through removeCallbacks on pause, end of
 * playback, the ads gate and release.
 */
class IqraalyPlayerManager(val service: Service, private val mediaSession: MediaSessionCompat) :
    Runnable {

    private val logManager: LogManager by lazy { LogManager(service.application) }

    private val bookManager: BookManager by lazy {
        BookManager.getManager(
            service.application,
            SchedulerProvider.getInstance()
        )
    }

    private val userPreference: UserPreference by lazy { UserPreference(service.applicationContext!!) }

    /**
     * The single player instance, built in init. It is released only in release(), and after that
     * none of its methods may be called.
     */
    val player: ExoPlayer
    /**
     * Set from the notification's ongoing flag and cleared on pause or end of playback.
     * stopServiceWithRemoveNotification does anything only while this is false.
     */
    internal var ongoing = false
    /**
     * Serializes the preparation steps, so that clearing and refilling the playlist for one book
     * cannot interleave with another prepare call.
     */
    internal val mutex = Mutex()
    /**
     * Only the exact value "player_type_book" means book mode. Any other value is treated as a
     * program by getPlayerType and reportSession.
     */
    internal var playerType = "player_type_book"
    /**
     * Assigned once program tokens arrive. reportProgram passes it to the report.
     */
    internal var program: Program? = null
    /**
     * Stays none until the first preparePlayerForBook. Promotion, ads, bookmark and analytics
     * logic all read it.
     */
    internal var book: Option<Book> = none()
    /**
     * Holds the Rx subscriptions started here and the one passed to the notification manager.
     * release() clears them all.
     */
    private val disposables = CompositeDisposable()

    private val adsPreference: SharedPreferencesNameRepository by lazy {
        SharedPreferencesNameRepository.create(
            service.applicationContext!!
        )
    }
    /**
     * Refreshed from preferences by checkAdsWatched after every track change.
     */
    internal var adsWatched = false
    /**
     * Updated on player errors and explicit seeks.
     */
    private var lastPosition = 0L
    /**
     * Written here only in onPlayerError, where it records the window index at the time of
     * failure. The auto-transition listener reads it as the chapter to report.
     */
    internal var lastIndex = 0

    private val downloadManager = IqraalyDownloadManager(service.application)
    /**
     * Receives this manager so it can read the player and the playlist state when it reports.
     */
    internal val reportManager = ReportManager(service.application, this)
    internal val bookmarkManager = BookmarkManager(service.application)

    /**
     * This builder is reused for every state. Extras are set only when they are non-null, so the
     * last bundle carries over into later states until another one replaces it.
     */
    private val playbackStateBuilder = PlaybackStateCompat.Builder()
    /**
     * Computed once, blocking, on first access, which makes it fixed for this manager's life. The
     * showSubscriptionPromotion and showRewardingAds methods query billing again on every call.
     */
    val isSubscribed: Boolean by lazy { BillingManager.isSubscribedBlocking(service.application) }

    companion object {
        /**
         * Delay in milliseconds between seek-bar updates posted by run().
         */
        private const val INTERVAL_UPDATE = 1000L
        /**
         * Created without a Looper argument, so it binds to the looper of the thread that first
         * loads the companion object. Every manager instance shares it.
         */
        private val handler = Handler()
        private const val TAG = "IqraalyPlayerManager"

        /**
         * Keys of the playback-state extras that describe the current book to session controllers.
         */
        const val BOOK_NAME = "book_name"
        const val BOOK_IMAGE = "book_image"
        const val SHOW_SUBSCRIPTION_PROMOTION_KEY = "show_subscription_promotion_key"
        const val SHOW_REWARDING_ADS_KEY = "show_rewarding_ads_key"
        const val ACTION_PLAY_MEDIA = "PLAY_MEDIA"
        const val IS_TRACK_CHANGED = "is_track_changed"
    }

    /**
     * Guards against registering noisyReceiver twice and against unregistering it when it was
     * never registered.
     */
    private var isNoisyRegistered = false
    /**
     * Pauses playback when the platform broadcasts that audio is becoming noisy, for example when
     * headphones are unplugged.
     */
    private val noisyReceiver: BroadcastReceiver
    /**
     * Acquired when a book is prepared and released in release(), so that Wi-Fi stays up while
     * chapters stream.
     */
    private val wifiLock: WifiManager.WifiLock
    /**
     * Chapter metadata for the current book. Chapters are looked up by the player's window index,
     * so the list order must match the order of the media sources.
     */
    internal var playList: Option<List<MediaMetadataCompat>> = none()
    /**
     * Mapped from playList's uris, so it has the same order and size. previous() and next() use
     * its size to wrap around.
     */
    internal var uris: Option<List<Uri>> = none()
    /**
     * Set on every track change, so that the first READY-and-playing state afterwards carries the
     * book extras once. It is cleared when that bundle is built.
     */
    private var isTrackChanged: Boolean = true
    private var isStoped: Boolean = true

    init {
        val trackSelector = DefaultTrackSelector(service)
        // Seek forward and seek back both use the app's configured seek value. Passing true with
        // the audio attributes lets the player manage audio focus itself.
        player = ExoPlayer.Builder(service)
            .setTrackSelector(trackSelector)
            .setSeekForwardIncrementMs(service.getSeekValue().toLong())
            .setSeekBackIncrementMs(service.getSeekValue().toLong())
            .setAudioAttributes(AudioAttributes.DEFAULT, true)
            .build()

        noisyReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                pause()
            }
        }
        val wifiManager =
            service.application.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // WIFI_MODE_FULL keeps the Wi-Fi radio fully active while the lock is held.
        wifiLock =
            wifiManager.createWifiLock(
                WifiManager.WIFI_MODE_FULL,
                "IqraalyWifiLock"
            )

        // This listener reports a chapter only when playback moves on by itself. Seeks and user
        // skips reach the Player.Listener below instead.
        player.analyticsCollector.addListener(object : AnalyticsListener {
            override fun onPositionDiscontinuity(
                eventTime: AnalyticsListener.EventTime,
                reason: Int
            ) {
                if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                    reportManager.stop()
                    // The event comes after the move, so the chapter just left is the last index.
                    val chapterIndex = Option.monad().binding {
                        // The first bind unwraps the Try result, turned into an Option, and the
                        // second unwraps the Option<String> id. The id must then parse as an Int.
                        // For example, id "42" reports chapter 42, while a missing playlist or an
                        // id like "abc" gives None and is only logged.
                        val chapterId = getLastPlayingChapterId(lastIndex).toOption().bind().bind()
                        Option.fromNullable(chapterId.toIntOrNull()).bind()
                    }.fix()
                    when (chapterIndex) {
                        is Some -> {
                            // Offline, the finished chapter is not reported and the report timer
                            // stays stopped until the next READY-and-playing state starts it
                            // again.
                            if (service.applicationContext.isConnectedToInternet()) {
                                reportManager.report(chapterIndex.t, getPlayerType(), program)
                                reportManager.reset()
                                reportManager.start()
                            }
                        }
                        is None -> {
                            logE(
                                TAG,
                                "Error can not get chapter androidId :( @2"
                            )
                        }
                    }
                }
            }
        })
        // Each callback moves its work onto the main thread. Any exception is sent to
        // phAnalyticsCapture together with the collected logs.
        player.addListener(object : Player.Listener {

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, t ->
                    phAnalyticsCapture(
                        t.message ?: "Error",
                        logManager.getLogs(),
                        "IqraalyPlayerManager - onPlaybackParametersChanged"
                    )
                }) {
                    // Runs when the speed changes, so that the session state is posted again with
                    // the new speed, which setPlaybackState reads from the player. An idle player
                    // is shown as stopped, and otherwise playWhenReady chooses playing or paused.
                    if (player.playbackState == Player.STATE_IDLE) {
                        setPlaybackState(PlaybackStateCompat.STATE_STOPPED)
                    } else {
                        setPlaybackState(
                            if (player.playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                            player.currentPosition,
                            null
                        )
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                // Initializes Firebase before fetching the Crashlytics instance, so recording
                // still works if Firebase is not yet set up in this process.
                FirebaseApp.initializeApp(service.applicationContext)
                val firebaseCrashlytic: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

                // Only the message is kept, so the recorded stack trace points here rather than
                // into the player.
                val throwable = Throwable(error.message)
                firebaseCrashlytic.recordException(throwable)

                GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, t ->
                    phAnalyticsCapture(
                        t.message ?: "Error",
                        logManager.getLogs(),
                        "IqraalyPlayerManager - onPlayerError"
                    )
                }) {
                    // Saves where playback failed: the position and the window index.
                    lastPosition = player.currentPosition
                    lastIndex = player.currentWindowIndex
                    logE(TAG, "${error.message}")
                }
            }

            override fun onPositionDiscontinuity(reason: Int) {
                GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, t ->
                    phAnalyticsCapture(
                        t.message ?: "Error",
                        logManager.getLogs(),
                        "IqraalyPlayerManager - onPositionDiscontinuity"
                    )
                }) {
                    // Hands the reason to the manager's own discontinuity handling.
                    this@IqraalyPlayerManager.onPositionDiscontinuity(reason)
                }
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, t ->
                    phAnalyticsCapture(
                        t.message ?: "Error",
                        logManager.getLogs(),
                        "IqraalyPlayerManager - onPlayerStateChanged"
                    )
                }) {
                    // While stopPlaybackOnNextPeriod is true, every state change is ignored and no
                    // session state is posted.
                    if (!stopPlaybackOnNextPeriod) {
                        when (playbackState) {
                            Player.STATE_READY -> {
                                if (playWhenReady) {
                                    // Playing: starts the report timer and the seek-bar loop, then
                                    // posts PLAYING.
                                    reportManager.start()
                                    handler.post(this@IqraalyPlayerManager)
                                    setPlaybackState(
                                        PlaybackStateCompat.STATE_PLAYING,
                                        player.currentPosition,
                                        if (isTrackChanged) {
                                            // The bundle is built only when a book is loaded. With
                                            // no book the extras are null and isTrackChanged stays
                                            // true, so the next READY state tries again.
                                            book.orNull()?.let { currentBook ->
                                                Bundle().apply {
                                                    putString(BOOK_NAME, currentBook.name)
                                                    putString(BOOK_IMAGE, currentBook.cover)
                                                    putBoolean(SHOW_SUBSCRIPTION_PROMOTION_KEY, showSubscriptionPromotion())
                                                    isTrackChanged = false
                                                }
                                            }
                                        } else null
                                    )
                                    // Refreshes the metadata after the state, so controllers see
                                    // the chapter that is now playing.
                                    setMetaData()
                                } else {
                                    // Paused while ready: stops reporting and the seek-bar loop
                                    // and marks the notification as not ongoing.
                                    reportManager.stop()
                                    this@IqraalyPlayerManager.ongoing = false
                                    handler.removeCallbacks(this@IqraalyPlayerManager)
                                    setPlaybackState(
                                        PlaybackStateCompat.STATE_PAUSED,
                                        player.currentPosition
                                    )
                                }
                            }
                            Player.STATE_BUFFERING -> {
                                setPlaybackState(
                                    PlaybackStateCompat.STATE_BUFFERING,
                                    player.currentPosition
                                )
                            }
                            Player.STATE_IDLE -> {
                                setPlaybackState(
                                    PlaybackStateCompat.STATE_PAUSED,
                                    player.currentPosition
                                )
                                // Clearing the flag here means a track change followed by an idle
                                // state posts no book extras on the next READY.
                                isTrackChanged = false
                            }
                            // Handled late: a book or chapter chosen since, no longer ended, plays on.
                            Player.STATE_ENDED -> if (player.playbackState == Player.STATE_ENDED) {
                                // Reports the finished session before playback is stopped.
                                reportSession()
                                // Leaves the player paused at the end, so that later states go
                                // through the paused branch until play() is called.
                                player.playWhenReady = false
                                this@IqraalyPlayerManager.ongoing = false
                                handler.removeCallbacks(this@IqraalyPlayerManager)
                                setPlaybackState(
                                    PlaybackStateCompat.STATE_PAUSED,
                                    player.currentPosition
                                )
                                isTrackChanged = false
                                isStoped = true
                            }
                        }
                    }
                }
            }

            // Runs the rewarding-ads gate on each track change. For example, with no subscription,
            // a free book (isPaid "0") and a "Rewarding_Ads" spot configured, playback is torn
            // down and ads are marked as not watched. With a paid book, or while subscribed, ads
            // are marked as watched and playback goes on.
            override fun onTracksChanged(trackGroups: Tracks) {
                super.onTracksChanged(trackGroups)

                // The first test uses the cached isSubscribed, while showRewardingAds checks
                // billing again itself.
                if (!isSubscribed && showRewardingAds() && initRewardingAds().isNotNull()) {
                    unregisterReceiver()
                    handler.removeCallbacks(this@IqraalyPlayerManager)
                    stopServiceWithRemoveNotification()
                    saveWatchedAds(false)
                    player.playWhenReady = false
                } else {
                    saveWatchedAds(true)
                }
                // Read once saved: whether this track's ads gate holds.
                checkAdsWatched()
                // Marks the new track, so the next READY-and-playing state sends the book extras.
                isTrackChanged = true
                isStoped = false
            }

        })
    }

    /**
     * Returns null when no ad spots are stored or when none is named "Rewarding_Ads". Otherwise it
     * returns the first spot with that name.
     */
    private fun initRewardingAds(): Spot? {
        val admobSpots = userPreference.getAdmobSpots()
        return if (admobSpots.isNullOrEmpty()) {
            null
        } else {
            admobSpots.find { it.spotName == "Rewarding_Ads" }
        }
    }

    /**
     * Writes the flag asynchronously. The subscription is kept in disposables so that release()
     * can clear it.
     */
    private fun saveWatchedAds(adsWatched: Boolean) {
        disposables.add(
            adsPreference
                .saveAdsWatched(adsWatched)
                .subscribe()
        )
    }

    /**
     * On an error the callback does nothing, so adsWatched keeps its previous value.
     */
    private fun checkAdsWatched() {
        disposables.add(
            adsPreference
                .isAdsWatched()
                .subscribe({
                    adsWatched = it
                }, {

                })
        )
    }

    /**
     * Registers the receiver at most once. The flag is set after every call, so a repeated call is
     * a no-op.
     */
    private fun registerNoisyReceiver() {
        val filter = IntentFilter().apply {
            addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        }
        if (!isNoisyRegistered) {
            service.registerReceiver(noisyReceiver, filter)
        }
        isNoisyRegistered = true
    }

    /**
     * If the unregister call throws, the stack trace is printed and the flag stays set. On
     * success, including when nothing was registered, the flag becomes false.
     */
    private fun unregisterReceiver() =
        Try { if (isNoisyRegistered) service.unregisterReceiver(noisyReceiver) }
            .fold({ it.printStackTrace() }, { isNoisyRegistered = false })

    /**
     * Public switch read by onPlayerStateChanged. While it is true, no player state reaches the
     * media session.
     */
    var stopPlaybackOnNextPeriod = false

    fun getCurrentPosition() = player.currentPosition

    /**
     * Does nothing when offline. Once online, it requests tokens for the program. On success it
     * starts playback, records the program, restarts reporting and the noisy-receiver state,
     * publishes the metadata and plays. On failure, or on any exception in the coroutine, it logs,
     * captures analytics and pauses.
     */
    suspend fun preparePlayerForProgram(program: Program, cover: Bitmap?) {
        mutex.withLock {
            GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, t ->
                logE(TAG, "Error while preparing player CoroutineExceptionHandler:", t)
                phAnalyticsCapture(t.message ?: "Error",
                    logManager.getLogs(),
                    "IqraalyPlayerManager - preparePlayerForProgram")
                pause()
            }) {
                if (service.applicationContext.isConnectedToInternet()) {
                    disposables.add(downloadManager.requestTokens(program)
                        .subscribe({ chapter ->
                            startProgramPlayback(program, cover)
                            // The program is recorded only after playback has started, and
                            // reportProgram reads it from here.
                            this@IqraalyPlayerManager.program = program
                            reportManager.reset()
                            reportManager.start()
                            unregisterReceiver()

                            // The metadata carries playerType, so controllers can tell a program
                            // from a book. Its title and uri come from the chapter returned with
                            // the tokens.
                            mediaSession.setMetadata(
                                MediaMetadataCompat.Builder()
                                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, program.id)
                                    .putString("player_type", playerType)
                                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, chapter.chapterName)
                                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, chapter.sourceURL)
                                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, cover)
                                    .build()
                            )

                            player.playWhenReady = true
                        }, {
                            logE(TAG, "Error while preparing player requestTokens:", it)
                            phAnalyticsCapture(it.message ?: "Error",
                                logManager.getLogs(),
                                "IqraalyPlayerManager - preparePlayerForProgram - requestTokens")
                            pause()
                        }))
                }
            }
        }
    }

    /**
     * Book ids must be numeric, because toInt() throws NumberFormatException on any other string.
     */
    private fun createBookState() {
        book.map {
            AnalyticsEngine.createBookStateIfNotExists(it.id.toInt())
        }
    }

    internal fun getPlayerType() = if (playerType == "player_type_book") {
        ReportManager.MediaType.Book
    } else {
        ReportManager.MediaType.Program
    }

    /**
     * Reports whatever was playing, switches to book mode, replaces the playlist and book, and
     * builds one media source per chapter in playlist order. It then starts at chapterToSkipTo.
     * With an empty playlist it posts STOPPED with the book extras instead of playing.
     */
    suspend fun preparePlayerForBook(
        playList: List<MediaMetadataCompat>,
        book: Book,
        chapterToSkipTo: String,
        downloaded: Boolean
    ) {
        mutex.withLock {
            // Acquired only when not already held, so repeated prepares take the lock just once.
            if (!wifiLock.isHeld) {
                wifiLock.acquire()
            }

            // This must run before playList, book and playerType are replaced, so that the old
            // session is reported under its own mode and chapter.
            if (playerType == "player_type_book") {
                reportBook()
            } else {
                reportProgram()
            }

            playerType = "player_type_book"

            withContext(Dispatchers.Main) {
                // The player is driven from the main thread, so clearing its items is done there.
                player.clearMediaItems()
            }
            this@IqraalyPlayerManager.playList = playList.toOption()
            this@IqraalyPlayerManager.book = book.some()
            createBookState()
            this@IqraalyPlayerManager.uris = playList.map { it.uri }.some()

            val mediaSources = mutableListOf<ProgressiveMediaSource>()

            when (val uris = this@IqraalyPlayerManager.uris) {
                is Some -> {
                    uris.t
                        .withIndex()
                        .forEach { (index, uri) ->
                            // A downloaded chapter plays from its file, decrypted with its token.
                            if (downloadManager.isDownloaded(playList[index].id)) {
                                // If a downloaded chapter's token is missing or fails to decrypt,
                                // the chapter falls back to streaming from its uri.
                                tokenToRawToken(playList, index).fold(
                                    { mediaSources.add(internalPrepare(IqraalyHttpDataSource.IqraalyHttpDataSourceFactory(), index, playList, uri)) },
                                    { rawToken ->
                                        getKeyIv(rawToken).fold(
                                            {
                                                log(TAG, "preparePlayerForBook : Error while getting key iv pairs")
                                                mediaSources.add(internalPrepare(IqraalyHttpDataSource.IqraalyHttpDataSourceFactory(), index, playList, uri))
                                            },
                                            { keyIv ->
                                                mediaSources.add(
                                                    internalPrepare(
                                                        EncryptedFileDataSourceFactory(
                                                            "AES/CTR/NoPadding",
                                                            keyIv.a,
                                                            keyIv.b,
                                                            null
                                                        ), index, playList, uri
                                                    )
                                                )
                                            }
                                        )
                                    }
                                )
                            } else
                                mediaSources.add(internalPrepare(IqraalyHttpDataSource.IqraalyHttpDataSourceFactory(), index, playList, uri))
                        }
                }
                is None -> {
                    log(TAG, "preparePlayerForBook : Error uris is null can not prepare player")
                }
            }

            // Every chapter adds one source, so the list is empty only when the playlist is empty.
            if (mediaSources.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    // The sources are handed to startBookPlayback together with the chapter to
                    // start from. The noisy receiver is then armed and playback starts.
                    startBookPlayback(mediaSources, book, chapterToSkipTo)
                    registerNoisyReceiver()
                    player.playWhenReady = true
                }
            } else {
                setPlaybackState(
                    PlaybackStateCompat.STATE_STOPPED,
                    extras = Bundle().apply {
                        putString(BOOK_NAME, book.name)
                        putString(BOOK_IMAGE, book.cover)
                        putBoolean(SHOW_SUBSCRIPTION_PROMOTION_KEY, showSubscriptionPromotion())
                    }
                )
                log(TAG, "preparePlayerForBook : Error media sources is empty!")
            }
        }
    }

    /**
     * Reports the current chapter only when a playlist and a book are loaded and the current
     * chapter id is numeric. Otherwise, as on the very first preparation, it only logs. For
     * example, playing chapter id "7" stops the timer, reports 7 and resets the timer.
     */
    internal fun reportBook() {
        Option.monad().binding {
            val playList = this@IqraalyPlayerManager.playList.bind()
            val book = this@IqraalyPlayerManager.book.bind()
            val chapterId = getCurrentPlayingChapterId().toOption().bind().bind()
            val index = Option.fromNullable(chapterId.toIntOrNull()).bind()
            Tuple3(playList, book, index)
        }.fix().fold({
            log(TAG, "prepare player : first time to prepare not reporting")
        }, { (_, _, index) ->
            reportManager.stop()
            reportManager.report(index)
            reportManager.reset()
        })
    }

    /**
     * Like reportBook, but it does not need a book. It reports as a program and passes the
     * recorded program.
     */
    internal fun reportProgram() {
        Option.monad().binding {
            val playList = this@IqraalyPlayerManager.playList.bind()
            val chapterId = getCurrentPlayingChapterId().toOption().bind().bind()
            val index = Option.fromNullable(chapterId.toIntOrNull()).bind()
            Tuple2(playList, index)
        }.fix().fold({
            log(TAG, "prepare player : first time to prepare not reporting")
        }, { (_, index) ->
            reportManager.stop()
            reportManager.report(index, ReportManager.MediaType.Program, program)
            reportManager.reset()
        })
    }

    /** Reports the session of what plays now, as the book or program it is. */
    private fun reportSession() = if (playerType == "player_type_book") reportBook() else reportProgram()

    /**
     * Seeks to chapterIdToSkipTo and picks a start position inside it. A bookmark for that chapter
     * gives its saved position. With bookmarks but none for this chapter, the recently played
     * position is used if that chapter was the recent one, and otherwise the chapter start. With
     * no bookmarks at all the chapter start is used.
     */
    internal fun skipToBookmark(book: Book, chapterIdToSkipTo: String) {
        log(TAG, "skipToBookmark $book  : $chapterIdToSkipTo")
        val bookmarks = bookmarkManager.getBookmarks(book.id, book.isPaid == "1")
        // Gives -1 both when chapterList is null and when no chapter has that id.
        val index = book.chapterList?.indexOfFirst { it.id == chapterIdToSkipTo } ?: -1

        if (index != -1) {
            if (bookmarks.isNullOrEmpty()) {
                player.seekTo(index, 0L)
            }

            bookmarks?.let { bookmarkItems ->
                val bookmark = bookmarkItems.find {
                    log(TAG, "skipToBookmark$it")
                    it.chapterId == chapterIdToSkipTo
                }
                bookmark.toOption()
                    .fold({
                        // The recent id is turned into a string so it can be compared with the
                        // string chapter id.
                        val recentChapterId = "${userPreference.getRecentChapterId()}"
                        val recentChapterPosition = userPreference.getRecentChapterPosition()
                        if (recentChapterId == chapterIdToSkipTo) {
                            player.seekTo(index, recentChapterPosition)
                        } else {
                            player.seekTo(index, 0L)
                        }
                    },
                        {
                            player.seekTo(index, it.position)
                        })
            }
        } else {
            log(TAG, "skipToBookmark : Error can not find a chapter with this androidId")
        }
    }

    /**
     * An encrypted factory reads the downloaded file at the path stored for the chapter id, and
     * the uri is not used. Any other factory streams from the uri.
     */
    private fun internalPrepare(
        dataSourceFactory: DataSource.Factory,
        index: Int,
        playList: List<MediaMetadataCompat>,
        uri: Uri
    ) = if (dataSourceFactory is EncryptedFileDataSourceFactory) {
        ProgressiveMediaSource.Factory { dataSourceFactory.createDataSource() }
            .createMediaSource(
                MediaItem.fromUri(
                    Uri.parse(
                        downloadManager.getFilePath(
                            playList[index].id
                        )
                    )
                )
            )
    } else {
        ProgressiveMediaSource.Factory { dataSourceFactory.createDataSource() }
            .createMediaSource(MediaItem.fromUri(uri))
    }

    /**
     * The first 16 characters become the key and the next 16 the IV, both as UTF-8 bytes. With
     * single-byte characters, that gives a 16-byte AES key and a 16-byte IV. Any length other than
     * 32 gives none.
     */
    private fun getKeyIv(rawToken: String): Option<Tuple2<ByteArray, ByteArray>> =
        if (rawToken.length == 32) {
            val aesKey = rawToken.substring(0, 16).toByteArray(Charsets.UTF_8)
            val aesIv = rawToken.substring(16, 32).toByteArray(Charsets.UTF_8)
            Tuple2(aesKey, aesIv).some()
        } else {
            none()
        }

    /**
     * Gives none for a null or blank token, and also when decryption throws.
     */
    private fun tokenToRawToken(
        playList: List<MediaMetadataCompat>,
        index: Int
    ): Option<String> {
        val token = playList[index].token
        return if (!token.isNullOrBlank()) {
            Try { decrypt(token) }.fold({
                none()
            }, {
                it.some()
            })
        } else {
            none()
        }
    }

    /**
     * play() and pause() only set playWhenReady. The resulting state change is handled in
     * onPlayerStateChanged.
     */
    fun play() {
        player.playWhenReady = true
    }

    fun pause() {
        player.playWhenReady = false
    }

    fun changeNarrationSpeed() {
        // Takes the next value in the app's narration-speed sequence. Pitch stays at 1.
        val nextNarrationSpeed = player.playbackParameters.speed.getNextNarrationSpeed()
        val playbackParameters = PlaybackParameters(nextNarrationSpeed, 1F)
        player.playbackParameters = playbackParameters
    }

    fun setNarrationSpeed(narrationSpeed: Option<Float>) {
        // Uses the default narration speed when no speed is given.
        val narrationSpeedVal = narrationSpeed.getOrElse { IqraalyPlayerManagerDefaultNarrationSpeed() }
        val playbackParameters = PlaybackParameters(narrationSpeedVal, 1F)
        player.playbackParameters = playbackParameters
    }

    /**
     * Saves a bookmark for the chapter being left, then jumps to the start of chapter index if
     * that index is valid. If a book is loaded, it then seeks to the saved bookmark position of
     * the chapter now current, if one exists. An out-of-range index skips the jump, but the
     * bookmark lookup still runs for the current chapter.
     */
    fun skipTo(index: Long) {
        bookmarkManager.saveBookmark(this@IqraalyPlayerManager)
        if (isValidSeekIndex(index.toInt())) {
            player.seekTo(index.toInt(), 0L)
        }
        book.map {
            val bookmarks = bookmarkManager.getBookmarks(it.id, it.isPaid == "1")
            when (val chapterId = getCurrentPlayingChapterId()) {
                is Either.Right -> {
                    when (val chapterIdT = chapterId.b) {
                        is Some -> {
                            bookmarks?.find { it.chapterId == chapterIdT.t }?.apply {
                                player.seekTo(position)
                            }
                        }
                        is None -> {
                        }
                    }
                }
                is Either.Left -> {
                    log(TAG,
                        "skipTo : Error can not get current playing chapter androidId")
                }
            }
        }
    }

    /**
     * Valid indexes run from 0 to windowCount - 1. With an empty timeline no index is valid.
     */
    private fun isValidSeekIndex(index: Int) =
        index >= 0 && index <= player.currentTimeline.windowCount - 1

    /**
     * Gives Left when the current window index is outside the playlist, Right(None) when no
     * playlist is loaded, and otherwise Right(Some(id)).
     */
    fun getCurrentPlayingChapterId(): Either<Throwable, Option<String>> = Try {
        playList
            .map { it[player.currentWindowIndex].id }
    }.toEither()

    fun getLastPlayingChapterId(index: Int): Either<Throwable, Option<String>> = Try {
        playList
            .map { it[index].id }
    }.toEither()

    /**
     * Flattens the lookup into the chapter id as an Int. An out-of-range index, a missing playlist
     * or a non-numeric id all give None.
     */
    internal fun getChapterIdByWindexIndex(index: Int): Option<Int> =
        getLastPlayingChapterId(index).toOption().flatMap { it }.flatMap { Option.fromNullable(it.toIntOrNull()) }

    /**
     * Wraps around: with 5 chapters, previous() from index 0 goes to index 4.
     */
    fun previous() {
        bookmarkManager.saveBookmark(this@IqraalyPlayerManager)
        uris.fold(
            {
                log(TAG, "previous Error : can not skip to previous")
            },
            {
                val index = player.currentWindowIndex - 1
                player.seekTo(if (index < 0) it.size - 1 else index, 0L)
            })
    }

    /**
     * Wraps around: with 5 chapters, next() from index 4 goes back to index 0.
     */
    fun next() {
        bookmarkManager.saveBookmark(this@IqraalyPlayerManager)
        uris.fold(
            {
                log(TAG, "next Error : can not skip to next")
            },
            {
                val index = player.currentWindowIndex + 1
                player.seekTo(
                    if (index > it.size - 1) {
                        0
                    } else {
                        index
                    }, 0L
                )
            })
    }

    fun seekTo(pos: Long) {
        player.seekTo(pos)
        lastPosition = pos
        // Posts the new position right away instead of waiting for the next tick of the loop.
        BusInstance.bus.post(
            UpdateSeekBar(
                player.duration.toInt(),
                player.currentPosition.toInt()
            )
        )
    }

    /**
     * Reports the session first, while the playlist and book are still set. It then stops the
     * receiver, the loop and the subscriptions before releasing the player and the Wi-Fi lock.
     */
    fun release() {
        reportSession()
        unregisterReceiver()
        handler.removeCallbacks(this)
        disposables.clear()
        player.release()
        if (wifiLock.isHeld) {
            wifiLock.release()
        }
    }

    fun stop() {
        // Removes the notification along with the foreground state, stops the player and then
        // stops the service.
        service.stopForeground(true)
        player.stop()
        service.stopSelf()
    }

    /**
     * Publishes the chapter at the current window index. Both playList and uris must be set, or it
     * only logs. Besides the standard keys, it adds custom keys for the token, paid and downloaded
     * flags, the window index and playerType.
     */
    internal fun setMetaData() {
        val index = player.currentWindowIndex

        MediaMetadataCompat.Builder().apply {
            playList.fold(
                {
                    log(TAG, "setMetaData : Error can not set metadata playlist is null")
                },
                { items ->
                    uris.fold(
                        {
                            log(TAG, "setMetaData can not set metadata playlist uris is null")
                        },
                        {
                            putString(
                                MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                                items[index].id
                            )
                            putString(
                                MediaMetadataCompat.METADATA_KEY_TITLE,
                                items[index].title
                            )
                            // Duration is added only when known, since an unknown duration is not
                            // positive.
                            if (player.duration > 0L) {
                                putLong(
                                    MediaMetadataCompat.METADATA_KEY_DURATION,
                                    player.duration
                                )
                            }
                            putString(
                                MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                                items[index].uri.toString()
                            )
                            putString(
                                MediaMetadataCompat.METADATA_KEY_ARTIST,
                                items[index].artist
                            )
                            putString(
                                MediaMetadataCompat.METADATA_KEY_AUTHOR,
                                items[index].author
                            )
                            putString(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                                items[index].displayTitle
                            )
                            putBitmap(
                                MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                                items[index].albumArt
                            )
                            putString(
                                "token",
                                items[index].token
                            )
                            putString(
                                "is_paid",
                                items[index].isPaid
                            )
                            putString(
                                "is_downloaded",
                                items[index].isDownloaded
                            )
                            putLong("index", index.toLong())
                            putString("player_type", playerType)
                            mediaSession.setMetadata(build())
                        })
                })
        }
    }

    internal fun setPlaybackState(
        state: Int,
        position: Long = 0L,
        extras: Bundle? = null
    ) {
        // While paused the play action is offered, otherwise the pause action
        val actions =
            if (state == PlaybackStateCompat.STATE_PAUSED) {
                PlaybackStateCompat.ACTION_PLAY or
                        PlaybackStateCompat.ACTION_PLAY_PAUSE or
                        PlaybackStateCompat.ACTION_STOP or
                        PlaybackStateCompat.ACTION_FAST_FORWARD or
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                        PlaybackStateCompat.ACTION_REWIND
            } else {
                PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_PLAY_PAUSE or
                        PlaybackStateCompat.ACTION_STOP or
                        PlaybackStateCompat.ACTION_FAST_FORWARD or
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                        PlaybackStateCompat.ACTION_REWIND
            }
        playbackStateBuilder.setActions(actions)
        playbackStateBuilder.setState(
            state,
            if (position < 0) {
                PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN
            } else {
                position
            },
            player.playbackParameters.speed
        )

        extras?.let {
            playbackStateBuilder.setExtras(it)
        }

        mediaSession.setPlaybackState(playbackStateBuilder.build())
    }

    /**
     * True only for a paid book (isPaid "1") while not subscribed. It checks billing on every
     * call.
     */
    private fun showSubscriptionPromotion() =
        !BillingManager.isSubscribedBlocking(service.application) && book.fold({ false }, { it.isPaid == "1" })

    /**
     * True only for a free book (isPaid "0") while not subscribed and with a "Rewarding_Ads" spot
     * configured.
     */
    private fun showRewardingAds() =
        !BillingManager.isSubscribedBlocking(service.application) && initRewardingAds().isNotNull() && book.fold({ false }) { it.isPaid == "0" }

    override fun run() {
        BusInstance.bus.post(
            UpdateSeekBar(
                player.duration.toInt(),
                player.currentPosition.toInt()
            )
        )
        // Reschedules itself every second, so the loop runs until removeCallbacks removes it.
        handler.postDelayed(this, INTERVAL_UPDATE)
    }

    fun getDuration(): Long {
        return player.duration
    }

    fun getCurrentBookId(): Option<String> {
        return book.map {
            it.id
        }
    }

    fun getCurrentIndex(): Int {
        return player.currentMediaItemIndex
    }

    @Throws(
        NoSuchPaddingException::class,
        NoSuchAlgorithmException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        UnsupportedEncodingException::class
    )
    /**
     * Base64-decodes the token and decrypts it with AES/ECB/PKCS5Padding using getTokenKey(). The
     * plaintext is returned as UTF-8. Any exception thrown here is caught by the Try in
     * tokenToRawToken.
     */
    private fun decrypt(encryptedData: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, getTokenKey())
        val decodedToken = Base64.decode(encryptedData, Base64.DEFAULT)
        val decryptedToken: ByteArray = cipher.doFinal(decodedToken)
        if (decodedToken == null) {
            throw UnsupportedEncodingException("decodedToken is null")
        }
        if (decodedToken.isEmpty()) {
            throw UnsupportedEncodingException("decodedToken has length 0")
        }
        return String(decryptedToken, Charsets.UTF_8)
    }

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    private fun getTokenKey(): SecretKeySpec {
        // The key is the first 16 bytes of the SHA-1 digest of a fixed string, which gives an
        // AES-128 key.
        val sha = MessageDigest.getInstance("SHA-1")
        val shaStr = sha.digest("TOKEN_KEY_PLACEHOLDER".toByteArray(Charsets.UTF_8))
        return SecretKeySpec(shaStr.copyOf(16), "AES")
    }

    private val notificationListener: PlayerNotificationManager.NotificationListener by lazy {
        object : PlayerNotificationManager.NotificationListener {
            override fun onNotificationPosted(
                notificationId: Int,
                notification: Notification,
                ongoing: Boolean
            ) {
                // An ongoing notification keeps the service in the foreground. Otherwise the
                // foreground state is dropped, but the notification is kept.
                if (ongoing) {
                    service.startForeground(notificationId, notification)
                } else {
                    service.stopForeground(false)
                }
                this@IqraalyPlayerManager.ongoing = ongoing
            }

            override fun onNotificationCancelled(
                notificationId: Int,
                dismissedByUser: Boolean
            ) {
                mediaNotificationManager.hideNotification()
                service.stopForeground(true)
            }
        }
    }

    /**
     * Created on first use. It shares this manager's disposables, so release() clears its
     * subscriptions too.
     */
    val mediaNotificationManager: MediaNotificationManager by lazy {
        MediaNotificationManager(
            service,
            disposables,
            mediaSession,
            IqraalyPlayerManagerNotificationListener(this)
        )
    }

    /**
     * Acts only while the notification is not ongoing: it hides the notification and leaves the
     * foreground. Otherwise it does nothing and returns null.
     */
    fun stopServiceWithRemoveNotification() =
        mediaNotificationManager.takeIf { ongoing.not() }?.run {
            hideNotification()
            service.stopForeground(true)
        }
}
