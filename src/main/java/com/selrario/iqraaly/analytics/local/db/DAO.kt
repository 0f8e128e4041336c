/*
 * Declares the queries that AnalyticsEngine runs against book_state, chapter_state and
 * download_state. The engine reads a row, works out the new value, then writes it back with one
 * single-column update, so running totals depend on that read-then-write order.
 */
package com.selrario.iqraaly.analytics.local.db

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow

/**
 * The local analytics queries; DAO_Impl holds their SQL. Updates return the rows changed.
 */
interface DAO {
    /**
     * AnalyticsEngine inserts a book only after getBookState(bookId) has come back null.
     */
    fun insertBookState(bookState: BookState)

    /**
     * Inserted on a chapter's first session with opensCount and totals at 0, before that session's
     * updates run.
     */
    fun insertChapterState(chapterState: ChapterState)

    fun updateDownloadState(downloadFailState: DownloadState)

    fun updateBookStateChaptersCount(bookId: Int, chaptersCount: Int): Int

    fun updateBookStateHasDownloadedChapters(bookId: Int, hasDownloadedChapters: Boolean): Int

    fun updateBookStateReminderTime(bookId: Int, reminderTime: Long): Int

    fun updateChapterStateIsDownloaded(chapterId: Int, isDownloaded: Boolean): Int

    /**
     * Takes the new count, not a delta: the caller passes the stored count plus one.
     */
    fun updateChapterStateOpensCount(chapterId: Int, opensCount: Int): Int

    fun updateChapterStateLastSessionTime(chapterId: Int, lastSessionTime: Long): Int

    fun updateBookStateLastActivityTime(bookId: Int, lastActivityTime: Long): Int

    fun updateChapterStateLastSessionDurationInSec(chapterId: Int, lastSessionDurationInSec: Long): Int

    /**
     * Takes the new total: the caller adds the session's seconds to the value it just read.
     */
    fun updateChapterStateAllSessionsDurationInSec(chapterId: Int, allSessionsDurationInSec: Long): Int

    fun updateBookStateAllSessionsDurationInSec(bookId: Int, allSessionsDurationInSec: Long): Int

    /**
     * Takes the value first and bookId second, unlike the other book updates.
     */
    fun updateLastPercentShowingRating(lastPercentShowingRating: Int, bookId: Int)

    fun setRated(isRated: Int, bookId: Int)

    fun getAllBooksState(): List<BookState>

    fun getAllBooksStateLive(): LiveData<List<BookState>>

    /**
     * Null when the book is not tracked yet; AnalyticsEngine then skips the book-level updates.
     */
    fun getBookState(bookId: Int): BookState?

    fun getAllChapterState(): List<ChapterState>

    fun getAllChaptersState(bookId: Int): List<ChapterState>

    fun getAllChapterStatLive(): LiveData<List<ChapterState>>

    fun getChapterState(chapterId: Int): ChapterState?

    fun getDownloadState(): Flow<String?>
}
