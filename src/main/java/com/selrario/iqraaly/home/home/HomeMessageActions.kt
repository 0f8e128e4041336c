/*
 * Turns home-screen message actions into navigation inside MainActivity. doMessageAction builds a
 * suspend dispatcher that picks a handler by action name. Each handler reads ids from the action's
 * key/value params, then does one of four things: calls MainActivity directly, posts an event on
 * the shared bus, fetches a book from the backend, or opens the store subscriptions page. Several
 * handlers launch their UI work on the main dispatcher under the shared job, so they return
 * success before that work runs. Results are Arrow Either values: Left carries a Result.Error, and
 * Right carries a Success with no payload.
 */
package com.selrario.iqraaly.home.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.left
import arrow.core.right
import arrow.core.toOption
import com.google.gson.Gson
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.Errors
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.GoToBookList
import com.selrario.iqraaly.bus.events.GoToPlayer
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.Action
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.Param
import com.selrario.iqraaly.notification.BackendNotification
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Logger

/**
 * Reads the collection id from "collection_id" or "id", whichever param comes first. When neither
 * exists, the Either built in the None branch is discarded and the id is null, so the book list
 * still opens and success is returned. Example: [id=7, name=Top] posts a "collection" list with
 * androidId 7 and title Top.
 */
private fun doOnActionOpenBookList(activity: MainActivity, extras: List<Param>): Either<Result.Error, Result.Success<None>> {
    val id = extras
        .firstOrNull { it.key == "collection_id" || it.key == "id" }.toOption()
        .let {
            when (it) {
                is None -> Result.Error(Errors.UnknownError).left().let { _ -> null }
                is Some -> Result.Success(None).right().let { _ -> it.t.value }
            }
        }

    extras
        .firstOrNull { it.key == "name" }.toOption()
        .let {
            // This return exits doOnActionOpenBookList itself, not just the let block.
            return openBookListId(id, collectionTitle(it), "collection")
        }
}

// The title falls back to an empty string when no "name" param is present.
private fun collectionTitle(nameParam: Option<Param>): String {
    return nameParam.fold(
            { "" },
            { it.value }
    )
}


/**
 * Copies params into a read-only map. A repeated key keeps its last value, so [offer_id=a,
 * offer_id=b] yields b.
 */
private fun List<Param>.toMap(): Map<String, String> {
    val hashMap: MutableMap<String, String> = mutableMapOf()
    for (param in this) {
        hashMap.put(param.key, param.value)
    }
    return hashMap.toMap()
}

private fun doActionOpenSubscription(activity: MainActivity, action: Action): Either<Result.Error, Result.Success<None>> {
    // Null params, empty params and a missing offer_id all give an empty id. The subscription
    // fragment is still opened and success returned.
    val id = if (action.params.isNullOrEmpty()) {
        ""
    } else {
        val params = action.params?.toMap() ?: emptyMap()
        params["offer_id"] ?: ""
    }
    activity.addSubscriptionFragment(id, "Home_messages")
    return Result.Success(None).right()
}


private fun doActionOpenYoutubeVideo(activity: MainActivity, extras: List<Param>): Either<Result.Error, Result.Success<None>> {
    // Makes sure the shared job exists before launching under it.
    initJob()
    val result: Either<Result.Error, Result.Success<None>> = extras
            .firstOrNull { it.key == "youtube_id" }.toOption()
            .let {
                when (it) {
                    is None -> Result.Error(Errors.UnknownError).left()
                    is Some -> {
                        val youtubeId = it.t.value
                        // The launch only queues showYoutube on the main dispatcher. Success is
                        // returned before the video opens, and a failure inside it never reaches
                        // the result.
                        CoroutineScope(Dispatchers.Main + job).launch {
                            activity.showYoutube(activity, youtubeId)
                        }
                        Result.Success(None).right()
                    }
                }
            }
    // cancelJob acts only when the shared job is already completed, so it does not stop work
    // launched while the job is active.
    cancelJob()

    return result

}

