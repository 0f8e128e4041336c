/*
 * Builds and posts the playback notification for a Service from a MediaSessionCompat's current
 * metadata. It picks album art or a fallback icon, ensures the channel exists on Android O and
 * newer, and adds rewind, play or pause and fast-forward buttons that send media button intents.
 * It then trims those buttons for programs and returns the posted notification.
 */
package com.selrario.iqraaly.player.managers

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.session.MediaButtonReceiver

import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.getBackwardDrawableForPlayer
import com.selrario.iqraaly.base.getForwardDrawableForPlayer
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.DeviceManager

class NotificationManager {
  companion object {

    private const val MEDIA_NOTIFICATION_CHANNEL_ID = "IqraalyPlayback"

    fun notify(context: Service, mediaSession: MediaSessionCompat, paused: Boolean, playerType: String): Notification {
      val controller = mediaSession.controller

      val metadata: MediaMetadataCompat? = controller.metadata
      val mediaDescription = metadata?.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)
      var largeIcon: Bitmap? = mediaDescription

      // Art that is missing or has no bytes falls back to the round launcher icon, so the
      // notification always has a large icon.
      if ( largeIcon == null || largeIcon.byteCount <= 0){
        largeIcon = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_round)
      }

      // Channels exist only from API 26; creating one again with the same ID does not add a
      // duplicate.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        createChannel(context)
      }

      // Action order is rewind, play/pause, forward, and both the compact view indices below and
      // the removals for programs depend on it. The play/pause button shows play and sends
      // ACTION_PLAY when paused, otherwise it shows pause and sends ACTION_PAUSE.
      var builder = NotificationCompat.Builder(context, MEDIA_NOTIFICATION_CHANNEL_ID)
          .setColor(ContextCompat.getColor(context,R.color.colorPrimary))
          .setSmallIcon(R.drawable.status_bar_icon)
          .setContentTitle(metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
          .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
          .setOnlyAlertOnce(true)
          .addAction(context.getBackwardDrawableForPlayer(),context.getString(R.string.notification_seek_backward_30),
              MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_REWIND))
          .addAction(
              if (paused) R.drawable.play_white else R.drawable.pause_white,
              context.getString(if (paused) R.string.notification_play else R.string.notification_pause),
              if (paused) MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY)
              else MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PAUSE))
        .addAction(context.getForwardDrawableForPlayer(),context.getString(R.string.notification_seek_forward_30),
          MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_FAST_FORWARD))
          .setContentIntent(PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java)
                .setAction("action_open_player"), PendingIntent.FLAG_IMMUTABLE))
          .setLargeIcon(largeIcon)

      // Programs keep only the play/pause action
      if (playerType == "player_type_program"){
        // Removing index 0 drops rewind and shifts the list to [play/pause, forward], so the
        // second removeAt(1) drops forward.
        builder?.mActions?.removeAt(0)
        builder?.mActions?.removeAt(1)
      }

      // Devices flagged by DeviceManager get a plain notification without MediaStyle or its cancel
      // button.
      if (!DeviceManager.isBlackListedHuaweiDevice()){
        val style: androidx.media.app.NotificationCompat.MediaStyle = androidx.media.app.NotificationCompat.MediaStyle()
            .setShowCancelButton(true)
            .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))
            .setMediaSession(mediaSession.sessionToken)

        // Indices point into the action list: 0,1,2 for all three buttons, while programs have
        // only play/pause left at index 0.
        if (playerType != "player_type_program"){
          style.setShowActionsInCompactView(0,1,2)
        }else{
          style.setShowActionsInCompactView(0)
        }

        builder.setStyle(style)

      }
      val notificationManger = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
      val notification = builder.build()

      // A fixed ID of 1 makes each call replace the previous notification rather than add a new
      // one, and setOnlyAlertOnce keeps these updates from alerting again.
      notificationManger.notify(1, notification)

      return notification
    }

    @TargetApi(26)
    private fun createChannel(context: Context) {
      val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
      val mChannel = NotificationChannel(MEDIA_NOTIFICATION_CHANNEL_ID, "Iqraaly Media playback", android.app.NotificationManager.IMPORTANCE_DEFAULT)
      // Configure the notification channel.
      mChannel.description = "Iqraaly Media playback controls"
      // The channel has no badge and no sound, so playback updates stay silent, and its content is
      // visible on the lock screen.
      mChannel.setShowBadge(false)
      mChannel.setSound(null,null)
      mChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
      notificationManager.createNotificationChannel(mChannel)
    }
  }

}
