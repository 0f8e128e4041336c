/*
 * Runs the player's sleep timer from seven preset choices, identified by IDs 0 to 6. ID 0 turns
 * the timer off. ID 6 asks the player service to stop at the end of the chapter. IDs 1 to 5 set an
 * alarm that sends a broadcast to SleepTimerReceiver after a fixed delay. The chosen ID and the
 * trigger time are kept in default SharedPreferences, where getTimerId and getRemainingTime read
 * them back. Every setSleepTimer call first stops the previous timer, so at most one timer is
 * pending at a time.
 */
package com.selrario.iqraaly.managers

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.AlarmManagerCompat
import androidx.preference.PreferenceManager
import com.selrario.iqraaly.player.service.IqraalyPlayerService
import com.selrario.iqraaly.receivers.SleepTimerReceiver

/**
 * setSleepTimer returns before mapping ID 0, so this value is never used as a delay.
 */
const val SLEEP_TIMER_CHOICE_ONE_MILLIS : Long = 0 // use the int
const val SLEEP_TIMER_CHOICE_TWO_MILLIS : Long = 8 * 60 * 1000 // 8 min to milli
const val SLEEP_TIMER_CHOICE_THREE_MILLIS : Long = 15 * 60 * 1000 // 15 min to milli
const val SLEEP_TIMER_CHOICE_FOUR_MILLIS : Long = 30 * 60 * 1000 // 30 min to milli
const val SLEEP_TIMER_CHOICE_FIVE_MILLIS : Long = 45 * 60 * 1000 // 45 min to milli
const val SLEEP_TIMER_CHOICE_SIX_MILLIS : Long = 60 * 60 * 1000 // 60 min to milli
/**
 * Matches the -1 sentinel that setSleepTimer stores as the trigger time for the chapter-end
 * choice.
 */
const val SLEEP_TIMER_CHOICE_SEVEN_MILLIS : Long = -1

/**
 * The ID is the value passed to setSleepTimer and saved in preferences.
 */
const val SLEEP_TIMER_CHOICE_ONE_ID : Int = 0
const val SLEEP_TIMER_CHOICE_TWO_ID : Int = 1
const val SLEEP_TIMER_CHOICE_THREE_ID : Int = 2
const val SLEEP_TIMER_CHOICE_FOUR_ID : Int = 3
const val SLEEP_TIMER_CHOICE_FIVE_ID : Int = 4
const val SLEEP_TIMER_CHOICE_SIX_ID : Int = 5
const val SLEEP_TIMER_CHOICE_SEVEN_ID : Int = 6
private const val KEY_TRIGGERS_AT = "triggers_at"
private const val KEY_SLEEP_TIMER_ID = "sleep_timer_id"
/**
 * With this default, getRemainingTime returns zero minus the current time, a large negative value.
 */
private const val TRIGGERS_AT_DEFAULT = 0L

fun Application.setSleepTimer(timerId : Int){
    stopSleepTimer(this)
    // Choosing off therefore only clears state, because stopSleepTimer has already run.
    if(timerId == SLEEP_TIMER_CHOICE_ONE_ID ) return

    if(timerId == SLEEP_TIMER_CHOICE_SEVEN_ID){
        // The chapter-end choice sets no alarm. The player service receives the action, and -1 is
        // stored as the trigger time.
        val serviceIntent = Intent(this, IqraalyPlayerService::class.java)
            .setAction("com.selrario.iqraaly.action_sleep_timer_chapter_end")

        this.startService(serviceIntent)
        saveTriggersAtInShardPref(this, -1)
        saveTimerId(this, timerId)

        return
    }

    // For example, ID 2 maps to 15 × 60 × 1000 = 900000 ms, so the alarm fires 15 minutes from
    // now.
    val milliTimeAfterInterval = mapTimerIdToMillis(timerId)

    val triggerAt = milliTimeAfterInterval + System.currentTimeMillis()

    // This intent must match the ones stopSleepTimer and isSleepTimerActive build, with the same
    // receiver, action and request code 0. Otherwise they could not find the pending intent.
    val stopIntent = Intent(this, SleepTimerReceiver::class.java)
    stopIntent.action = "com.selrario.iqraaly.action_sleep_timer"
    val pendingStopIntent = PendingIntent.getBroadcast(this, 0, stopIntent,
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE)

    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // RTC_WAKEUP fires at this wall-clock time even while the device sleeps. Exact alarms need the
    // user's leave on API 31+; without it the alarm is inexact rather than a crash.
    if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms())
        AlarmManagerCompat.setExact( alarmManager, AlarmManager.RTC_WAKEUP,
            triggerAt, pendingStopIntent)
    else alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingStopIntent)
    // The absolute wall-clock trigger time is saved, so the remaining time can be worked out
    // later.
    saveTriggersAtInShardPref(this, triggerAt)
    saveTimerId(this, timerId)
}

