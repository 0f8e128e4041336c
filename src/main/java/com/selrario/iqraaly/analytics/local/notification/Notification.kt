/*
 * Keeps a single reminder alarm for the book the user has listened to most, driven by a local
 * analytics database. startListeningToLocalAnalyticsDatabase observes chapter states, and on each
 * change it joins them with book states into BookInfo snapshots. It filters those snapshots with
 * thresholds read from shared preferences, then schedules, reschedules or keeps the alarm for the
 * top book, and finally cancels reminders on books that are no longer eligible. Reminder state is
 * mirrored in BookState rows: a reminderTime above 0 means an alarm is set, and cancelling resets
 * reminderTime to 0 and lastActivityTime to -1. Alarms use a PendingIntent keyed by book id, so it
 * can be rebuilt later to cancel them.
 */
package com.selrario.iqraaly.analytics.local.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.content.Intent
import androidx.core.app.AlarmManagerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.preference.PreferenceManager
import arrow.core.ForOption
import arrow.core.Option
import arrow.core.Some
import arrow.core.fix
import arrow.core.toOption
import arrow.data.NonEmptyList
import arrow.data.NonEmptyList.Companion.fromListUnsafe
import arrow.instances.extensions
import com.selrario.iqraaly.analytics.local.Logger.logI
import com.selrario.iqraaly.analytics.local.db.BookState
import com.selrario.iqraaly.analytics.local.db.ChapterState
import com.selrario.iqraaly.analytics.local.db.IqraalyAnalyticsDBManager
import com.selrario.iqraaly.base.app.IqraalyApplication
import com.selrario.iqraaly.model.Book
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Rebuilds the configuration from the four preference getters on every call, so a changed setting
 * applies the next time eligibility or a reminder time is computed.
 */
private fun Context.getReminderConfiguration(): Notification.ReminderConfiguration = with(Notification) {
    Notification.ReminderConfiguration(
        afterStartInSeconds = getAfterStartInSeconds(),
        beforeEndInSeconds = getBeforeEndInSeconds(),
        waitingBeforeReminderInSeconds = getWaitBeforeReminderInSeconds(),
        reminderHour = getReminderHour())
}

object Notification {

    /**
     * Action set on every alarm intent built here. Together with type and request code, it makes
     * the intent rebuilt in getPendingIntent match the one that was scheduled.
     */
    const val BOOK_REMINDER_NOTIFICATION_ACTION = "iqraaly.book.reminder.notification"
    const val BOOK_REMINDER_NOTIFICATION_LISTEN_NOW_ACTION = "iqraaly.book.reminder.notification_listen_now"
    const val BOOK_REMINDER_NOTIFICATION_LATER_ACTION = "iqraaly.book.reminder.notification_later"
    const val BOOK_REMINDER_NOTIFICATION_CANCEL_ACTION = "iqraaly.book.reminder.notification_cancel"
    const val BOOK_REMINDER_NOTIFICATION_DELETE_ACTION = "iqraaly.book.reminder.notification_delete"

    /**
     * Extra key that carries the book id inside the alarm intent delivered to the receiver.
     */
    const val BOOK_ID_KEY = "book_id_key"
    const val CHAPTER_ID_KEY = "chapter_id_key"

    /**
     * Keys in the default shared preferences. The getters below read them with defaults of 10 min,
     * 15 min, 24 h and hour 9. The setters write with apply, which persists asynchronously.
     */
    private const val PREF_REMINDER_AFTER_START_KEY = "after_start_key"
    private const val PREF_REMINDER_BEFORE_END_KEY = "before_end_key"
    private const val PREF_REMINDER_WAIT_BEFORE_REMINDER_KEY = "wait_before_reminder_key"
    private const val PREF_REMINDER_REMINDER_HOUR = "reminder_hour_key"

    /**
     * Resolved on each access, so the application instance must exist before any method here runs.
     */
    internal val app get() = IqraalyApplication.app
    /**
     * Broadcast receiver class that both PendingIntent builders target.
     */
    private val starterActivityClass = BookReminderNotificationReceiver::class.java

