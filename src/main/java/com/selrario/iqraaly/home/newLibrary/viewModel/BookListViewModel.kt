/*
 * Loads a user's favourite books, bookmarks and downloaded chapters, and exposes them to the UI as
 * LiveData. Network calls run in viewModelScope coroutines through callAPI, and their results are
 * posted to LiveData. Bookmarks and downloaded chapters share one LiveData of (chapters, next-page
 * value), so whichever load finishes last decides what observers see. Download state comes from
 * two places: the chapter database supplies finished downloads, and an RxJava query supplies
 * in-progress ones, which are merged in front of the finished list. RxJava subscriptions are
 * collected in one CompositeDisposable and disposed in onCleared.
 */
package com.selrario.iqraaly.home.newLibrary.viewModel

import android.app.Application
import android.app.DownloadManager
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.base.isNotNullOrEmpty
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.managers.ChapterManager
import com.selrario.iqraaly.managers.download.DownloadDatabaseQuery
import com.selrario.iqraaly.managers.download.DownloadInfo
import com.selrario.iqraaly.managers.download.IqraalyDownloadManager
import com.selrario.iqraaly.model.Chapter
import com.selrario.iqraaly.model.FavoritesBase
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookListViewModel(val app: Application) : AndroidViewModel(app) {

    val liveFavoriteBooks: MutableLiveData<Either<Result.Error, Result.Success<FavoritesBase>>> =
        MutableLiveData()
    private val liveChapters = MutableLiveData<Pair<List<Chapter>?, String?>>()
    private val downloadInfoList = MutableLiveData<List<DownloadInfo>?>()
    /**
     * Carries a string resource id and a flag; it is only posted after a bookmark is deleted
     * successfully.
     */
    val liveNotify: MutableLiveData<Pair<Int, Boolean>> = MutableLiveData()
    private var query: DownloadDatabaseQuery = DownloadDatabaseQuery(app)

    private var downloadManagerQuery: DownloadManager.Query = DownloadManager.Query()
    private val compositeDisposable: CompositeDisposable

    init {
        compositeDisposable = CompositeDisposable()
        // The status flags are OR-combined, so the query matches only downloads that are pending,
        // running or paused, never completed or failed ones.
        downloadManagerQuery.setFilterByStatus(
            DownloadManager.STATUS_PENDING or DownloadManager.STATUS_RUNNING or DownloadManager.STATUS_PAUSED
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops any getDownloadingInfo subscription still running once the
        // ViewModel is gone; coroutines are cancelled separately with viewModelScope.
        compositeDisposable.dispose()
    }

    val chapterList: MutableLiveData<Pair<List<Chapter>?, String?>> get() = liveChapters

    val downloaingInfo: MutableLiveData<List<DownloadInfo>?> get() = downloadInfoList

    fun getFavoriteBook(page: Int) {
        viewModelScope.launch {
            val response =
                callAPI { NewIqraalyWebClient.CallAPI.getFavouriteBook(page = page) }
            liveFavoriteBooks.postValue(response)
        }
    }

    fun deleteFavouriteBooks(bookId: String) {
        viewModelScope.launch {
            // The result is discarded, so the UI gets no signal on success or failure.
            callAPI { NewIqraalyWebClient.CallAPI.deleteFavouriteBook(bookId) }

        }
    }

    fun getBookmarks(page: Int) {
        viewModelScope.launch {
            when (val response =
                callAPI { NewIqraalyWebClient.CallAPI.getAllBookmarks(page = page) }) {
                is Either.Right -> {
                    // An empty page and a failed call both post null instead of a pair, so
                    // observers of chapterList must handle null.
                    if (response.b.t.data.isNotNullOrEmpty())
                        liveChapters.postValue(
                            Pair(
                                response.b.t.data,
                                response.b.t.next
                            )
                        )
                    else
                        liveChapters.postValue(null)
                }

                is Either.Left -> {
                    liveChapters.postValue(null)
                }
            }
        }
    }


    fun deleteBookmarkList(bookmarkId: Int) {
        viewModelScope.launch {
            when (val response =
                callAPI { NewIqraalyWebClient.CallAPI.deleteBookmark(bookmarkId) }) {
                is Either.Right -> deletedNotify()
                is Either.Left -> {
                }
            }
        }
    }

    private fun deletedNotify() {
        // The false value is the same on every call, since this is the only place liveNotify is
        // posted.
        liveNotify.postValue(Pair(R.string.bookmark_deleted, false))

    }

    fun getDownloadChapters() {
        val downloadManager =
            IqraalyDownloadManager(getApplication())
        val chapterManager =
            ChapterManager.getChapterManager(getApplication(), SchedulerProvider.getInstance())

        viewModelScope.launch {
            // blockingFirst blocks the calling thread, so the database read stays off the main
            // thread. Stale downloads are invalidated first, so the list read afterwards reflects
            // that cleanup.
            val list = withContext(Dispatchers.Default) {
                downloadManager.invalidateDownloads()
                chapterManager.downloadedChaptersFromDb.blockingFirst().toMutableList()
            }
            getDownloadingInfo(list, false)
        }
    }


    fun getBookMarkListByEpisodeId(episodeId: String) {
        viewModelScope.launch {
          val response =  callAPI { NewIqraalyWebClient.CallAPI.getBookmarkList(episodeId) }
          when (response) {
            is Either.Left -> {

            }
            is Either.Right -> {
                // episodeId is compared as a string because the argument is a String. If no
                // bookmark matches, nothing is deleted.
                var bookmarkId = response.b.t?.data?.firstOrNull {
                    it.episodeId.toString() == episodeId
                }?.id ?: return@launch
                // This starts a second coroutine for the delete; only the first matching bookmark
                // is removed, and a failed lookup is ignored.
                deleteBookmarkList(bookmarkId)
            }
          }


        }
    }



    fun deleteDownload(chapterId: String): Single<Boolean> {
        // Nothing runs until the caller subscribes. The work happens on the io scheduler and the
        // result is delivered on the main thread.
        return Single.create<Boolean> {
            val dir = app.getExternalFilesDir(null)
            if (dir == null) {
                it.onError(NullPointerException())
                return@create
            }

            val chapterManager = ChapterManager.getChapterManager(
                getApplication(),
                SchedulerProvider.getInstance()
            )
            // The chapter is marked as not downloaded before the file is removed, so this happens
            // even if the delete fails.
            chapterManager.setDownloaded(false, chapterId)

            // For chapterId "42" the path becomes the external files directory followed by
            // "/42.men". file.delete() yields false if no such file exists.
            val uri = Uri.withAppendedPath(Uri.parse(dir.absolutePath), "$chapterId.men")
            val file = File(uri.toString())
            it.onSuccess(file.delete())
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    private fun getDownloadingInfo(
        downloadsList: MutableList<Chapter>?,
        isRefresh: Boolean
    ) {
        // The observer's callbacks run on the io scheduler, not the main thread, which is why they
        // use postValue.
        query
            .getAsyncDownloadInfo(downloadManagerQuery)
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<List<DownloadInfo>> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onSuccess(downloadInfoList: List<DownloadInfo>) {
                    this@BookListViewModel.downloadInfoList.postValue(
                        downloadInfoList
                    )
                    // A refresh updates only the in-progress download info and leaves the chapter
                    // list as it is.
                    if (isRefresh) return
                    val chapterList = downloadInfoList.map {
                        it.chapter
                    }


                    // This mutates the caller's list in place. For example, 3 finished chapters
                    // plus 2 running downloads give a list of 5, with the 2 in-progress chapters
                    // first.
                    downloadsList?.addAll(0, chapterList)
                    // "0" is sent as the next-page value for the combined download list, unlike
                    // the bookmark path, which sends the server's next value.
                    liveChapters.postValue(
                        Pair(
                            downloadsList,
                            "0"
                        )
                    )

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // Only the download info is cleared on error; liveChapters is not posted, so
                    // observers keep whatever they last received.
                    downloadInfoList.postValue(null)
                }
            })
    }


}
