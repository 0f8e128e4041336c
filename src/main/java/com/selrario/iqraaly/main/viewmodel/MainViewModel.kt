/*
 * Backs the main screen by starting background work for billing, media credentials, FCM token
 * registration, book reminders, listening totals and rating prompts, and handing results back
 * through LiveData, Rx Flowable, Arrow IO values or callbacks. Coroutines launched in GlobalScope
 * are added to jobs so that onCleared can cancel the ones still active, while viewModelScope work
 * is cancelled by the framework. Segmentation popup, logout and app version results are kept in
 * LiveData fields that the matching method fills and callers observe. getBooksToShowRating reads
 * analytics book states, saves a listening total to shared preferences and picks eligible books
 * for a rating prompt.
 */
package com.selrario.iqraaly.main.viewmodel

import android.app.Application
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.preference.PreferenceManager

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import arrow.core.Either
import arrow.core.Option
import arrow.core.Try
import arrow.effects.IO

import com.google.firebase.messaging.FirebaseMessaging
import com.selrario.iqraaly.analytics.local.db.BookState
import com.selrario.iqraaly.analytics.local.engine.AnalyticsEngine
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.asyncTask
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.extensions.app
import com.selrario.iqraaly.firebase.Firebase
import com.selrario.iqraaly.managers.APIManager
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.BookWithChapters
import com.selrario.iqraaly.model.ListenedMinutesData
import com.selrario.iqraaly.model.ResponseBase
import com.selrario.iqraaly.model.SegmentationPopup
import com.selrario.iqraaly.player.iqraalyplayer.datasource.getCredentialsFromBackend
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MainViewModel(app: Application) : AndroidViewModel(app) {
    companion object {
        const val TOTAL_LISTENING = "total_minutes"
    }

    /**
     * Holds the jobs that viewModelScope does not own, including the lazy job below, so onCleared
     * can cancel them.
     */
    private val jobs = mutableListOf<Job>()

    /**
     * Created on first access and registered in jobs at that moment, so the scope built from it in
     * getListenedMinutes is cancelled in onCleared.
     */
    val job: CompletableJob by lazy { Job().also { jobs.add(it) } }

    val listenedMinutesLiveData = MutableLiveData<ListenedMinutesData?>()
    val listenedMinutesUseCase = ListenedMinutesUseCase()

    private val liveSegmentationPopup =
        MutableLiveData<Either<Result.Error, Result.Success<SegmentationPopup>>>()

    /**
     * Callers get the mutable instance itself, so they can post to it as well as observe it.
     */
    fun getliveSegmentationPopup(): MutableLiveData<Either<Result.Error, Result.Success<SegmentationPopup>>> =
        liveSegmentationPopup

    fun updatePurchases() {
        BillingManager.updatePurchases(getApplication())
    }

    fun updateMediaServerCredentials() {
        // The returned Job is kept so that it is cancelled in onCleared if it is still running.
        jobs.add(getCredentialsFromBackend(UserManager.getUserManager(getApplication()).accessToken))
    }

    fun updateBookReminderConfiguration(block: () -> Unit) {
        jobs.add(getBookReminderConfigurationFromBackend(block))
    }

    /**
     * Subscription work runs on the Rx io scheduler; callers choose where results are observed.
     */
    fun sendCampaignId(campaignID: String): Flowable<ResponseBase> =
        NewIqraalyWebClient.CallAPI
            .subscribeOncampaigns(campaignID)
            .toFlowable()
            .subscribeOn(Schedulers.io())

    fun registerFCMToken() {
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            jobs.add(GlobalScope.launch {
                registerFCMTokenWork(it, it, this@MainViewModel)
            })
        }
    }

    fun getSegmentationPopup() {
        viewModelScope.launch {
            // Once a success or an error has been set, later calls skip the request.
            if (liveSegmentationPopup.value != null) return@launch
            else callAPI(getSegmentationPopupResult()).also {
                liveSegmentationPopup.postValue(it)
            }
        }
    }
    private val isLogoutSuccess = MutableLiveData<Boolean>()
    /**
     * Each call returns the same LiveData, and true is posted only when the logout call succeeds.
     */
    fun logout(): LiveData<Boolean>
    {
        // The IO dispatcher is used because execute() makes a blocking network call.
        viewModelScope.launch ( Dispatchers.IO ){
            try {
                val response = NewIqraalyWebClient.CallAPI.logout().execute()
                isLogoutSuccess.postValue(response.isSuccessful);
            } catch (exception: Exception) {
                //printing the error message
                println(exception)
                isLogoutSuccess.postValue(false);

            }
        }
        return isLogoutSuccess
    }
    private fun getBookReminderConfigurationFromBackend(block: () -> Unit) =
        GlobalScope.launch(bookReminderExceptionHandler(CoroutineExceptionHandler)) {
            // Configuration work runs on Default, and only after it returns is block run on the
            // main thread; runBlocking holds this coroutine's thread until block finishes.
            withContext(Dispatchers.Default) {
                bookReminderConfigurationWork(this@MainViewModel)
            }
            runBlocking(Dispatchers.Main) {
                runBookReminderBlock(block)
            }
        }

    fun getBookWithChaptersByChapterId(chapterId: String?): IO<Either<Throwable, Option<Book>>> =
        asyncTask(bookWithChaptersByChapterIdTask(chapterId, this))

    fun getBookWithChaptersByBookId(bookId: String): IO<Either<Throwable, Option<BookWithChapters>>> =
        asyncTask {
            val accessToken = UserManager.getUserManager(getApplication()).accessToken
            val apiManager =
                APIManager.getApiManager(getApplication(), SchedulerProvider.getInstance())
            val bookManager =
                BookManager.getManager(getApplication(), SchedulerProvider.getInstance())
            // Yields None when the response body is null; a book present in the body is saved
            // through BookManager before the Option is returned.
            Option.fromNullable(
                apiManager
                    .getBookWithChaptersByBookId(accessToken, bookId)
                    .execute()
                    .body()
                    .also {
                        it?.data?.book?.let { book -> bookManager.saveBook(book) }
                    }
            )
        }

    fun getBooksToShowRating(block: (books: List<Book>, states: List<BookState>) -> Unit) {
        jobs.add(GlobalScope.launch {
            val allBooksStates = AnalyticsEngine.getAllBooksStates()

            saveTotalListening(allBooksStates)

            // This runs inside a GlobalScope coroutine, so block is called off the main thread;
            // null or empty states give it two empty lists.
            if (allBooksStates.isNullOrEmpty()) block(listOf(), listOf())
            else {
                // Only states whose eligibility pair has a true first value are kept, and they are
                // ordered by the comparator before their ids are used.
                val booksStates = allBooksStates.filter {
                    AnalyticsEngine.isBookEligibleForShowingRating(it).a
                }.sortedWith(bookStatesByDescendingComparator())

                val booksIds = booksStates.map { it.bookId }
                if (booksIds.isEmpty())
                    block(listOf(), listOf())
                else {
                    val bookManager =
                        BookManager.getManager(app(), SchedulerProvider.getInstance())
                    // A book that fails to load locally is skipped
                    val books = booksIds.map {
                        // blockingFirst waits for the local result; any failure is turned into
                        // null and filtered out.
                        Try { bookManager.getBookWithChaptersLocally(it.toString()).blockingFirst() }
                            .fold({ null }, { book -> book })
                    }.filterNotNull()

                    // If no eligible book loads locally, block is never called at all.
                    if (books.isNotEmpty()) {
                        val firstBook = books.first()
                        // firstBook was loaded using an id taken from these states, so a match is
                        // expected; first throws if none exists.
                        val bookState = allBooksStates.first { b -> b.bookId == firstBook.id.toInt() }
                        // Progress percentage, e.g. 1800 s listened of a 3600 s book gives 0.5 ×
                        // 100 = 50; a zero duration yields Infinity or NaN, which toInt turns into
                        // Int.MAX_VALUE or 0.
                        AnalyticsEngine.updateLastShowingRateBook(
                            firstBook.id.toInt(),
                            ((bookState.allSessionsDurationInSec.toFloat()/(bookState.bookDuration.toFloat()))*100F).toInt())
                        // All loaded books are passed, but only the state of the first loaded
                        // book.
                        block(books, listOf(bookState))
                    }
                }
            }
        })

    }

    private fun saveTotalListening(allBooksStates: List<BookState>?) {
        // Each state's seconds are truncated to Int and then summed, e.g. 90.9 s and 30.5 s store
        // 120; the stored figure is in seconds despite the key name.
        val totalMinutes = allBooksStates
            ?.map { it.allSessionsDurationInSec.toInt() }
            ?.sum()

        // A null list writes nothing, while an empty list writes 0.
        if (totalMinutes != null) {
            sharedPreferences.edit().putInt(TOTAL_LISTENING, totalMinutes).apply()
        }
    }

    /**
     * Jobs that are already finished or cancelled are skipped; billing requests are cancelled
     * after the jobs.
     */
    override fun onCleared() {
        jobs.forEach {
            if (!it.isActive) return@forEach
            it.cancel()
        }
        BillingManager.cancelRequest()
    }

    /**
     * The scope combines the shared job with the main dispatcher, so onCleared cancels the use
     * case's work, whose results go into listenedMinutesLiveData.
     */
    fun getListenedMinutes(isConnected: Boolean) =
        listenedMinutesUseCase.invoke(isConnected, CoroutineScope(job + Dispatchers.Main), listenedMinutesLiveData)

    fun getPlayStoreAppVersion() : MutableLiveData<Pair<Int , Int>> {
        viewModelScope.launch(Dispatchers.IO){
            try {
                // Only NameNotFoundException is caught here; any other exception reaches
                // viewModelScope.
                Firebase.currentAppVersion(playStoreAppVersionCallback(this@MainViewModel))
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return liveOnlineAppVersion
    }

    internal val liveOnlineAppVersion: MutableLiveData<Pair<Int , Int>> = MutableLiveData()

    /**
     * Resolved on first use, which is the first saveTotalListening call that has a non-null list.
     */
    private val sharedPreferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(app) }
}
