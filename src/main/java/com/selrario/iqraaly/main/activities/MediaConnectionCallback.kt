/*
 * Once the media browser connects, builds a MediaControllerCompat from its session token,
 * registers the activity's mCallback on it and stores it on the activity.
 */
package com.selrario.iqraaly.main.activities

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import com.selrario.iqraaly.base.log

class MediaConnectionCallback(private val activity: MainActivity) :
    MediaBrowserCompat.ConnectionCallback() {
    override fun onConnected() {
        log("MainActivity", "onConnected")
        // Get a MediaController for the MediaSession.
        activity.mediaControllerCompat =
            MediaControllerCompat(activity, activity.mediaBrowserCompat.sessionToken).apply {
                registerCallback(activity.mCallback)
            }
        activity.updatePlayerIcon()

        // This runs after the controller is stored, so the intent is processed with the controller
        // already in place.
        activity.handleIntent(intent = activity.intent)
    }

    override fun onConnectionSuspended() {
    }

    override fun onConnectionFailed() {
    }
}
