package com.selrario.iqraaly.main.viewmodel

import android.app.Application
import arrow.core.Option
import arrow.core.Try
import arrow.core.orElse
import com.selrario.iqraaly.BuildConfig
import com.selrario.iqraaly.analytics.local.db.BookState
import com.selrario.iqraaly.analytics.local.notification.Notification
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.managers.APIManager
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.SegmentationPopup
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred

private const val TAG = "MainViewModel"

/** Registers the messaging token with the backend for a signed-in user; a failure is only logged. */
internal suspend fun registerFCMTokenWork(token: String, loggedToken: String, viewModel: MainViewModel) {
    if (UserManager.getUserManager(viewModel.getApplication()).accessToken.isEmpty()) return
    callAPI { NewIqraalyWebClient.CallAPI.registerFCMToken(token) }
        .fold({ logE(TAG, "FCM token not registered: $loggedToken") }, {})
}

internal fun bookReminderExceptionHandler(key: CoroutineExceptionHandler.Key): CoroutineContext =
    object : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) =
            logE(TAG, "book reminder configuration", exception)
    }

/**
 * Stores the backend's reminder settings (book-reminder/configuration): listening minutes before a
 * book qualifies, minutes before its end when it stops qualifying, hours to wait, hour of day.
 * Unreadable settings keep the stored ones.
 */
internal suspend fun bookReminderConfigurationWork(viewModel: MainViewModel) {
    val app = viewModel.getApplication<Application>()
    callAPI { NewIqraalyWebClient.CallAPI.getBookReminderConfiguration() }.fold({}, { result ->
        val configuration = result.t.data ?: return@fold
        Try {
            with(Notification) {
                app.setAfterStartInSeconds(configuration.threshold.toLong() * 60)
                app.setBeforeEndInSeconds(configuration.beforeEnd.toLong() * 60)
                app.setWaitBeforeReminderInSeconds(configuration.wait.toLong() * 60 * 60)
                app.setReminderHour(configuration.alarmHour.toInt())
            }
        }.fold({ logE(TAG, "book reminder configuration", it) }, {})
    })
}

internal fun runBookReminderBlock(block: () -> Unit) =
    Try(block).fold({ logE(TAG, "book reminder", it) }, {})

/** The book holding the chapter, with its chapters: the saved copy, else the server's (then saved). */
internal fun bookWithChaptersByChapterIdTask(chapterId: String?, viewModel: MainViewModel): () -> Option<Book> = {
    val app = viewModel.getApplication<Application>()
    val bookManager = BookManager.getManager(app, SchedulerProvider.getInstance())
    Try { bookManager.getBookWithChaptersLocallyWithChapterId(chapterId!!).blockingFirst() }.toOption().orElse {
        Try {
            val bookId = NewIqraalyWebClient.CallAPI.getChaperById(chapterId).execute().body()?.data?.bookId!!
            APIManager.getApiManager(app, SchedulerProvider.getInstance())
                .getBookWithChaptersByBookId(UserManager.getUserManager(app).accessToken, bookId)
                .execute().body()?.data?.book!!.also { bookManager.saveBook(it) }
        }.toOption()
    }
}

/** Books listened to most recently come first. */
internal fun bookStatesByDescendingComparator(): Comparator<BookState> = compareByDescending { it.lastActivityTime }

/** Posts (online version, installed version); the activity asks for an update when online is newer. */
internal fun playStoreAppVersionCallback(viewModel: MainViewModel): (Int) -> Unit = { onlineVersion ->
    viewModel.liveOnlineAppVersion.postValue(Pair(onlineVersion, BuildConfig.VERSION_CODE))
}

internal fun getSegmentationPopupResult(): suspend () -> Deferred<SegmentationPopup> =
    { NewIqraalyWebClient.CallAPI.getSegmentationPopup() }
