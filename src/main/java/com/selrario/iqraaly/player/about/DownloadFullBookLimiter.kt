package com.selrario.iqraaly.player.about

import android.app.DownloadManager
import com.selrario.iqraaly.model.Book
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Lets one whole book download at a time: the book set last is in the queue while any of its
 * chapters is pending, running or paused.
 */
object DownloadFullBookLimiter {
    @Volatile
    private var currentBook: Book? = null

    fun setCurrentBook(book: Book) {
        currentBook = book
    }

    fun hasBookInQueueAsync(scope: CoroutineScope, downloadManager: DownloadManager): Deferred<Boolean> = scope.async {
        val chapterIds = currentBook?.chapterList?.map { it.id }.orEmpty()
        filterBending(downloadManager).any { it in chapterIds }
    }
}
