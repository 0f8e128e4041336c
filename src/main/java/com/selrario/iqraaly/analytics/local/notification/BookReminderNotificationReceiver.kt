/*
 * Shows, snoozes and removes a single book reminder notification. The receiver routes each alarm
 * or button broadcast by its action, calling Notification for the book lookup and for scheduling,
 * and calling the functions here for the notification itself. createBookReminderNotification
 * registers the channel, loads the cover, then builds an expanded and a collapsed custom layout
 * and posts them under one fixed id. The notification carries three broadcasts back to this
 * receiver (later, remove, swipe) and two SplashActivity launches that both hold the book id.
 */
package com.selrario.iqraaly.analytics.local.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.local.db.IqraalyAnalyticsDBManager
import com.selrario.iqraaly.base.loadAsyncBitmap
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.welcome.SplashActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex

/**
 * One fixed id for every book, so each post replaces whatever reminder is showing, and a cancel
 * clears it whichever book it shows.
 */
private const val NOTIFICATION_ID = 777

/**
 * The channel and the builder must use this same id, or the notification is not shown on API 26+.
 */
private const val BOOK_NOTIFICATION_REMINDER_CHANNEL_ID = "Book_Reminder"
private const val BOOK_NOTIFICATION_REMINDER_CHANNEL_NAME = "Book Reminder"
private const val BOOK_NOTIFICATION_REMINDER_CHANNEL_DESC =
    "book reminder Notification from Iqraaly"

val mutex = Mutex()

/**
 * The reminder alarm shows the book's notification (or drops the reminder of a book no longer
 * available); "later" snoozes it; the remove button and a swipe cancel it. Runs off the main
 * thread, as the book lookup and createBookReminderNotification block.
 */
class BookReminderNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Falls back to -1 when the extra is absent, and that value is still passed on to the
        // lookup and cancel calls.
        val bookId = intent.getIntExtra(Notification.BOOK_ID_KEY, -1)
        // goAsync keeps the broadcast alive after onReceive returns, until finish is called in the
        // finally block.
        val result = goAsync()
        // The handler only prints the error, but finally runs before the exception reaches it, so
        // the broadcast is finished on every path.
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            try {
                when (intent.action) {
                    // An empty lookup cancels the reminder. A found book is posted, and this IO
                    // thread blocks until the post is done.
                    Notification.BOOK_REMINDER_NOTIFICATION_ACTION -> Notification.getBookInfo(bookId)
                        .fold({ Notification.cancelReminder(bookId) }, { context.createBookReminderNotification(bookId, it) })
                    Notification.BOOK_REMINDER_NOTIFICATION_LATER_ACTION -> {
                        // The showing notification is removed first. If the book is no longer
                        // found, map does nothing and no new reminder is scheduled.
                        context.cancelBookReminderNotification()
                        Notification.getBookInfo(bookId).map { Notification.remindMeLater(bookId, it) }
                    }
                    Notification.BOOK_REMINDER_NOTIFICATION_CANCEL_ACTION, Notification.BOOK_REMINDER_NOTIFICATION_DELETE_ACTION -> {
                        context.cancelBookReminderNotification()
                        Notification.cancelReminder(bookId)
                    }
                }
            } finally {
                result.finish()
            }
        }
    }
}

/**
 * Cancels by the shared id alone; nothing happens if no reminder is showing.
 */
fun Context.cancelBookReminderNotification() {
    val notificationManager = NotificationManagerCompat.from(this)
    notificationManager.cancel(NOTIFICATION_ID)
}

internal fun Context.createBookReminderNotification(bookId: Int, book: Book) {
    // Creating a channel whose id already exists does not reset it, so calling this on every post
    // is harmless.
    createNotificationChannel()

    // The calling thread waits here until the notification is posted, or the cover fails to load.
    // The notification itself is built and posted on an IO coroutine started from the cover callback.
    val posted = Job()
    // loadAsyncBitmap is started on the main thread. Calling this function from the main thread
    // would deadlock, because runBlocking would hold the very thread its block needs.
    runBlocking(Dispatchers.Main) {

        // onFailed releases the wait without posting anything. On success the wait ends only when
        // the coroutine below finishes.
        this@createBookReminderNotification.loadAsyncBitmap(url = book.cover, onFailed = { posted.complete() }) { cover ->
            val exceptionHandler = CoroutineExceptionHandler { _, exception ->
                exception.printStackTrace()
            }

            // invokeOnCompletion also fires if building or posting throws, so the blocked caller
            // is released either way.
            GlobalScope.launch(Dispatchers.IO + exceptionHandler) {

                val intent = Intent(
                    this@createBookReminderNotification,
                    SplashActivity::class.java
                ).also {
                    // NEW_TASK is required to start an activity from a non-activity context such
                    // as this receiver.
                    it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.action = "iqraaly.book.reminder.notification"
                    it.putExtra("book_id_key", bookId)
                }

                // PendingIntents match on action and component, not on extras. CANCEL_CURRENT
                // therefore drops an earlier reminder's intent instead of reusing its old book id.
                val pendingIntent = PendingIntent.getActivity(
                    this@createBookReminderNotification,
                    0,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
                )

                // On API 26+ the channel's importance decides how this is shown. PRIORITY_HIGH
                // only applies on older versions.
                val notificationBuilder = NotificationCompat.Builder(
                    this@createBookReminderNotification,
                    BOOK_NOTIFICATION_REMINDER_CHANNEL_ID
                )
                    .setSmallIcon(R.drawable.status_bar_icon)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(pendingIntent)

                // Only the expanded layout carries the remove, listen-now and later buttons. The
                // collapsed one shows just the cover, title and body.
                val customBigContentView = RemoteViews(
                    this@createBookReminderNotification.packageName,
                    R.layout.book_reminder_notification
                ).also { rv ->
                    rv.setImageViewBitmap(R.id.cover, cover)
                    rv.setTextViewText(
                        R.id.title,
                        getString(R.string.book_reminder_notification_title, book.name)
                    )
                    rv.setTextViewText(
                        R.id.body,
                        getString(R.string.book_reminder_notification_body)
                    )

                    rv.setOnClickPendingIntent(
                        R.id.cancel,
                        getCancelPendingIntent(bookId)
                    )

                    rv.setOnClickPendingIntent(
                        R.id.listen_now,
                        getListenNowPendingIntent(bookId)
                    )

                    rv.setOnClickPendingIntent(
                        R.id.remind_me_later,
                        getRemindMeLaterPendingIntent(bookId)
                    )

                }

                val customContentView = RemoteViews(
                    this@createBookReminderNotification.packageName,
                    R.layout.book_reminder_notification_small
                ).also { rv ->
                    rv.setImageViewBitmap(R.id.cover, cover)
                    rv.setTextViewText(
                        R.id.title,
                        getString(R.string.book_reminder_notification_title, book.name)
                    )
                    rv.setTextViewText(
                        R.id.body,
                        getString(R.string.book_reminder_notification_body)
                    )
                }

                // Swiping the notification away sends this broadcast back to the receiver.
                notificationBuilder.setDeleteIntent(getDeletePendingIntent(bookId))
                notificationBuilder.setCustomBigContentView(customBigContentView)
                notificationBuilder.setCustomContentView(customContentView)
                notificationBuilder.setShowWhen(false)
                notificationBuilder.setColorized(true)
                notificationBuilder.color =
                    ContextCompat.getColor(this@createBookReminderNotification, R.color.color_app_orange_pumpkin)

                val notification = notificationBuilder.build()

                with(NotificationManagerCompat.from(this@createBookReminderNotification)) {
                    notify(NOTIFICATION_ID, notification)
                }
            }.invokeOnCompletion { posted.complete() }

        }
        posted.join()
    }
}