    /**
     * Thresholds in seconds. reminderHour is a 0..23 clock hour, and -1 disables hour snapping in
     * getReminderForTime.
     */
    data class ReminderConfiguration(
        val afterStartInSeconds: Long,
        val beforeEndInSeconds: Long,
        val waitingBeforeReminderInSeconds: Long,
        val reminderHour: Int
    )

    fun Context.getAfterStartInSeconds(): Long =
        PreferenceManager.getDefaultSharedPreferences(this).getLong(PREF_REMINDER_AFTER_START_KEY, 10 * 60L)

    internal fun Context.setAfterStartInSeconds(seconds: Long) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(PREF_REMINDER_AFTER_START_KEY, seconds).apply()
    }

    internal fun Context.getBeforeEndInSeconds(): Long =
        PreferenceManager.getDefaultSharedPreferences(this).getLong(PREF_REMINDER_BEFORE_END_KEY, 15 * 60L)

    internal fun Context.setBeforeEndInSeconds(seconds: Long) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(PREF_REMINDER_BEFORE_END_KEY, seconds).apply()
    }

    internal fun Context.getWaitBeforeReminderInSeconds(): Long =
        PreferenceManager.getDefaultSharedPreferences(this).getLong(PREF_REMINDER_WAIT_BEFORE_REMINDER_KEY, 24 * 60 * 60L)

    internal fun Context.setWaitBeforeReminderInSeconds(seconds: Long) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(PREF_REMINDER_WAIT_BEFORE_REMINDER_KEY, seconds).apply()
    }

    fun Context.getReminderHour(): Int =
        PreferenceManager.getDefaultSharedPreferences(this).getInt(PREF_REMINDER_REMINDER_HOUR, 9)

    internal fun Context.setReminderHour(hour: Int) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(PREF_REMINDER_REMINDER_HOUR, hour).apply()
    }

    /**
     * Serializes handling of successive LiveData emissions, so the cancel and set steps of one
     * change never interleave with those of the next.
     */
    @JvmStatic
    private val mutex: Mutex = Mutex(false)

    @JvmStatic
    fun startListeningToLocalAnalyticsDatabase(lifecycleOwner: LifecycleOwner) {
        logI("startListeningToLocalAnalyticsDatabase ==> Started")
        // Each emission starts a new IO coroutine. Exceptions, for example from a missing book
        // state in groupChaptersState, are only printed by the handler.
        IqraalyAnalyticsDBManager.dao().getAllChapterStatLive().observe(
            lifecycleOwner,
            { chaptersStates ->
                val ceh = CoroutineExceptionHandler { coroutineContext, throwable -> throwable.printStackTrace() }
                GlobalScope.launch(Dispatchers.IO + ceh) {
                    mutex.withLock {
                        if (chaptersStates != null) {
                            IqraalyAnalyticsDBManager.dao().getAllBooksState()?.let { booksStates ->
                                if (chaptersStates.isNotEmpty() && booksStates.isNotEmpty()) {
                                    logI("database has been modified ==>")
                                    // Sorts descending by listened seconds and breaks ties by
                                    // longer book duration. Example: books with (listened 1800,
                                    // duration 3600) and (1800, 7200) put the 7200 one first. Only
                                    // the first entry is used.
                                    getEligibleBooksForNotification(
                                        fromListUnsafe(chaptersStates),
                                        fromListUnsafe(booksStates),
                                    )().sortedWith(Comparator<BookInfo> { a, b ->
                                        if (a.listeningDuration != b.listeningDuration) {
                                            b.listeningDuration.compareTo(a.listeningDuration)
                                        } else {
                                            b.duration.compareTo(a.duration)
                                        }
                                    }).firstOrNull()?.let { topBook ->
                                        if (!topBook.hasReminder) {
                                            // Clears every existing alarm first, so at most one
                                            // book carries a reminder. The new alarm is then timed
                                            // from the top book's last activity.
                                            cancelAllReminders()
                                            setReminder(topBook.bookId, topBook.lastActivityTime)
                                        } else {
                                            logI("hasAlreadyReminder ==> book with androidId ${topBook.bookId} has already a reminder ==> deciding ? ...")
                                            // Recomputes the time from the stored last activity
                                            // and the current preferences. A mismatch means the
                                            // settings or the activity time changed since the
                                            // alarm was set.
                                            val isReminderTimeUpToDate = getReminderForTime(app, topBook.lastActivityTime) == topBook.reminderTime
                                            if (!isReminderTimeUpToDate) {
                                                logI("hasAlreadyReminder ==> book with androidId ${topBook.bookId} has already a reminder with ==> ${formatToDate(topBook.reminderTime)}")
                                                cancelAllReminders()
                                                setReminder(topBook.bookId, System.currentTimeMillis())
                                            } else {
                                                logI("hasAlreadyReminder ==> book with androidId ${topBook.bookId} has already up to date reminder")
                                            }
                                        }
                                    }
                                    // Runs on every non-empty change, whichever branch ran above.
                                    // It cancels only those ineligible books whose rows still show
                                    // a reminder.
                                    cancelNotEligibleBooksForNotification(
                                        getNotEligibleBooksForNotification(fromListUnsafe(chaptersStates), fromListUnsafe(booksStates))()
                                    )
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    @JvmStatic
    private fun setReminder(bookId: Int, lastActivityTime: Long) {
        // If the book lookup yields None, nothing is stored or scheduled.
        val bookInfo = getBookInfo(bookId)
        if (bookInfo is Some) {
            IqraalyAnalyticsDBManager.runInTransaction {
                val book = bookInfo.t
                // Stores the activity time first, so the later up-to-date check in the observer
                // can recompute the same reminder time from the row.
                IqraalyAnalyticsDBManager.dao().updateBookStateLastActivityTime(bookId, lastActivityTime)
                val newReminderTime = getReminderForTime(app, lastActivityTime)
                logI("setReminder called => with bookId => $bookId, bookName => ${book.name}, lastActivityTime => ${formatToDate(lastActivityTime)}, reminderTime => ${formatToDate(newReminderTime)}")
                val contentIntent = createContentIntentForReminderNotification(bookId)
                val am = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // Exact wall-clock alarm that may fire in idle mode and wakes the device. Exact alarms
                // need the user's leave on API 31+; without it the alarm is inexact rather than a crash.
                if (Build.VERSION.SDK_INT < 31 || am.canScheduleExactAlarms())
                    AlarmManagerCompat.setExactAndAllowWhileIdle(am, AlarmManager.RTC_WAKEUP, newReminderTime, contentIntent)
                else am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, newReminderTime, contentIntent)
                // Recorded after scheduling. A reminderTime above 0 is what hasReminder and
                // doesBookHasReminder treat as an active alarm.
                IqraalyAnalyticsDBManager.dao().updateBookStateReminderTime(bookId, newReminderTime)
                logI("setReminder => DONE!")
            }
        }
    }

    /**
     * Visits every book state but cancels only books whose reminderTime is above 0 and whose
     * lookup returns Some.
     */
    @JvmStatic
    private fun cancelAllReminders() {
        IqraalyAnalyticsDBManager.dao().getAllBooksState()?.forEach {
            if (it.hasReminder()) {
                val bookInfo = getBookInfo(it.bookId)
                if (bookInfo is Some) {
                    val book = bookInfo.t
                    logI("cancelReminder called => with bookId => ${book.id}, bookName => ${book.name} ==> deciding cancellation *_+ ...")
                    IqraalyAnalyticsDBManager.runInTransaction {
                        cancelReminder(it.bookId)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun cancelReminder(bookId: Int) {
        // Makes repeated calls harmless: books without state or with reminderTime at or below 0
        // are skipped.
        if (!doesBookHasReminder(bookId)) return
        val am = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Works because getPendingIntent rebuilds an intent equal to the scheduled one: same
        // request code, action, type and target class.
        am.cancel(getPendingIntent(bookId))
        IqraalyAnalyticsDBManager.runInTransaction {
            // The -1 also makes isBookEligibleForNotification reject the book while this value
            // stays in place.
            IqraalyAnalyticsDBManager.dao().updateBookStateLastActivityTime(bookId, -1)
            IqraalyAnalyticsDBManager.dao().updateBookStateReminderTime(bookId, 0)
        }
        val bookInfo = getBookInfo(bookId)
        if (bookInfo is Some) {
            val book = bookInfo.t
            logI("cancelReminder for bookId $bookId, bookName => ${book.name} => DONE!")
        }
    }

    /**
     * Builds the intent without FLAG_CANCEL_CURRENT, so the existing PendingIntent for this book
     * is returned and passed to AlarmManager.cancel.
     */
    @JvmStatic
    private fun getPendingIntent(bookId: Int): PendingIntent =
        PendingIntent.getBroadcast(
            app,
            bookId,
            Intent(app as Context, starterActivityClass).apply {
                action = BOOK_REMINDER_NOTIFICATION_ACTION
                // Setting a per-book type keeps intents of different books distinct under intent
                // filter matching, in addition to the request code.
                type = bookId.toString()
                putExtra(BOOK_ID_KEY, bookId)
            },
            PendingIntent.FLAG_MUTABLE
        )

    /**
     * FLAG_CANCEL_CURRENT discards any earlier PendingIntent for this book before the new one goes
     * to the alarm.
     */
    @JvmStatic
    private fun createContentIntentForReminderNotification(bookId: Int): PendingIntent =
        PendingIntent.getBroadcast(
            app,
            bookId,
            Intent(app as Context, starterActivityClass).apply {
                action = BOOK_REMINDER_NOTIFICATION_ACTION
                type = bookId.toString()
                putExtra(BOOK_ID_KEY, bookId)
            },
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
        )

    /**
     * Chapters only decide which books appear. Each BookInfo is built from the matching book state
     * alone. first throws if a chapter's bookId has no book state.
     */
    @JvmStatic
    private fun groupChaptersState(chaptersState: NonEmptyList<ChapterState>, booksState: NonEmptyList<BookState>): List<BookInfo> =
        chaptersState.all.groupBy { it.bookId }.map { entry ->
            val bookState = booksState.all.first { bs -> bs.bookId == entry.key }
            val bookInfo = bookState.toBookInfo(entry.key)
            bookInfo
        }

    @JvmStatic
    private fun doesBookHasReminder(bookId: Int): Boolean =
        IqraalyAnalyticsDBManager.dao().getBookState(bookId)?.hasReminder() ?: false

    @JvmStatic
    private fun BookState.hasReminder(): Boolean = this.reminderTime > 0

    @JvmStatic
    private fun BookState.toBookInfo(bookId: Int): BookInfo =
        BookInfo(
            bookId,
            this.bookDuration,
            this.allSessionsDurationInSec,
            this.reminderTime,
            this.hasReminder(),
            this.lastActivityTime
        )

    /**
     * Integer minutes throughout. With the defaults (600 s after start, 900 s before end), a 3600
     * s book listened for 1800 s gives 30 min. That satisfies 10 ≤ 30 ≤ (3600−900)/60 = 45, so the
     * book is eligible. At 2800 s the 46 min exceeds 45 and the book is rejected.
     */
    @JvmStatic
    private fun isBookEligibleForNotification(bookInfo: BookInfo): Boolean {
        val reminderConfiguration = app.getReminderConfiguration()
        if (bookInfo.lastActivityTime == -1L) return false
        val minutesListenToBook = bookInfo.listeningDuration / 60
        val afterStartInMinutes = reminderConfiguration.afterStartInSeconds / 60
        return minutesListenToBook <= (bookInfo.duration - reminderConfiguration.beforeEndInSeconds) / 60 &&
            afterStartInMinutes <= minutesListenToBook
    }

    /**
     * Returns a deferred computation that the caller invokes immediately. The not-eligible variant
     * below is its exact complement over the same grouping.
     */
    @JvmStatic
    private fun getEligibleBooksForNotification(chaptersState: NonEmptyList<ChapterState>, booksState: NonEmptyList<BookState>): () -> List<BookInfo> =
        { groupChaptersState(chaptersState, booksState).filter(::isBookEligibleForNotification) }

    @JvmStatic
    private fun getNotEligibleBooksForNotification(chaptersState: NonEmptyList<ChapterState>, booksState: NonEmptyList<BookState>): () -> List<BookInfo> =
        { groupChaptersState(chaptersState, booksState).filterNot(::isBookEligibleForNotification) }

    @JvmStatic
    private fun cancelNotEligibleBooksForNotification(booksInfoList: List<BookInfo>) {
        IqraalyAnalyticsDBManager.runInTransaction {
            booksInfoList.filter { it.hasReminder }.forEach { bookInfo ->
                cancelReminder(bookInfo.bookId)
            }
        }
    }

    /**
     * Timing is based on the current time, not stored activity. All reminders are cleared before
     * this book's alarm is set.
     */
    @JvmStatic
    fun remindMeLater(bookId: Int, book: Book) {
        val currentTime = System.currentTimeMillis()
        logI("remindMeLater called ==> I will call setReminder => with bookId => ${book.id}, bookName => ${book.name}, newReminderTime => ${formatToDate(getReminderForTime(app, currentTime))}")
        cancelAllReminders()
        setReminder(bookId, currentTime)
    }

    /**
     * Wraps bookInfoLookup in an Option binding. Callers act only on Some.
     */
    @JvmStatic
    fun getBookInfo(bookId: Int): Option<Book> = ForOption.extensions {
        binding {
            val isAvailableOrSaleBook = bookInfoLookup(bookId)
            isAvailableOrSaleBook
        }.fix()
    }

    /**
     * Without hour or wait settings, the reminder is last activity + 24 h. Otherwise it is last
     * activity + wait, then stepped forward an hour at a time until the formatted local hour
     * equals reminderHour. Example: activity at 14:20 with a 24 h wait gives 14:20 the next day.
     * With hour 9, nineteen one-hour steps reach 09:20 the day after. An out-of-range hour, or
     * reaching MAX_RETRY_TRIES, falls back to +24 h.
     */
    private fun getReminderForTime(context: Context, lastActivityTimeOnBook: Long): Long {
        val reminderConfiguration = context.getReminderConfiguration()
        var calculatedTime = lastActivityTimeOnBook + DAY_TIME_MILLIS

        if (reminderConfiguration.reminderHour != -1 || reminderConfiguration.waitingBeforeReminderInSeconds != 0L) {
            val waitingBeforeReminderInMillis = reminderConfiguration.waitingBeforeReminderInSeconds * 1000
            calculatedTime = lastActivityTimeOnBook.afterZMillis(waitingBeforeReminderInMillis)
            val reminderHour = reminderConfiguration.reminderHour
            if (reminderHour != -1) {
                val stringHour = String.format(Locale.ENGLISH, "%02d", reminderHour)
                if (reminderHour in 0..23) {
                    var tries = 0
                    // The pattern starts with HH in the device's default time zone, so a prefix
                    // match compares only the hour.
                    while (!formatToDate(calculatedTime).startsWith(stringHour)) {
                        tries++
                        calculatedTime += ONE_HOUR_TIME_MILLIS
                        if (tries >= MAX_RETRY_TRIES) {
                            calculatedTime = lastActivityTimeOnBook + DAY_TIME_MILLIS
                            break
                        }
                    }
                } else {
                    calculatedTime = lastActivityTimeOnBook + DAY_TIME_MILLIS
                }
            }
        }
        return calculatedTime
    }

    /**
     * A new formatter is created per call. Used both for log output and for the hour matching
     * above.
     */
    private fun formatToDate(millis: Long): String = SimpleDateFormat(format(), Locale.ENGLISH).format(millis)
    private fun format(): String = "HH:mm:ss|yyyy-MM-dd"
    private fun isNotNull(value: Any?): Boolean = value != null
    internal fun isNull(value: Any?): Boolean = isNotNull(value).not()
    private fun Long.afterZMillis(z: Long): Long = this + z

    /**
     * Snapshot of a book state row. duration and listeningDuration are compared as seconds by the
     * eligibility check.
     */
    internal data class BookInfo(
        val bookId: Int,
        val duration: Long,
        val listeningDuration: Long,
        val reminderTime: Long,
        val hasReminder: Boolean,
        val lastActivityTime: Long
    )

    private const val ONE_HOUR_TIME_MILLIS = 60 * 60 * 1000L
    /**
     * Caps hour stepping. A matching hour is normally found within 24 steps.
     */
    private const val MAX_RETRY_TRIES = 1000
    private const val DAY_TIME_MILLIS = 24 * 60 * 60 * 1000L

}
