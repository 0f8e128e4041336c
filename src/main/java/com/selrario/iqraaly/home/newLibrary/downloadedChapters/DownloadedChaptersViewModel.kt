/*
 * Loads one downloaded book and its chapter list, deletes single chapter downloads, and fetches
 * the book from the backend when it is not stored locally. All work runs on a private IO scope
 * built on the public job, so cancelling that job stops it. Results reach the screen through
 * stateLiveData for the backend lookup, chapterLiveData for the chapter list, or a main-thread
 * callback for a locally stored book.
 */
package com.selrario.iqraaly.home.newLibrary.downloadedChapters

import android.app.DownloadManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrario.iqraaly.analytics.local.db.IqraalyAnalyticsDBManager
import com.selrario.iqraaly.analytics.local.engine.AnalyticsEngine
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.home.newLibrary.AboutBookData
import com.selrario.iqraaly.home.newLibrary.AboutBookError
import com.selrario.iqraaly.home.newLibrary.AboutBookLoading
import com.selrario.iqraaly.home.newLibrary.AboutBookState
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.ChapterManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.Chapter
import com.selrario.iqraaly.player.about.filterBending
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What the chapter list of one downloaded book is built from. */
data class ChapterListParams(
    val chapterMap: Map<String, Chapter>,
    val bookId: String?,
    val chapterManager: ChapterManager,
    val downloadManager: DownloadManager?
)

/**
 * A downloaded book's chapters: the downloaded ones from the local chapters table, with those still
 * downloading first; the book itself from the local books table, or from the backend when it is
 * not stored.
 */
class DownloadedChaptersViewModel : ViewModel() {

    val job = Job()
    private val scope = CoroutineScope(job + Dispatchers.IO)

    val stateLiveData = MutableLiveData<AboutBookState>()
    val chapterLiveData = MutableLiveData<List<Chapter>?>()

    fun getDownloadState(): Flow<String?> = IqraalyAnalyticsDBManager.dao().getDownloadState()

    /**
     * A failed local lookup falls back to getAboutBook, whose result arrives on stateLiveData
     * instead of onBook.
     */
    fun getBookWithChapters(bookManager: BookManager, bookId: String, connected: Boolean, onBook: (Book) -> Unit) {
        scope.launch {
            val book = runCatching { bookManager.getBookWithChaptersLocally(bookId).blockingFirst() }.getOrNull()
            if (book == null) getAboutBook(connected, bookId)
            else withContext(Dispatchers.Main) { onBook(book) }
        }
    }

    /**
     * Keyed by chapter id, and when ids are duplicated the last chapter wins.
     */
    fun createChaptersMap(book: Book): Map<String, Chapter> = book.chapterList.orEmpty().associateBy { it.id }

    /**
     * Chapters still downloading come first, but only those not yet stored and known to
     * chapterMap. With stored [c1, c2], filterBending giving [c2, c3, c9] and c9 absent from
     * chapterMap, the list is [c3, c1, c2].
     */
    fun getChapterList(params: ChapterListParams) {
        scope.launch {
            val downloaded = runCatching { params.chapterManager.getChapterListByBookId(params.bookId).blockingFirst() }
                .getOrDefault(listOf())
            val pending = params.downloadManager?.let { filterBending(it) }.orEmpty()
                .filter { id -> downloaded.none { it.id == id } }
                .mapNotNull { params.chapterMap[it] }
            chapterLiveData.postValue(pending + downloaded)
        }
    }

    fun deleteDownload(id: String, dir: File?, chapterManager: ChapterManager, params: ChapterListParams) {
        scope.launch {
            // A null dir skips the file, but the chapter is still marked not downloaded, and a
            // non-numeric bookId skips the analytics update. The list is then reloaded with the
            // same params.
            dir?.let { File(it, "$id.men").delete() }
            chapterManager.setDownloaded(false, id)
            params.bookId?.toIntOrNull()?.let { AnalyticsEngine.updateBookStateAndItsChaptersStateDownloadState(it) }
            getChapterList(params)
        }
    }

    fun getAboutBook(connected: Boolean, bookId: String?) {
        // Offline, the error is posted at once, and no loading state or request follows.
        if (!connected) {
            stateLiveData.postValue(AboutBookError)
            return
        }
        stateLiveData.postValue(AboutBookLoading)
        scope.launch {
            val response = runCatching { NewIqraalyWebClient.CallAPI.getAboutBook(bookId).blockingGet() }.getOrNull()
            stateLiveData.postValue(if (response?.isSuccessful == true) AboutBookData(response.body()) else AboutBookError)
        }
    }

    fun saveBookToDb(bookManager: BookManager, book: Book) {
        scope.launch { bookManager.saveBook(book) }
    }
}
