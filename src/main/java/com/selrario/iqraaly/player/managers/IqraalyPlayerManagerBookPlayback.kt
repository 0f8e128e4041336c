/*
 * Loads a book's chapters as one concatenated source, prepares the player, seeks to the saved
 * bookmark and applies the book's narration speed. If the stored timer id is 6, it arms a stop,
 * keeps the timer id, clears the trigger time to -1 and broadcasts the chapter-end action.
 */
package com.selrario.iqraaly.player.managers

import android.content.Intent
import arrow.core.Option
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.selrario.iqraaly.managers.getTimerId
import com.selrario.iqraaly.managers.saveTimerId
import com.selrario.iqraaly.managers.saveTriggersAtInShardPref
import com.selrario.iqraaly.model.Book

fun IqraalyPlayerManager.startBookPlayback(
    mediaSources: List<ProgressiveMediaSource>,
    book: Book,
    chapterId: String
) {

    player.setMediaSource(ConcatenatingMediaSource(*mediaSources.toTypedArray()))
    player.prepare()
    skipToBookmark(book, chapterId)
    setNarrationSpeed(Option.fromNullable(book.narrationSpeed))
    service.application.let { application ->
        val timerId = getTimerId(application)
        // Timer id 6 means "stop at the end of the chapter"
        if(timerId == 6) {
            // The automatic-transition handler reads this flag and pauses when the next chapter
            // starts.
            stopPlaybackOnNextPeriod = true
            saveTimerId(application, 6)
            saveTriggersAtInShardPref(application, -1L)
            service.sendBroadcast(Intent("com.selrario.iqraaly.action_sleep_timer_chapter_end"))
        }
    }
}
