/*
 * Posts two kinds of notifications: push messages that open a caller-supplied intent, and a
 * "running" notification that opens MainActivity. Each public method first creates its own channel
 * on API 26+ and then builds the notification against that channel ID. Creating a channel that
 * already exists does not reset it. All push messages share one fixed ID, so a new push replaces
 * the one on screen. The running notification uses ID 2 unless the caller passes another, and it
 * is returned after posting.
 */
package com.selrario.iqraaly.managers

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.selrario.iqraaly.R
import com.selrario.iqraaly.main.activities.MainActivity

object NotificationManager {

    private const val PUSH_NOTIFICATION_CHANNEL_ID = "IqraalyPushNotification"
    private const val RUNNING_NOTIFICATION_CHANNEL_ID = "IqraalyRunningNotification"
    /**
     * Public default ID for the running notification, so callers can repost or cancel the same
     * entry.
     */
    const val IQRAALY_RUNNING_NOTIFICATION_ID = 2
    /**
     * Push messages always reuse this ID, so at most one push notification shows at a time.
     */
    private const val PUSH_NOTIFICATION_ID = 3

    fun notify(pushNotificationTitle: String?, pushNotificationText: String?,
                       contentIntent: Intent, context: Context) {
        // Plain assignment replaces any flags the caller already set. Tapping starts the target in
        // a fresh task and clears the old activities of that task.
        contentIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent. The
        // tap then carries this intent's extras rather than stale ones.
        val piContentIntent = PendingIntent.getActivity(
            context, 0, contentIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or
                    PendingIntent.FLAG_MUTABLE
        )

        // Notification channels exist only from API 26. Below that, the builder ignores the
        // channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefaultNotificationChannel(context)
        }

        // On API 26+ the channel's high importance decides how the notification alerts. Below
        // that, PRIORITY_DEFAULT set here applies. Auto-cancel removes the notification once it is
        // tapped.
        val notificationBuilder =
            NotificationCompat.Builder(context, PUSH_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.status_bar_icon) // Notification Icon
                .setContentTitle(pushNotificationTitle)
                .setContentText(pushNotificationText)
                .setContentIntent(piContentIntent)
                .setStyle(NotificationCompat.BigTextStyle())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)

        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(PUSH_NOTIFICATION_ID, notificationBuilder.build())
    }



    /**
     * High importance lets push messages alert with sound and can show them as heads-up. Public
     * lockscreen visibility shows their full content on the lock screen.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createDefaultNotificationChannel(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as android.app.NotificationManager
        val channelName = "Iqraaly push notification"
        val channelDescription = "Iqraaly push notification channel"
        val importance = android.app.NotificationManager.IMPORTANCE_HIGH



        val channel = NotificationChannel(
            PUSH_NOTIFICATION_CHANNEL_ID, channelName, importance
        ).apply {
            description = channelDescription
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Quiet channel for the running notification: default importance, no launcher badge and no
     * sound.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createIqraalyRunningNotificationChannel(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as android.app.NotificationManager
        val channelName = "Iqraaly running notification"
        val channelDescription = "Iqraaly running notification channel"
        val importance = android.app.NotificationManager.IMPORTANCE_DEFAULT

        val channel = NotificationChannel(
            RUNNING_NOTIFICATION_CHANNEL_ID, channelName, importance
        ).apply {
            description = channelDescription
            setShowBadge(false)
            setSound(null, null)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Builds the notification, posts it under notificationId and returns the same Notification
     * object to the caller. The default title is read from resources on each call.
     */
    fun notifyIqraalyIsRunning(
        app: Application, notificationId: Int = IQRAALY_RUNNING_NOTIFICATION_ID,
        contentTitle : String = app.getString(R.string.iqraaly_running)
    ): Notification {
        val notificationIntent = Intent(app, MainActivity::class.java)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Without FLAG_CANCEL_CURRENT, an existing matching pending intent is reused. This intent
        // carries no extras, so reuse changes nothing.
        val piContentIntent = PendingIntent.getActivity(
            app, 0, notificationIntent,
            PendingIntent.FLAG_MUTABLE
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createIqraalyRunningNotificationChannel(app)
        }

        val notificationBuilder =
            NotificationCompat.Builder(app, RUNNING_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.status_bar_icon) // Notification Icon
                .setContentTitle(contentTitle)
                .setContentIntent(piContentIntent)
                .setStyle(NotificationCompat.BigTextStyle())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)

        val notificationManager = NotificationManagerCompat.from(app)
        val notification = notificationBuilder.build()
        notificationManager.notify(notificationId, notification)
        return notification
    }
}
