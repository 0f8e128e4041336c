/*
 * Gives the book screen its operations: chapter and related-book lookups go straight to
 * AboutModel, while favourite changes, log uploads and book saves run off the caller's thread.
 * Adding and removing a favourite both post the model's Boolean into one LiveData, read through
 * favouriteResult, so the call that finishes last sets the value. Book saving uses RxJava, and the
 * caller's CompositeDisposable owns that subscription. The coroutine work is bound to
 * viewModelScope.
 */
package com.selrario.iqraaly.player.about

import android.app.Application
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import arrow.core.Either
import arrow.core.Option
import arrow.core.Try
import arrow.effects.IO

import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.BookApiData
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.Response

class AboutViewModel(
    app: Application
) : AndroidViewModel(app) {
    private val model = AboutModel(app)
    /**
     * Shared by add and delete, so it holds the result of whichever call finished last.
     */
    private val isFavouriteSaved = MutableLiveData<Boolean>()
    private var job: Job? = null

    val favouriteResult: MutableLiveData<Boolean>
        get() = isFavouriteSaved

    fun getBookChapterList(bookId: String, playBook: Book): IO<Either<Throwable, Option<Book>>> {
        return model.getBookChapters(bookId, playBook)
    }

    fun getRelatedBooks(bookId: String?): Try<Option<Response<BookApiData>>> = model.getRelatedBooks(bookId)

    fun addFavouriteBook(bookId: String, fragment: Fragment) {
        viewModelScope.launch {
            // postValue hands the result to observers on the main thread, whatever thread the
            // coroutine resumes on.
            isFavouriteSaved.postValue(model.addFavouriteBooks(bookId, fragment))
        }
    }

    fun deleteFavouriteBook(bookId: String, fragment: Fragment) {
        viewModelScope.launch {
            isFavouriteSaved.postValue(model.deleteFavouriteBooks(bookId, fragment))
        }
    }

    fun sendLogToServer(log: String) {
        viewModelScope.launch(Dispatchers.IO) {
            model.logErrorToServer(log)
        }
    }

    fun saveBookWithChapters(book: Book, disposable: CompositeDisposable, onSuccess: () -> Unit) {
        val manager = BookManager.getManager(getApplication(), SchedulerProvider.getInstance())
        // saveBook runs on an IO thread and onSuccess runs on the main thread; an error is only
        // logged, so onSuccess is skipped on failure.
        disposable.add(Completable.fromCallable { manager.saveBook(book) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess() }) { Log.e("AboutViewModel", it.message, it) })
    }


    fun updateBook(book: Book?, bookManager: BookManager?): Unit? {
        // Work starts only when both arguments are non-null, so the later bookManager?. always
        // sees a value; the method returns null when nothing launched and Unit otherwise.
        val currentBook = if (book != null && bookManager != null) book else null
        return currentBook?.let {
            // Only the latest launch is kept, so onCleared cancels just that job explicitly.
            job = viewModelScope.launch {
                bookManager?.setSizeInBytes(it.sizeInBytes, it.id)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }
}