/**
 * The later button's broadcast. Its action keeps it separate from the delete and cancel
 * broadcasts, even though all three use request code 0.
 */
internal fun Context.getRemindMeLaterPendingIntent(bookId: Int): PendingIntent {
    val intent = Intent(
        this,
        BookReminderNotificationReceiver::class.java
    ).also {
        it.putExtra("book_id_key", bookId)
        it.action = "iqraaly.book.reminder.notification_later"
    }

    // UPDATE_CURRENT keeps the existing PendingIntent and refreshes its book id extra. A
    // mutability flag is mandatory on API 31+.
    val pendingIntent =
        PendingIntent.getBroadcast(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

    return pendingIntent
}

/**
 * The database read here is synchronous. It is reached from the IO coroutine in
 * createBookReminderNotification.
 */
internal fun Context.getListenNowPendingIntent(bookId: Int): PendingIntent {
    val intent = Intent(
        this,
        SplashActivity::class.java
    ).also { intent ->
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "iqraaly.book.reminder.notification_listen_now"
        intent.putExtra("book_id_key", bookId)

        // Resume from the most recently listened chapter, if any
        val chapterStateOption = IqraalyAnalyticsDBManager.dao().getAllChaptersState(bookId)
        chapterStateOption?.let {
            // Example: states with lastSessionTime 100 and 250 sort as 250, 100, so the chapter
            // heard at 250 goes into the intent. A null or empty result adds no chapter extra.
            val chaptersState = it.sortedByDescending { it.lastSessionTime }
            chaptersState.firstOrNull()?.let { chapterState ->
                intent.putExtra("chapter_id_key", chapterState.chapterId)
            }
        }
    }

    // CANCEL_CURRENT keeps an earlier reminder's chapter extra from surviving into this intent.
    val pendingIntent = PendingIntent.getActivity(
        this,
        0,
        intent,
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
    )

    return pendingIntent
}

/**
 * Set as the notification's delete intent, so it fires on a swipe rather than on a button.
 */
internal fun Context.getDeletePendingIntent(bookId: Int): PendingIntent {
    val intent = Intent(
        this,
        BookReminderNotificationReceiver::class.java
    ).also {
        it.putExtra("book_id_key", bookId)
        it.action = "iqraaly.book.reminder.notification_delete"
    }

    val pendingIntent =
        PendingIntent.getBroadcast(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

    return pendingIntent
}


/**
 * Attached to the remove button in the expanded layout.
 */
internal fun Context.getCancelPendingIntent(bookId: Int): PendingIntent {
    val intent = Intent(
        this,
        BookReminderNotificationReceiver::class.java
    ).also {
        it.putExtra("book_id_key", bookId)
        it.action = "iqraaly.book.reminder.notification_cancel"
    }

    val pendingIntent =
        PendingIntent.getBroadcast(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

    return pendingIntent
}

private fun Context.createNotificationChannel() {
    // Create the NotificationChannel, but only on API 26+ because
    // the NotificationChannel class is new and not in the support library
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // A channel's importance cannot be raised by code once the channel exists; only the user
        // can change it then.
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel: NotificationChannel = NotificationChannel(
            BOOK_NOTIFICATION_REMINDER_CHANNEL_ID,
            BOOK_NOTIFICATION_REMINDER_CHANNEL_NAME,
            importance
        ).apply {
            description = BOOK_NOTIFICATION_REMINDER_CHANNEL_DESC
            lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            lightColor = ContextCompat.getColor(
                this@createNotificationChannel,
                R.color.color_app_orange_pumpkin
            )
        }

        // Register the channel with the system
        val notificationManager: NotificationManager =
            getSystemService(NotificationManager::class.java) as NotificationManager
        notificationManager.createNotificationChannel(channel)

    }
}