fun saveTimerId(app: Application, timerId : Int) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    prefs.edit().putInt(KEY_SLEEP_TIMER_ID, timerId).apply()
}

fun getTimerId(app: Application): Int {
    val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    // When nothing is saved, the result is 0, the off choice.
    return prefs.getInt(KEY_SLEEP_TIMER_ID, 0)
}

fun saveTriggersAtInShardPref(app: Application, triggerAtMillis: Long) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    prefs.edit().putLong(KEY_TRIGGERS_AT, triggerAtMillis).apply()
}

// Returns the remaining time in milliseconds, -1 when the timer ends with the chapter,
// or a negative value if the timer is expired.
fun getRemainingTime(app: Application): Long {
    // For example, if the trigger was saved 5 minutes ago for a 15-minute timer, 900000 − 300000 =
    // 600000 ms remain.
    val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    val triggersAt = prefs.getLong(KEY_TRIGGERS_AT, TRIGGERS_AT_DEFAULT)
    if(triggersAt==-1L)
        return -1L
    return triggersAt - System.currentTimeMillis()
}

/**
 * Clears the saved ID and trigger time and broadcasts the stop action for chapter-end mode,
 * whichever timer was on. Only then does it cancel a pending alarm, if one exists.
 */
private fun stopSleepTimer(app: Application){
    val stopIntent = Intent(app, SleepTimerReceiver::class.java)
    stopIntent.action = "com.selrario.iqraaly.action_sleep_timer"
    saveTimerId(app, 0)
    saveTriggersAtInShardPref(app,0)
    app.sendBroadcast(Intent("com.selrario.iqraaly.action_stop_sleep_timer_chapter_end"))

    // FLAG_NO_CREATE returns null instead of creating a new pending intent when none matches.
    val pendingStopIntent = PendingIntent.getBroadcast(app,
        0, stopIntent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE
    )
    if (pendingStopIntent == null) {
        // Alarm was already cancelled or never activated
        return
    }
    val alarmManager =
        app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.cancel(pendingStopIntent)
    // Cancelling the intent itself too, so that isSleepTimerActive reads false afterwards.
    pendingStopIntent.cancel()
    saveTriggersAtInShardPref(app, 0L)
}

/**
 * Returns true only while a timed alarm's pending intent exists. The chapter-end choice never
 * creates one, so this stays false in that mode.
 */
fun isSleepTimerActive(app: Application): Boolean {
    val stopIntent = Intent(app, SleepTimerReceiver::class.java)
    stopIntent.action = "com.selrario.iqraaly.action_sleep_timer"
    val pendingStopIntent = PendingIntent.getBroadcast(
        app, 0,
        stopIntent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE
    )
    return pendingStopIntent != null
}

/**
 * Maps the timed IDs 1 to 4 to their delays. ID 5 and any unexpected ID fall through to 60
 * minutes.
 */
private fun mapTimerIdToMillis(id: Int) : Long{
    return when(id){
        SLEEP_TIMER_CHOICE_TWO_ID -> SLEEP_TIMER_CHOICE_TWO_MILLIS
        SLEEP_TIMER_CHOICE_THREE_ID -> SLEEP_TIMER_CHOICE_THREE_MILLIS
        SLEEP_TIMER_CHOICE_FOUR_ID -> SLEEP_TIMER_CHOICE_FOUR_MILLIS
        SLEEP_TIMER_CHOICE_FIVE_ID -> SLEEP_TIMER_CHOICE_FIVE_MILLIS
        else -> SLEEP_TIMER_CHOICE_SIX_MILLIS
    }
}
