package com.selrario.iqraaly.player.util

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.selrario.iqraaly.player.service.IqraalyPlayerService

/**
 * Starts the player service (as a foreground service, so it may be started from the background)
 * with an action and its extra; the service goes to the foreground as it starts.
 */
fun startPlayerService(context: Context, action: String, extra: String) {
    ContextCompat.startForegroundService(
        context,
        Intent(context, IqraalyPlayerService::class.java).setAction(action).putExtra("extra", extra)
    )
}
