/*
 * Ties the player notification's lifecycle to the service. An ongoing posted notification moves
 * the service into the foreground, and a cancelled one moves it out and stops it. Every post
 * copies the ongoing flag to the manager.
 */
package com.selrario.iqraaly.player.managers

import android.app.Notification
import android.app.Service
import android.os.Build
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.selrario.iqraaly.player.util.startPlayerService

class IqraalyPlayerManagerNotificationListener(private val manager: IqraalyPlayerManager) :
    PlayerNotificationManager.NotificationListener {

    override fun onNotificationPosted(
        notificationId: Int,
        notification: Notification,
        ongoing: Boolean
    ) {
        manager.ongoing = ongoing

        if (ongoing) {
            try {
                // The service is started before startForeground, and any failure in either call is
                // only printed, so playback goes on without foreground status.
                startPlayerService(manager.service.applicationContext, "PLAY_MEDIA", "")
                manager.service.startForeground(notificationId, notification)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Takes the service out of the foreground, removing the notification, then stops it.
     */
    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        // STOP_FOREGROUND_REMOVE exists only from API 24, so older versions use the boolean
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } else {
            manager.service.stopForeground(true)
        }
        manager.service.stopSelf()
    }
}
