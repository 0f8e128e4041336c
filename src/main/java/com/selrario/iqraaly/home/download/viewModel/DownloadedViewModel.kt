/*
 * Backs the downloaded-chapters screen. It reads downloaded chapters from the database after
 * refreshing download state, deletes one chapter's download, and sends the IDs of chapter files on
 * disk to the backend to fetch and save their book data. Each method builds its managers from the
 * application context on every call. Each method wraps its work differently: coroutines awaited on
 * GlobalScope, an RxJava Single run on the io scheduler and delivered on the main thread, and an
 * Arrow IO built by asyncTask.
 */
package com.selrario.iqraaly.home.download.viewModel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import arrow.core.Either
import arrow.core.Option
import arrow.core.Try
import arrow.effects.IO
import com.selrario.iqraaly.base.asyncTask
import com.selrario.iqraaly.managers.APIManager
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.ChapterManager
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.managers.download.IqraalyDownloadManager
import com.selrario.iqraaly.model.Chapter
import com.selrario.iqraaly.model.DownloadsInfo
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class DownloadedViewModel(app: Application) : AndroidViewModel(app) {

    suspend fun getDownloadedChapters(): Option<List<Chapter>> {
        val downloadManager = IqraalyDownloadManager(getApplication())
        // Failures while invalidating downloads are ignored
        Try {
            // Invalidation is awaited before the database read starts, so the two never overlap.
            GlobalScope.async { downloadManager.invalidateDownloads() }.await()
        }

        val chapterManager = ChapterManager.getChapterManager(getApplication(), SchedulerProvider.getInstance())
        // Only the first emission of the database stream is used, and any exception, including one
        // from blockingFirst, becomes None.
        return Try {
            GlobalScope.async {
                chapterManager
                    .getDownloadedChaptersFromDb()
                    .blockingFirst()
            }.await()
        }.toOption()
    }

    fun deleteDownload(chapterId: String): Single<Boolean> {

        return Single.create<Boolean> {

            val externalFilesDir = getApplication<Application>().getExternalFilesDir(null)
            // Without external storage the Single fails, and neither the database flag nor the
            // file is touched.
            if (externalFilesDir == null) {
                it.onError(NullPointerException())
                return@create
            }

            //Remove from db
            ChapterManager.getChapterManager(getApplication(), SchedulerProvider.getInstance())
                .setDownloaded(false, chapterId)

            // The database flag is cleared before deletion. The file is
            // <externalFilesDir>/<chapterId>.men, and a missing file makes delete return false,
            // which is still emitted through onSuccess.
            val downloadedFile = File(
                Uri.withAppendedPath(Uri.parse(externalFilesDir.absolutePath), chapterId + ".men").toString()
            )


            val delete = downloadedFile.delete()

            it.onSuccess(delete)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    fun requestDownloadsInfoFromBackend(): IO<Either<Throwable, Unit>> = asyncTask {

        val manager: IqraalyDownloadManager = IqraalyDownloadManager(getApplication())
        // While a download is running, the block returns without syncing.
        if (manager.isDownloading()) return@asyncTask

        val app = getApplication<Application>()
        val accessToken = UserManager.getUserManager(app).accessToken

        val syncedChaptersIds = ChapterManager.getChapterManager(getApplication(), SchedulerProvider.getInstance())
            .getDownloadedChaptersFromDir()
            .blockingGet()
        val apiManager = APIManager.getApiManager(getApplication(), SchedulerProvider.getInstance())

        // No request is sent when no chapter files are found on disk.
        if (syncedChaptersIds.isNotEmpty()) {
            // The list's toString is reshaped into an encoded comma list, e.g. [12, 34] becomes
            // "12, 34" and then "12%2C34".
            val downloadsList: DownloadsInfo? = apiManager.getBookWithChaptersWithChaptersIds(
                accessToken,
                syncedChaptersIds
                    .toString()
                    .removePrefix("[")
                    .removeSuffix("]")
                    .replace(", ", "%2C")
            ).execute().body()

            // A null body or a null dataBookList means nothing is saved.
            downloadsList?.let {
                val bookManager = BookManager.getManager(getApplication(), SchedulerProvider.getInstance())
                it.dataBookList?.let { dataBookList ->
                    bookManager.saveBookList(dataBookList.books)
                }
            }
        }
    }
}