/**
 * Fetches book info through callAPI. A Right response whose body or book is null becomes an
 * UnknownError, and a Left error is passed through unchanged.
 */
private suspend fun getBook(bookId: String): Either<Result.Error, Result.Success<Book>> {
    return callAPI { NewIqraalyWebClient.CallAPI.getBookInfo(bookId) }.let {
        when (it) {
            is Either.Right -> it.b.t?.book?.let { book -> Result.Success(book).right() } ?: Result.Error(Errors.UnknownError).left()
            is Either.Left -> { it.a.left() }
        }
    }
}

/**
 * Loads the book, then logs an open event with source "home slider", marking it paid when isPaid
 * is "1". It then saves the book with the notification book manager and posts the Book itself on
 * the bus. A failed fetch returns its error before any of these steps.
 */
private suspend fun openBook(activity: MainActivity, bookId: String): Either<Result.Error, Result.Success<None>> {
    getBook(bookId).let {
        when (it) {
            is Either.Left -> {
                return it.a.left()

            }
            is Either.Right ->{
                EventLogger.getInstance(activity)?.logOpenBookEvent(it.b.t.name, it.b.t.isPaid == "1", "home slider", "")

                BackendNotification.bookManager().saveBook(it.b.t)
                // Only the bus post is switched to the main dispatcher; the fetch and the save run
                // on the caller's context.
                withContext(Dispatchers.Main) { BusInstance.bus.post(it.b.t) }
            }
        }
    }

    return Result.Success(None).right()
}


private suspend fun doOnActionOpenBook(activity: MainActivity, extras: List<Param>): Either<Result.Error, Result.Success<None>> {
    // Takes the first "book_id" or "id" param. With neither, the problem is logged and an error
    // returned without any network call.
    val bookId = extras
        .firstOrNull { it.key == "book_id" || it.key == "id" }
        .toOption()
        .let {
            when (it) {
                is None -> {
                    Logger.logE(Logger.TAGS.Notification) { "doOnActionOpenBook can not find book id" }
                    return Result.Error(Errors.UnknownError).left()
                }
                is Some -> {
                    it.t.value
                }
            }
        }

    return openBook(activity, bookId)
}

private fun doActionOpenHistory(activity: MainActivity, action: Action): Either<Result.Error, Result.Success<None>> {
    // The history fragment is added in a main-dispatcher coroutine, and success is returned at
    // once.
    initJob()
    CoroutineScope(Dispatchers.Main + job).launch {
        activity.addHistoryFragment()
    }
    cancelJob()
    return Result.Success(None).right()

}


private fun doActionOpenProfile(activity: MainActivity, action: Action): Either<Result.Error, Result.Success<None>> {
    // Calls checkUserStatus directly, without launching a coroutine, and always reports success.
    activity.checkUserStatus()
    return Result.Success(None).right()
}


private fun doActionOpenRegistrationCode(activity: MainActivity, action: Action): Either<Result.Error, Result.Success<None>> {
    initJob()
    CoroutineScope(Dispatchers.Main + job).launch {
        // Passes only the first param's value, whatever its key. Null or empty params pass null.
        activity.checkOpenRegistratioCode(action.params?.firstOrNull()?.value)
    }
    cancelJob()
    return Result.Success(None).right()
}

private fun playerBundle(book: Book): Bundle =
        Bundle().apply {
            putParcelable("book", book)
            putString("skip_to_chapter", "0")
        }

/**
 * Loads the book that owns chapterId asynchronously and returns success immediately. The Either
 * computed inside the callback is discarded, so a missing book or a Left load failure never
 * reaches the caller. activity supplies the view model and eventActivity the event receiver;
 * doActionOpenPlayer passes the same activity for both.
 */
