/*
 * Builds the library's downloaded-books list and deletes a book's downloads, reporting through
 * LiveData fields that a screen observes. getDownloadedBooks merges the local chapters table with
 * in-progress DownloadManager entries on the IO dispatcher. deleteBook clears a book's files and
 * download flags and reports through DeleteState, after which removeBookFromList drops the book
 * from the posted list without reloading.
 */
package com.selrario.iqraaly.home.newLibrary.downloadedBooks

import android.app.Application
import android.app.DownloadManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrario.iqraaly.analytics.local.engine.AnalyticsEngine
import com.selrario.iqraaly.extensions.app
import com.selrario.iqraaly.managers.ChapterManager
import com.selrario.iqraaly.managers.download.DownloadDatabaseQuery
import com.selrario.iqraaly.managers.download.DownloadInfo
import com.selrario.iqraaly.managers.download.IqraalyDownloadManager
import com.selrario.iqraaly.model.DownloadedBook
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Progress of deleteBook as seen on deleteStates: Loading is set before any work, then exactly one
 * of Completed (carrying the requested id, possibly null) or DeleteError is posted.
 */
sealed class DeleteState

object Loading : DeleteState()

object DeleteError : DeleteState()

data class Completed(val bookId: String?) : DeleteState()

/**
 * The books with downloaded chapters (one entry per book, from the local chapters table), books
 * whose first chapters are still downloading, and deleting all of a book's downloads.
 */
class DownloadedBooksViewModel : ViewModel() {

    val downloadedBooksLiveData = MutableLiveData<List<DownloadedBook>?>()

    /** The chapters still downloading, by book id. */
    val liveDownloadList = MutableLiveData<Map<String, List<DownloadInfo>>>()

    val deleteStates = MutableLiveData<DeleteState>()

    /**
     * Runs invalidateDownloads before either read. Pending, running and paused downloads are
     * selected by OR-ing their status flags, and a failure in either read becomes an empty list
     * rather than an error.
     */
    fun getDownloadedBooks(application: Application, chapterManager: ChapterManager) {
        viewModelScope.launch(Dispatchers.IO) {
            IqraalyDownloadManager(application).invalidateDownloads()
            val chapters = runCatching { chapterManager.getDownloadedChaptersFromDb().blockingFirst() }.getOrDefault(listOf())
            val query = DownloadManager.Query()
                .setFilterByStatus(DownloadManager.STATUS_PENDING or DownloadManager.STATUS_RUNNING or DownloadManager.STATUS_PAUSED)
            val downloading = runCatching { DownloadDatabaseQuery(application).getAsyncDownloadInfo(query).blockingGet() }
                .getOrDefault(listOf())
            val books = chapters.groupBy { it.bookId }.map { (bookId, bookChapters) ->
                DownloadedBook(bookId, bookChapters.first().image, bookChapters.first().bookName, bookChapters.size,
                    bookChapters.any { it.isPaid == "0" })
            }
            // Books with only downloads in progress get count 0 and come first. If book 7 has
            // three chapters stored and book 9 only a running download, the posted list is [9
            // (count 0), 7 (count 3)].
            val starting = downloading.map { it.chapter }.distinctBy { it.bookId }
                .filter { chapter -> books.none { it.bookId == chapter.bookId } }
                .map { DownloadedBook(it.bookId, it.image, it.bookName, 0) }
            liveDownloadList.postValue(downloading.groupBy { it.chapter.bookId })
            downloadedBooksLiveData.postValue(starting + books)
        }
    }

    /** Deletes the book's downloaded files and marks its chapters not downloaded. */
    fun deleteBook(dir: File, bookId: String?) {
        // Set with value, so deleteBook must be called on the main thread, and Loading reaches
        // observers before the background work starts.
        deleteStates.value = Loading
        viewModelScope.launch(Dispatchers.IO) {
            // Any exception inside, such as a non-numeric bookId at toInt, posts DeleteError, and
            // files already deleted by then stay deleted.
            runCatching {
                val chapterManager = ChapterManager.getChapterManager(app(), SchedulerProvider.getInstance())
                chapterManager.getChapterListByBookId(bookId).blockingFirst().forEach {
                    File(dir, "${it.id}.men").delete()
                    chapterManager.setDownloaded(false, it.id)
                }
                bookId?.let { AnalyticsEngine.updateBookStateAndItsChaptersStateDownloadState(it.toInt()) }
            }.fold({ deleteStates.postValue(Completed(bookId)) }, { deleteStates.postValue(DeleteError) })
        }
    }

    fun removeBookFromList(bookId: String?) {
        downloadedBooksLiveData.value = downloadedBooksLiveData.value?.filter { it.bookId != bookId }
    }
}
