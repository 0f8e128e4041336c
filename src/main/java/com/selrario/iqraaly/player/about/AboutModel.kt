/*
 * Supplies the about-book screen with its data operations: caching a book and reading it back with
 * its chapters, fetching related books, adding and removing favourites, and sending error logs.
 * The managers and the access token are set up once per instance from the application.
 * getBookChapters saves the given book before it reads locally. The favourite calls report through
 * toasts on the passed fragment and return a success flag.
 */
package com.selrario.iqraaly.player.about

import android.app.Application

import androidx.fragment.app.Fragment

import arrow.core.Either
import arrow.core.Option
import arrow.core.Try
import arrow.core.toOption
import arrow.effects.IO

import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.asyncTask
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.base.toast
import com.selrario.iqraaly.R
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.managers.APIManager
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.BookApiData
import com.selrario.iqraaly.model.ResponseBase
import com.selrario.iqraaly.utility.schedulers.BaseSchedulerProvider
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider

import io.reactivex.Single

import retrofit2.Response

class AboutModel(val app: Application) {

    private val apiManger: APIManager = APIManager.getApiManager(app, SchedulerProvider.getInstance() as BaseSchedulerProvider)
    private val userManager = UserManager.getUserManager(app)
    /**
     * The token is captured once, when the model is built.
     */
    private val accessToken = userManager.accessToken

    fun getBookChapters(id: String, playBook: Book): IO<Either<Throwable, Option<Book>>> {
        return asyncTask {
            val manager: BookManager = BookManager.getManager(app, SchedulerProvider.getInstance() as BaseSchedulerProvider)
            val singleBook = Single.just(playBook)
            // Single.just emits synchronously, so the save runs inside blockingGet and finishes
            // before the local read below.
            singleBook.doAfterSuccess {
                manager.saveBook(it)
            }.blockingGet().toOption()

            // The book is read only from local storage, which is why it has to be saved first.
            return@asyncTask manager.getBookWithChaptersLocally(id).blockingFirst().toOption()
        }
    }

    fun getRelatedBooks(bookId: String?): Try<Option<Response<BookApiData>>> {
        // Exceptions from the blocking execute call become a Try failure, while any HTTP response,
        // including an error status, is wrapped as a success.
        return Try { NewIqraalyWebClient.CallAPI.getAboutBookApi(bookId).execute().toOption() }
    }


    suspend fun addFavouriteBooks(bookId: String, fragment: Fragment): Boolean {
        var isSaved = true
        val result = callAPI { NewIqraalyWebClient.CallAPI.addingFavouriteBook(bookId) }
        when (result) {
            is Either.Right<Result.Success<ResponseBase>> -> {
                // A response code of 0 counts as saved; for example, code 3 gives false and the
                // error toast.
                isSaved = result.b.t.code == 0
                if (isSaved) fragment.toast(fragment.getString(R.string.favorite_saved))
                else fragment.toast(fragment.getString(R.string.favorite_saved_error), true)
            }
            is Either.Left -> {
                fragment.toast(fragment.getString(R.string.favorite_saved_error), true)
                isSaved = false
            }
        }
        return isSaved
    }

    suspend fun deleteFavouriteBooks(bookId: String, fragment: Fragment): Boolean {
        var isDeleted = true
        val result = callAPI { NewIqraalyWebClient.CallAPI.deleteFavouriteBook(bookId) }
        when (result) {
            is Either.Right<Result.Success<ResponseBase>> -> {
                // This toast shows for every Right result, even when the code is nonzero, and a
                // Left shows no toast.
                fragment.toast(fragment.getString(R.string.favorite_deleted))
                isDeleted = result.b.t.code == 0
            }
            is Either.Left -> {
                isDeleted = false
            }
        }
        return isDeleted
    }

    fun logErrorToServer(log: String) {
        // The call is synchronous and blocks the calling thread, and its body is discarded.
        apiManger.logToServer(accessToken, log).execute().body().toOption()
    }
}
