/*
 * Adds up listened time from the elapsed-realtime clock across start and stop pairs, and on report
 * turns the total into whole seconds for one chapter. start only records a start point when no
 * span is open, stop adds the open span and closes it, and reset drops both. report reads the
 * total but does not clear it, so a later report counts the same time again unless reset is called
 * between them. Book reports go to the backend, the event logger and AnalyticsEngine; program
 * reports go only to the event logger.
 */
package com.selrario.iqraaly.player.managers

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.telephony.TelephonyManager
import com.selrario.iqraaly.analytics.local.engine.AnalyticsEngine
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.analytics.remote.ListenedToBookEpisodeEvent
import com.selrario.iqraaly.analytics.remote.ListenedToProgramEpisodeEvent
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.managers.download.IqraalyDownloadManager
import com.selrario.iqraaly.model.Program
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone

/**
 * Times a listening session (started and stopped as playback goes and pauses) and reports it for
 * the chapter it belongs to: to the backend, as a listened-to event, and, for a book, into the local
 * analytics.
 */
class ReportManager(private val application: Application, private val manager: IqraalyPlayerManager) {

    enum class MediaType { Book, Program }

    private var listenedMs = 0L
    /**
     * NOT_STARTED (-1) marks that no span is open; elapsedRealtime is never negative, so it cannot
     * clash with a real start.
     */
    private var startedAt = NOT_STARTED

    fun start() {
        // Calling start twice keeps the first start point, so the span is not cut short.
        if (startedAt == NOT_STARTED) startedAt = SystemClock.elapsedRealtime()
    }

    fun stop() {
        if (startedAt == NOT_STARTED) return
        // elapsedRealtime keeps counting in deep sleep and does not jump with wall-clock changes.
        // For example, a start at 10 000 and a stop at 95 500 add 85 500 ms.
        listenedMs += SystemClock.elapsedRealtime() - startedAt
        startedAt = NOT_STARTED
    }

    fun reset() {
        listenedMs = 0L
        startedAt = NOT_STARTED
    }

    /**
     * chapterId picks the book chapter; the program branch does not use it and takes its names
     * from program instead.
     */
    fun report(chapterId: Int, type: MediaType = MediaType.Book, program: Program? = null) {
        // Only closed spans count: time since a start with no stop is left out. Integer division
        // drops the remainder, so 999 ms gives 0 and nothing is reported.
        val listenedSec = listenedMs / 1000
        if (listenedSec <= 0) return
        val eventLogger = EventLogger.getInstance(application)
        val timeZone = TimeZone.getDefault().id
        when (type) {
            MediaType.Book -> {
                // Without a loaded book, or with a chapter id that is not in its list, nothing at
                // all is reported, not even to the backend.
                val book = manager.book.orNull() ?: return
                val chapter = book.chapterList?.find { it.id == chapterId.toString() } ?: return
                // The duration string is parsed as a decimal number of seconds and truncated, so
                // "1830.7" becomes 1830. A missing or unparsable value gives 0, which percentOf
                // turns into 0%.
                val durationSec = chapter.duration?.toDoubleOrNull()?.toLong() ?: 0L
                val paidChapter = chapter.isPaid == "1"
                // Runs on the io scheduler without waiting. A failure is only logged and does not
                // stop the event and analytics steps below.
                NewIqraalyWebClient.CallAPI.reportListening(chapter.id, listenedSec.toInt(), country())
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { logE(TAG, "Error while reporting a listening session", it) })
                // Times are sent in minutes as floats. For example, 1830 s and 915 s give 30.5 and
                // 15.25, and 50% listened.
                eventLogger.logListenedToBookEpisode(
                    ListenedToBookEpisodeEvent(
                        book.publisherName.orEmpty(), book.name, book.isPaid == "1", book.author.orEmpty(),
                        book.narratorName.orEmpty(), manager.isSubscribed,
                        if (IqraalyDownloadManager(application).isDownloaded(chapter.id)) "download" else "stream",
                        chapter.title, paidChapter, durationSec / 60f, listenedSec / 60f,
                        percentOf(listenedSec, durationSec), timeZone
                    )
                )
                AnalyticsEngine.addChapterSession(book.id.toInt(), chapterId, durationSec, paidChapter, listenedSec)
            }
            MediaType.Program -> {
                // A program's duration comes from the player in milliseconds. A negative value is
                // clamped to 0, so the percentage falls back to 0, and a null program sends empty
                // names.
                val durationSec = manager.getDuration().coerceAtLeast(0L) / 1000
                eventLogger.logListenedToProgramEpisode(
                    ListenedToProgramEpisodeEvent(
                        program?.author.orEmpty(), program?.narrator.orEmpty(), manager.isSubscribed,
                        program?.title.orEmpty(), durationSec / 60f, listenedSec / 60f,
                        percentOf(listenedSec, durationSec), timeZone
                    )
                )
            }
        }
    }

    /**
     * A zero duration gives 0 instead of dividing by zero. The result is not capped, so 120 s
     * heard of a 100 s chapter gives 120.
     */
    private fun percentOf(listenedSec: Long, durationSec: Long) =
        if (durationSec > 0) listenedSec * 100f / durationSec else 0f

    private fun country(): String? =
        (application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkCountryIso

    private companion object {
        const val TAG = "ReportManager"
        const val NOT_STARTED = -1L
    }
}
