/*
 * Holds the backend calls that the older managers and screens use, in three styles: RxJava
 * streams, retrofit Calls that the caller executes, and paged book lists that block until
 * answered. The old client's calls first turn the access token into a bearer header. getApiManager
 * keeps one instance per Application and builds a new one when handed a different application.
 */
package com.selrario.iqraaly.managers

import android.app.Application
import android.content.Context
import arrow.core.Option
import arrow.core.Tuple2
import com.selrario.iqraaly.BuildConfig
import com.selrario.iqraaly.base.toBearerToken
import com.selrario.iqraaly.data.remote.APIResponse
import com.selrario.iqraaly.data.remote.IqraalyWebClient
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient.CallAPI
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.BookListByCollectionId
import com.selrario.iqraaly.model.BookWithChapters
import com.selrario.iqraaly.model.Category
import com.selrario.iqraaly.model.DownloadsInfo
import com.selrario.iqraaly.model.Log
import com.selrario.iqraaly.model.Programs
import com.selrario.iqraaly.model.Referrer
import com.selrario.iqraaly.model.ResponseBase
import com.selrario.iqraaly.utility.schedulers.BaseSchedulerProvider
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import kotlinx.coroutines.runBlocking
import retrofit2.Call

/**
 * The app's older calls to the backend: book lists, search, categories and download urls go through
 * NewIqraalyWebClient's endpoints; programs, logs, the install referrer and books by chapter ids
 * through the old IqraalyWebClient. A book page is (books, whether another page follows), or None
 * when the server answers without one.
 */
class APIManager private constructor(private val app: Application, private val scheduler: BaseSchedulerProvider) {

    /**
     * Old IqraalyWebClient endpoints for the app, used by the Call-returning methods below.
     */
    private val client = IqraalyWebClient(app).endPoints

    /** [url, token]; answered on the main thread. */
    fun getEpisodeDownloadUrl(chapterId: String): Single<Array<String>> =
        CallAPI.getEpisodeDownloadUrl(chapterId)
            .map { response ->
                val data = response.data ?: throw IOException(response.message)
                // A missing url or token becomes an empty string; a response without data fails
                // the Single with the server's message.
                arrayOf(data.url.orEmpty(), data.token.orEmpty())
            }
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.ui())

    /**
     * These four block the calling thread through bookPage until the server answers.
     */
    fun getAllBooks(page: String) = CallAPI.getBookListAlphabetically(page).bookPage()

    fun getBooksForCategory(page: String, categoryId: String) = CallAPI.getBookListByCategoryId(categoryId, page).bookPage()

    fun getBooksForNarrator(narratorId: String, page: String) = CallAPI.getBookListByNarratorId(narratorId, page).bookPage()

    fun getBooksForAuthor(authorId: String, page: String) = CallAPI.getBookListByAuthorId(authorId, page).bookPage()

    /**
     * Stays asynchronous: each emission becomes a book page.
     */
    fun searchForBooks(page: String, query: String): Observable<Option<Tuple2<List<Book>, Boolean>>> =
        CallAPI.getSearchedBook(page, query).map { it.toBookPage() }

    /**
     * Returned unexecuted; the caller runs it.
     */
    fun getBookListByCollectionId(collectionId: String?, page: String, myListens: Int?): Call<BookListByCollectionId> =
        CallAPI.getBookListByCollectionId(collectionId, page, myListens)

    fun getCategories(accessToken: String): Single<List<Category>> = Single.fromCallable {
        // Blocks inside the callable, on whatever thread the subscriber uses; only id, name and
        // cover are copied.
        runBlocking { CallAPI.getCategories().await() }.data.map { Category(it.id, it.name, it.cover) }
    }

    fun getPrograms(page: String, accessToken: String): Call<Programs> =
        client.getPrograms(accessToken.toBearerToken(), page)

    fun getBookWithChaptersWithChaptersIds(accessToken: String, chapterIds: String): Call<DownloadsInfo> =
        client.getBooksWithChapters(accessToken.toBearerToken(), chapterIds)

    fun getBookWithChaptersByBookId(accessToken: String, bookId: String): Call<BookWithChapters> =
        client.getBookWithChapters(accessToken.toBearerToken(), bookId)

    fun logToServer(accessToken: String, log: String): Call<ResponseBase> {
        // Waits for the first stored user info; with no user, the log carries an empty user id.
        val userId = UserManager.getUserManager(app).getUserInfo().blockingFirst().orNull()?.userId
        return client.log(
            accessToken.toBearerToken(),
            Log(appVersionName = BuildConfig.VERSION_NAME, appVersionCode = BuildConfig.VERSION_CODE,
                userId = userId ?: "", tag = "android", msg = log)
        )
    }

    fun sendReferrer(
        accessToken: String,
        installReferrer: String,
        clickTimestamp: String,
        installTimestamp: String,
        androidId: String
    ): Call<Referrer> =
        client.sendReferrer(accessToken.toBearerToken(), installReferrer, clickTimestamp, installTimestamp, androidId)

    /** Blocks; an offline call throws its NoConnectivityException itself rather than wrapped. */
    private fun Single<APIResponse>.bookPage(): Option<Tuple2<List<Book>, Boolean>> =
        try {
            blockingGet().toBookPage()
        } catch (e: RuntimeException) {
            // blockingGet wraps a checked exception in a RuntimeException. When the cause is an
            // IOException, that cause is thrown; otherwise the exception is rethrown as caught.
            throw (e.cause as? IOException) ?: e
        }

    /**
     * Code 0 with books [a, b] and next 1 gives Some(([a, b], true)). Any other code, or no books,
     * gives None. A next other than 1 gives false.
     */
    private fun APIResponse.toBookPage(): Option<Tuple2<List<Book>, Boolean>> =
        Option.fromNullable(data?.books?.takeIf { code == 0 }).map { Tuple2(it, data?.next == 1) }

    companion object {
        private var instance: APIManager? = null

        @JvmStatic
        @Synchronized
        fun getApiManager(context: Context, scheduler: BaseSchedulerProvider): APIManager {
            // The application context is expected to be the Application itself.
            val app = context.applicationContext as Application
            // The same application reuses the instance and ignores the new scheduler; a different
            // application replaces it.
            return instance?.takeIf { it.app === app } ?: APIManager(app, scheduler).also { instance = it }
        }
    }
}