private fun openIncomingChapterId(activity: MainActivity, eventActivity: MainActivity, chapterId: String): Either<Result.Error, Result.Success<None>> {
    activity.mainViewModel.getBookWithChaptersByChapterId(chapterId)
            .unsafeRunAsync {
                when (it) {
                    is Either.Right -> {
                        // Flattens the nullable Option in the Right value, so only a non-null Some
                        // book opens the player.
                        it.b.toOption().flatMap {
                            it
                        }.let {
                            when (it) {
                                is None -> Result.Error(Errors.UnknownError).left()
                                is Some -> {
                                    eventActivity.eventReceiver.goToPlayer(GoToPlayer(playerBundle(it.t)))

                                    Result.Success(None).right()
                                }
                            }

                        }
                    }
                    is Either.Left -> Unit
                }
            }



    return Result.Success(None).right()
}

private fun doActionOpenPlayer(activity: MainActivity, extras: List<Param>): Either<Result.Error, Result.Success<None>> {
    // Takes the first "episode_id" or "id" param. Without either, an error is returned before any
    // load starts.
    return extras
            .find { it.key == "episode_id" || it.key == "id" }
            .toOption()
            .let {
                when (it) {
                    is None -> Result.Error(Errors.UnknownError).left()
                    is Some -> openIncomingChapterId(activity, activity, it.t.value)
                }
            }
}

private fun doActionOpenLibrary(activity: MainActivity, action: Action): Either<Result.Error, Result.Success<None>> {
    initJob()
    CoroutineScope(Dispatchers.Main + job).launch {
        // The library opens the category fragment with argument 1, while the category fallback
        // below uses the default argument.
        activity.addCategoryFragment(1)
    }
    cancelJob()
    return Result.Success(None).right()
}

private fun doActionOpenDownloads(activity: MainActivity, action: Action): Either<Result.Error, Result.Success<None>> {
    initJob()
    CoroutineScope(Dispatchers.Main + job).launch {
        activity.openDownloadsFragment()
    }
    cancelJob()
    return Result.Success(None).right()
}

private fun doActionOpenCategory(activity: MainActivity, extras: List<Param>?): Either<Result.Error, Result.Success<None>> {
    // Null params open the plain category fragment. A non-null list, even an empty one, takes the
    // book list path, where a missing category id becomes a null androidId.
    extras?.let {
        val id = extras
            .firstOrNull { it.key == "category_id" || it.key == "id" }.toOption()
            .let {
                when (it) {
                    is None -> Result.Error(Errors.UnknownError).left().let { _ -> null }
                    is Some -> Result.Success(None).right().let { _ -> it.t.value }
                }
            }

        extras
            .firstOrNull { it.key == "name" }
            .toOption()
            .let {
                // The result of openBookListId is ignored; this branch always returns success.
                openBookListId(id, collectionTitle(it), "category")
            }

        return Result.Success(None).right()

    } ?: run {
        initJob()
        CoroutineScope(Dispatchers.Main + job).launch {
            activity.addCategoryFragment()
        }
        cancelJob()

        return Result.Success(None).right()
    }
}

private fun doActionOpenAuthor(activity: MainActivity, extras: List<Param>): Either<Result.Error, Result.Success<None>> {
    // Uses the same lookup as collections, but with "author_id" and the list type "author"; a
    // missing id again gives a null androidId.
    val id = extras
        .firstOrNull { it.key == "author_id" || it.key == "id" }.toOption()
        .let {
            when (it) {
                is None -> Result.Error(Errors.UnknownError).left().let { _ -> null }
                is Some -> Result.Success(None).right().let { _ -> it.t.value }
            }
        }

    extras
        .firstOrNull { it.key == "name" }
        .toOption()
        .let {
            return openBookListId(id, collectionTitle(it), "author")
        }
}

/**
 * Packs type, id and title into a Bundle and posts a GoToBookList event on the main dispatcher. id
 * may be null when the callers above find no id param. Success is always returned, before the
 * event is posted.
 */
