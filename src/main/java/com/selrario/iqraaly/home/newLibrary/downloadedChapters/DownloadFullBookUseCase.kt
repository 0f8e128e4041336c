/*
 * Fetches a book's chapter URL list, drops chapters whose ids are already downloaded or pending,
 * and reports the outcome through the posted state in DownloadFullBookParams. invoke hands each
 * remaining complete chapter to the caller's download callback and stores its encryption key in
 * ChapterManager. checkIfDownloaded repeats the same fetch and filter but only posts whether
 * anything is left.
 */
package com.selrario.iqraaly.home.newLibrary.downloadedChapters

import android.net.Uri
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.extensions.app
import com.selrario.iqraaly.managers.ChapterManager
import com.selrario.iqraaly.model.ChapterUrlResponseData
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider

class DownloadFullBookUseCase(
    private val api: NewIqraalyWebClient.CallAPI = NewIqraalyWebClient.CallAPI,
    private val chapterManager: ChapterManager = ChapterManager.getChapterManager(
        app(),
        SchedulerProvider.getInstance()
    )
) {
    suspend operator fun invoke(
        params: DownloadFullBookParams,
        pendingChapters: List<String>,
        downloadedChaptersLList: List<String>,
        download: (DownloadRequestParams) -> Unit
    ) {
        // Returns early when offline or while the state still reads Loading; otherwise Loading is
        // posted before the network call.
        if (!params.isConnected || params.state.value is Loading) return else params.state.postValue(
            Loading
        )
        // Any exception from the fetch or the callback ends the run in ErrorState instead of
        // propagating.
        try {
            prepareDownloadQueue(params, downloadedChaptersLList, pendingChapters, download)
        } catch (e: Exception) {
            params.state.postValue(ErrorState)
        }
    }

    /**
     * The filtered list is discarded, so the posted state is the only result; exceptions are not
     * caught here.
     */
    suspend fun checkIfDownloaded(
        params: DownloadFullBookParams,
        pendingChapters: List<String>,
        downloadedChaptersLList: List<String>
    ) {
        getAlreadyDownloaded(params, downloadedChaptersLList, pendingChapters)
    }


    private suspend fun prepareDownloadQueue(
        params: DownloadFullBookParams,
        downloadedChaptersLList: List<String>,
        pendingChapters: List<String>,
        download: (DownloadRequestParams) -> Unit
    ) {
        // A missing body or data posts ErrorState. A chapter is kept only if its id is in neither
        // list; chapters a, b, c with a downloaded and b pending leave only c.
        api.getChapterUrls(params.bookId).await().body()?.data?.let { chapterUrls ->
            val filteredChapterData = chapterUrls.filter { it.id !in downloadedChaptersLList + pendingChapters }
            if (filteredChapterData.isEmpty()) {
                params.state.postValue(PendingState)
            } else {
                runDownloadQueue(filteredChapterData, params.bookName, download)
                // Posted once the callback has returned for every queued chapter.
                params.state.postValue(Finish)
            }
        } ?: params.state.postValue(ErrorState)
    }

    private suspend fun getAlreadyDownloaded(
        params: DownloadFullBookParams,
        downloadedChaptersLList: List<String>,
        pendingChapters: List<String>,
    ): List<ChapterUrlResponseData>? {
        api.getChapterUrls(params.bookId).await().body()?.data?.let { chapterUrls ->
            val filteredChapterData =
                chapterUrls.filter { it.id !in downloadedChaptersLList + pendingChapters }
            // A missing body posts nothing and returns null.
            params.state.postValue(if (filteredChapterData.isEmpty()) DownloadedState else NotDownloadedState)
            return filteredChapterData
        }
        return null
    }


    private fun runDownloadQueue(
        chapterData: List<ChapterUrlResponseData>,
        bookName: String,
        download: (DownloadRequestParams) -> Unit
    ) {
        // Chapters without an id, url or key are dropped; the private download also needs a title.
        chapterData.filter { !it.id.isNullOrEmpty() && !it.url.isNullOrEmpty() && !it.encryptionKey.isNullOrEmpty() }
            .forEach {
                // Calls the private three-argument download, where bookName arrives as bookId and
                // becomes the request description.
                download(it, bookName, download)
            }
    }

    private fun download(
        data: ChapterUrlResponseData,
        bookId: String,
        download: (DownloadRequestParams) -> Unit
    ) {
        if (!data.url.isNullOrEmpty() && !data.title.isNullOrEmpty() && !data.id.isNullOrEmpty()) {
            val uri: Uri = Uri.parse(data.url)
            download(DownloadRequestParams(uri, data.title, data.id, bookId))
            // The key is stored under the chapter id after the request reaches the callback.
            chapterManager.setToken(data.encryptionKey, data.id)
        }
    }

}
