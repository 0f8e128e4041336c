/*
 * Announces the sleep timer to the rest of the app with a plain ACTION_SLEEP_TIMER broadcast, then
 * starts IqraalyPlayerService in the foreground with an intent carrying the same action string, so
 * broadcast listeners and the player service both learn that the timer has fired.
 */
package com.selrario.iqraaly.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.selrario.iqraaly.base.log
import com.selrario.iqraaly.player.service.IqraalyPlayerService
import com.selrario.iqraaly.utility.ACTION_SLEEP_TIMER

class SleepTimerReceiver : BroadcastReceiver() {
        /**
     * Receives incoming intents.
     *
     * @param context the application's context.
     * @param intent the incoming intent.
     */
    override fun onReceive(context: Context, intent: Intent) {
        log(TAG, "onReceive stopping player service")
        context.applicationContext.sendBroadcast(Intent(ACTION_SLEEP_TIMER))

        // startForegroundService lets the service be started while the app is in the background;
        // the platform then expects the service to move itself into the foreground soon after.
        ContextCompat.startForegroundService(context,playerServiceIntent(context.applicationContext))

    }

    /**
     * The explicit component means only IqraalyPlayerService gets this intent, and the action
     * field is how ACTION_SLEEP_TIMER reaches it.
     */
    private fun playerServiceIntent(context: Context): Intent = Intent(context, IqraalyPlayerService::class.java).apply {
        action = ACTION_SLEEP_TIMER
    }


    companion object {
        private const val TAG = "SleepTimerReceiver"
    }
}