private fun openBookListId(id: String?, title: String = "", key: String): Either<Result.Error, Result.Success<None>> {
    initJob()
    val bundle = Bundle().also {
        it.putString("type", key)
        it.putString("androidId", id)
        it.putString("title", title)
    }
    CoroutineScope(Dispatchers.Main + job).launch { BusInstance.bus.post(GoToBookList(bundle)) }
    cancelJob()

    return Result.Success(None).right()
}

/**
 * Shared by every launch in this file, so each coroutine launched here becomes its child, and
 * cancelling it would cancel all of them.
 */
lateinit var job: CompletableJob


private fun initJob() {
    // Creates the job only on first use. Later calls reuse it even after it has been cancelled,
    // because isInitialized stays true.
    if (!::job.isInitialized ) {
        job = Job()
    }
}

private fun cancelJob() {
    if (::job.isInitialized && job.isCompleted)
        job.cancel()
}

/**
 * Maps an action name to its handler. Several names are aliases for one handler, and names not
 * listed here yield an error. A missing params list reaches the other handlers as an empty one,
 * handled as a list without their param; only the category actions tell null params apart.
 */
suspend fun doMessageAction(activity: MainActivity): suspend (Action) -> Either<Result.Error, Result.Success<None>> {
    // The returned lambda captures activity and matches the action name exactly, case-sensitively,
    // on each call.
    return {
            action -> when (action.name) {
        "authors_books" -> doActionOpenAuthor(activity, action.params.orEmpty())
        "action_open_profile" -> doActionOpenProfile(activity, action)
        "action_open_downloads" -> doActionOpenDownloads(activity, action)
        "registration_code" -> doActionOpenRegistrationCode(activity, action)
        "action_open_library" -> doActionOpenLibrary(activity, action)
        "action_open_book", "books" -> doOnActionOpenBook(activity, action.params.orEmpty())
        "action_open_subscription" -> doActionOpenSubscription(activity, action)
        "action_open_book_list" -> doOnActionOpenBookList(activity, action.params.orEmpty())
        "action_open_history" -> doActionOpenHistory(activity, action)
        "action_open_author_books" -> doActionOpenAuthor(activity, action.params.orEmpty())
        "action_open_registration_code" -> doActionOpenRegistrationCode(activity, action)
        "library" -> doActionOpenLibrary(activity, action)
        "no_action" -> Result.Success(None).right()
        "action_open_msg" -> Result.Error(Errors.UnknownError).left()
        "action_open_store_subscriptions" -> openStoreSubscribtions(activity)
        "packages" -> doActionOpenSubscription(activity, action)
        "action_open_category" -> doActionOpenCategory(activity, action.params)
        "categories" -> doActionOpenCategory(activity, action.params)
        "action_play_youtube_video" -> doActionOpenYoutubeVideo(activity, action.params.orEmpty())
        "book_list" -> doOnActionOpenBookList(activity, action.params.orEmpty())
        "action_open_player", "episodes" -> doActionOpenPlayer(activity, action.params.orEmpty())
        else -> Result.Error(Errors.UnknownError).left()
    }
    }
}

/**
 * Opens the store's subscription page with an ACTION_VIEW intent, using the MainActivity as the
 * Context. If no app can handle the intent, the exception is only printed and success is still
 * returned.
 */
private fun openStoreSubscribtions(context: Context): Either<Result.Error, Result.Success<None>> {
    try {
        context.startActivity(
                Intent(Intent.ACTION_VIEW).setData(
                        Uri.parse("https://play.google.com/store/account/subscriptions")
                )
        )
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }

    return Result.Success(None).right()
}

/**
 * A null string yields null. Otherwise surrounding whitespace is trimmed and Gson maps the JSON to
 * an Action. Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
 */
fun jsonToAction(json: String?): Action? {

    return json?.let {
        Gson().fromJson(it.trim(), Action::class.java)
    }
}
