/*
 * Builds the data for a library screen by merging backend library sections with locally downloaded
 * chapters and unfinished system downloads. getLibraryData refreshes download state and reads
 * downloaded chapters off the main thread, then calls the library API. Whether that call succeeds
 * or fails, it passes control to getDownloadingInfo. That method queries active downloads through
 * RxJava, builds one summary chapter per book, and hands the list to setLibraryList, which posts
 * the sections with the raw download info to liveLibraryList2. getFavoriteBook independently posts
 * book details to liveBook, and Rx subscriptions live in compositeDisposable until onCleared.
 */
package com.selrario.iqraaly.home.newLibrary.viewModel

import android.app.Application
import android.app.DownloadManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.managers.ChapterManager
import com.selrario.iqraaly.managers.download.DownloadDatabaseQuery
import com.selrario.iqraaly.managers.download.DownloadInfo
import com.selrario.iqraaly.managers.download.IqraalyDownloadManager
import com.selrario.iqraaly.model.BookApiData
import com.selrario.iqraaly.model.Chapter
import com.selrario.iqraaly.model.LibraryList
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyLibraryViewModel(val app: Application) : AndroidViewModel(app) {
    private var query = DownloadDatabaseQuery(app)
    private var downloadManagerQuery = DownloadManager.Query()
    internal val compositeDisposable = CompositeDisposable()
    val liveLibraryList2 = MutableLiveData<Pair<List<LibraryList>, List<DownloadInfo>>>()
    internal val downloadInfoList = MutableLiveData<List<DownloadInfo>>()

    val downloaingInfo: MutableLiveData<List<DownloadInfo>>
        get() = downloadInfoList

    init {
        // Combining the status flags with "or" limits the query to downloads that have not
        // finished or failed.
        downloadManagerQuery.setFilterByStatus(DownloadManager.STATUS_PENDING or DownloadManager.STATUS_RUNNING or DownloadManager.STATUS_PAUSED)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the Rx subscriptions here keeps a late onSuccess from posting to this view
        // model after it is cleared.
        compositeDisposable.dispose()
    }

    fun getLibraryData() {

        val manager = IqraalyDownloadManager(getApplication())
        val chapterManager = ChapterManager.getChapterManager(
            getApplication(),
            SchedulerProvider.getInstance()
        )
        viewModelScope.launch {
            // invalidateDownloads runs before the database read so the chapter list reflects its
            // result; blockingFirst blocks this Default-dispatcher thread until the first
            // emission.
            val downloadsChapters = withContext(Dispatchers.Default) {
                manager.invalidateDownloads()

                chapterManager.getDownloadedChaptersFromDb().blockingFirst()
            }

            when (val data = callAPI {
                NewIqraalyWebClient.CallAPI.getMyLibraryData()
            }) {
                is Either.Right -> {
                    val libraryData = data.b.t.data?.toMutableList()
                    getDownloadingInfo(libraryData, downloadsChapters, false)
                }

                is Either.Left -> {
                    // When the API call fails, the screen still receives a list containing only
                    // the downloads section.
                    getDownloadingInfo(null, downloadsChapters, false)
                }
            }
        }
    }

    val liveBook = MutableLiveData<Either<Result.Error, Result.Success<BookApiData>>>()

    fun getFavoriteBook(bookId: String) {
        viewModelScope.launch {
            val response = callAPI { NewIqraalyWebClient.CallAPI.getBookInfo(bookId) }
            liveBook.postValue(response)
        }
    }

    fun getDownloadingInfo(libraryData: MutableList<LibraryList>?, downloadsChapters: List<Chapter>?, isRefresh : Boolean) {
        query.getAsyncDownloadInfo(downloadManagerQuery)
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<List<DownloadInfo>> {
                override fun onSuccess(list: List<DownloadInfo>) {

                    // Each id comes from the download's chapter, so a download without a chapter
                    // contributes a null id.
                    val downloadingBooksIds = list.map { it.chapter?.bookId }
                    val convertedDownloadChapters = downloadsChapters?.mapChaptersToBook(downloadingBooksIds)
                    val convertedBooksIds = convertedDownloadChapters?.map { it.bookId }

                    val finalList = arrayListOf<Chapter>()

                    // Sorting by date descending before distinctBy keeps the newest active
                    // download for each book.
                    list.asSequence().map { it.chapter }
                        .sortedByDescending { it?.date ?: "" }.distinctBy { it.bookId }.forEach { downloadInfo ->
                            if ((convertedBooksIds?: emptyList()).contains(downloadInfo.bookId)) {
                                convertedBooksIds?.let {
                                    // This index is valid because convertedBooksIds was mapped
                                    // from convertedDownloadChapters in the same order.
                                    finalList.add(convertedDownloadChapters!![it.indexOf(downloadInfo.bookId)])
                                }
                            } else {
                                // A book with an active download but no downloaded chapters gets a
                                // placeholder built from the download's image and book name and
                                // marked "downloading".
                                finalList.add(Chapter("", "downloading", "", "", "",
                                    downloadInfo.image, "10", "", "0", downloadInfo.bookId, downloadInfo.bookName, "", "", "", listOf(), 0))
                            }
                        }

                    // Short lists are padded with the remaining downloaded books. For example,
                    // with two active books, one of which is already downloaded, and four
                    // downloaded books, three more are added, giving five.
                    if (finalList.size < 5 && convertedDownloadChapters != null) {
                        finalList.addAll(convertedDownloadChapters.filter { !finalList.contains(it) })
                    }
                    setLibraryList(libraryData,finalList,list)
                }


                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // Only downloadInfoList receives null here, so liveLibraryList2 is not updated
                    // on a query error.
                    downloadInfoList.postValue(null)
                }

            })
    }
    /**
     * Groups chapters by bookId and returns one summary chapter per book in first-seen order. For
     * a book with three chapters, two of them with isPaid "0", the summary has free count "2" and
     * downloaded count "3".
     */
    private fun List<Chapter>.mapChaptersToBook(downloadingIds : List<String?> ): List<Chapter> {
        val bookMap = mutableMapOf<String, MutableList<Chapter>>()

        for (chapter in this) {
            val bookId = chapter.bookId
            bookMap.getOrPut(bookId) { mutableListOf() }.add(chapter)
        }

        val resultList = mutableListOf<Chapter>()

        for ((bookId, chapters) in bookMap) {
            val freeCount = chapters.filter { it.isPaid == "0" }.size
            val downloaded = chapters.size
            val firstChapter = chapters.firstOrNull()

            val chapterModel = Chapter(
                "",
                if (downloadingIds.contains(bookId)) {
                    "downloading"
                } else {
                    ""
                },
                "",
                "",
                "",
                firstChapter?.image,
                freeCount.toString(),
                "",
                downloaded.toString(),
                bookId,
                firstChapter?.bookName,
                "",
                "",
                "",
                listOf(),
                0
            )

            resultList.add(chapterModel)
        }

        return resultList
    }


    private fun setLibraryList(
        libraryData: MutableList<LibraryList>?,
        downloadsChapters: List<Chapter>?,
        list: List<DownloadInfo>
    ) {
        val finalChapters = downloadsChapters
        val libraryDownloads2 = LibraryList(
            finalChapters,
            app.getString(R.string.downloaded_books),
            "downloads"
        )
        // The downloads section is always appended last; a null or empty library list is replaced
        // by a new list that holds only that section.
        if (!libraryData.isNullOrEmpty()) {
            libraryData.add(libraryDownloads2)
            liveLibraryList2.postValue(Pair(libraryData, list))
        } else {
            val data = mutableListOf<LibraryList>()
            data.add(libraryDownloads2)
            liveLibraryList2.postValue(Pair(data, list))
        }
    }
}
