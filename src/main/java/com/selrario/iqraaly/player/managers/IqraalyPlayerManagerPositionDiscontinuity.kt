/*
 * Runs on each position discontinuity under the manager's mutex and acts only on seeks and
 * automatic item transitions; other reasons do nothing. Both paths refresh metadata and save the
 * bookmark. A seek into another item reports the chapter that was left and restarts the report. An
 * automatic transition republishes the playing state, carries out a pending end-of-chapter stop,
 * and moves lastIndex to the new item.
 */
package com.selrario.iqraaly.player.managers

import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.fix
import arrow.instances.option.monad.monad
import com.google.android.exoplayer2.Player
import com.selrario.iqraaly.base.log
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.managers.saveTimerId
import com.selrario.iqraaly.managers.saveTriggersAtInShardPref
import kotlinx.coroutines.sync.withLock

internal suspend fun IqraalyPlayerManager.onPositionDiscontinuity(reason: Int) {
    // Holding the mutex keeps these steps from interleaving with other locked manager work.
    mutex.withLock {
        log("IqraalyPlayerManager", "onPositionDiscontinuity $reason")
        when (reason) {
            Player.DISCONTINUITY_REASON_SEEK -> {
                setMetaData()
                // lastIndex is the item that played before, so a seek inside the same item leaves
                // the report running.
                if (lastIndex != player.currentWindowIndex) {
                    reportManager.stop()
                    // The report is for the chapter just left. If no chapter id maps to it, the
                    // report stays stopped and lastIndex is left unchanged, so the next seek
                    // compares against the old item again.
                    when (val chapterId = Option.monad().binding {
                        getChapterIdByWindexIndex(lastIndex).bind()
                    }.fix()) {
                        is None -> logE("IqraalyPlayerManager", "Error can not get chapter androidId :( @3")
                        is Some -> {
                            // The report for the chapter that was left carries the player type and
                            // program; reset and start then begin timing the new item.
                            reportManager.report(
                                    chapterId.t,
                                getPlayerType(),
                                program
                            )
                            reportManager.reset()
                            reportManager.start()
                            lastIndex = player.currentMediaItemIndex
                        }
                    }
                }

                bookmarkManager.saveBookmark(this)
                when (val playList = playList) {
                    is None -> logE(
                        "IqraalyPlayerManager",
                        "Error playlist mediaMetaData is null"
                    )
                    is Some -> {
                        val mediaMetaData = playList.t
                    }
                }
            }

            Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                setMetaData()
                bookmarkManager.saveBookmark(this)
                // Reported only while the player plays: a chapter that the ads gate paused meanwhile
                // has reported its paused state already, and keeps it.
                if (player.playWhenReady) setPlaybackState(PlaybackStateCompat.STATE_PLAYING, player.currentPosition)
                when (val playList = playList) {
                    is None -> logE(
                        "IqraalyPlayerManager",
                        "Error playlist mediaMetaData is null"
                    )
                    is Some -> {
                        val mediaMetaData = playList.t
                    }
                }
                // This is set when a book starts with timer id 6. The first automatic transition
                // consumes it, pauses, zeroes the stored timer id and trigger time, and broadcasts
                // the sleep timer action.
                if (stopPlaybackOnNextPeriod) {
                    stopPlaybackOnNextPeriod = false
                    pause()
                    val application = service.application
                    saveTimerId(application, 0)
                    saveTriggersAtInShardPref(application, 0)
                    service.sendBroadcast(Intent("com.selrario.iqraaly.action_sleep_timer"))
                }

                // This is set even when nothing paused, so a later seek compares against the item
                // now playing.
                lastIndex = player.currentWindowIndex
            }
        }
    }
}
