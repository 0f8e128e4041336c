package com.selrario.iqraaly.analytics.local.engine

import arrow.core.Try
import arrow.core.Tuple2
import arrow.core.getOrElse
import com.selrario.iqraaly.analytics.local.db.BookState
import com.selrario.iqraaly.analytics.local.db.ChapterState
import com.selrario.iqraaly.analytics.local.db.IqraalyAnalyticsDBManager
import com.selrario.iqraaly.base.app.IqraalyApplication
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.ChapterManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import java.util.concurrent.Executors

/**
 * Keeps the local analytics tables (book_state, chapter_state) up to date and answers from them.
 * Updates run in order on a worker thread, as they wait on the local books and the files on disk.
 */
object AnalyticsEngine {
    // The rating prompt comes back after each further quarter of the book listened.
    private const val RATING_STEP_PERCENT = 25

    private val worker = Executors.newSingleThreadExecutor()

    private val dao get() = IqraalyAnalyticsDBManager.dao()

    private fun localBook(bookId: Int): Book? = Try {
        BookManager.getManager(IqraalyApplication.app, SchedulerProvider.getInstance())
            .getBookWithChaptersLocally(bookId.toString()).blockingFirst()
    }.getOrElse { null }

    private fun downloadedChapterIds(): Set<Int> = Try {
        ChapterManager.getChapterManager(IqraalyApplication.app, SchedulerProvider.getInstance())
            .getDownloadedChaptersFromDir().blockingGet()
            .mapNotNull { it.toIntOrNull() }.toSet()
    }.getOrElse { emptySet() }

    private fun Book.hasDownloadedChapters(downloaded: Set<Int>): Boolean =
        chapterList.orEmpty().any { it.id.toIntOrNull() in downloaded }

    /**
     * Starts tracking a book from the local copy of it; does nothing if it is tracked already or
     * not stored locally.
     */
    @JvmStatic
    fun createBookStateIfNotExists(bookId: Int) = worker.execute {
        if (dao.getBookState(bookId) != null) return@execute
        val book = localBook(bookId) ?: return@execute
        dao.insertBookState(
            BookState(
                bookId = bookId,
                chaptersCount = book.chapterList.orEmpty().size,
                isPaid = book.isPaid == "1",
                hasDownloadedChapters = book.hasDownloadedChapters(downloadedChapterIds()),
                authorId = book.authorId?.toIntOrNull() ?: 0,
                reminderTime = 0,
                lastActivityTime = System.currentTimeMillis(),
                bookDuration = book.bookDuration?.toLong() ?: 0,
                allSessionsDurationInSec = 0
            )
        )
    }

    /**
     * Adds one listening session of a chapter: its chapter state (created on the first session)
     * and its book state take the time listened, and the book's last activity becomes now.
     */
    @JvmStatic
    fun addChapterSession(bookId: Int, chapterId: Int, chapterDurationInSec: Long, isPaid: Boolean, sessionDurationInSec: Long) = worker.execute {
        IqraalyAnalyticsDBManager.runInTransaction {
            val now = System.currentTimeMillis()
            val chapterState = dao.getChapterState(chapterId)
                ?: ChapterState(chapterId, bookId, chapterDurationInSec, chapterId in downloadedChapterIds(), now, 0, 0, 0, isPaid)
                    .also { dao.insertChapterState(it) }
            dao.updateChapterStateOpensCount(chapterId, chapterState.opensCount + 1)
            dao.updateChapterStateLastSessionTime(chapterId, now)
            dao.updateChapterStateLastSessionDurationInSec(chapterId, sessionDurationInSec)
            dao.updateChapterStateAllSessionsDurationInSec(chapterId, chapterState.allSessionsDurationInSec + sessionDurationInSec)
            dao.getBookState(bookId)?.let {
                dao.updateBookStateAllSessionsDurationInSec(bookId, it.allSessionsDurationInSec + sessionDurationInSec)
                dao.updateBookStateLastActivityTime(bookId, now)
            }
        }
    }

    /**
     * Marks each tracked chapter of the book as downloaded or not, from the files on disk.
     */
    @JvmStatic
    fun updateBookStateAndItsChaptersStateDownloadState(bookId: Int) =
        worker.execute { updateDownloadState(bookId, downloadedChapterIds()) }

    @JvmStatic
    fun updateAllBookStateAndItsChaptersStateDownloadState() = worker.execute {
        val downloaded = downloadedChapterIds()
        dao.getAllBooksState().forEach { updateDownloadState(it.bookId, downloaded) }
    }

    private fun updateDownloadState(bookId: Int, downloaded: Set<Int>) {
        val book = localBook(bookId)
        IqraalyAnalyticsDBManager.runInTransaction {
            dao.getAllChaptersState(bookId).forEach {
                dao.updateChapterStateIsDownloaded(it.chapterId, it.chapterId in downloaded)
            }
            book?.let { dao.updateBookStateHasDownloadedChapters(bookId, it.hasDownloadedChapters(downloaded)) }
        }
    }

    @JvmStatic
    fun getAllBooksStates(): List<BookState> = dao.getAllBooksState()

    /**
     * The share of the book listened, in percent, and whether the book is unrated and has been
     * listened a further step since the rating was last offered.
     */
    @JvmStatic
    fun isBookEligibleForShowingRating(bookState: BookState): Tuple2<Boolean, Int> {
        val percent = if (bookState.bookDuration > 0) (bookState.allSessionsDurationInSec * 100 / bookState.bookDuration).toInt() else 0
        return Tuple2(bookState.isRated == 0 && percent >= bookState.lastPercentShowingRate + RATING_STEP_PERCENT, percent)
    }

    @JvmStatic
    fun updateLastShowingRateBook(bookId: Int, percent: Int) = dao.updateLastPercentShowingRating(percent, bookId)
}
