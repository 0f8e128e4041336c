/*
 * Turns a notification message into navigation inside MainActivity and reports the outcome as an
 * Either of Result.Error or Result.Success. jsonToMessage parses the raw JSON into an
 * Option<Message>. doOnAction chooses a handler from the action string and returns a suspend
 * function that applies it to a message: it opens a book, a subscription screen or a book list.
 * Opening a book fetches it through callAPI, saves it with the BookManager from
 * BackendNotification and posts it on the bus. BackendNotification supplies the application, the
 * manager getters and the action and extra string constants.
 */
package com.selrario.iqraaly.notification

import android.app.Application
import android.os.Bundle
import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.Try
import arrow.core.left
import arrow.core.right
import arrow.core.toOption
import com.google.gson.Gson
import com.selrario.iqraaly.base.Errors
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.extensions.app
import com.selrario.iqraaly.home.list.BookListFragment
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.APIManager
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.Message
import com.selrario.iqraaly.model.Param
import com.selrario.iqraaly.utility.schedulers.BaseSchedulerProvider
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import unnamed.Logger

/**
 * Gives notification handling access to the application, its managers and the user's access token,
 * and holds the intent actions and extras used when a notification is opened.
 */
object BackendNotification {

    const val MESSAGE_KEY = "remote_message_key"

    /**
     * Read once, when the object is first initialised, so app() must already return the
     * application by then.
     */
    val app: Application = app()

    /**
     * Each call of this suspend lambda fetches the manager again, and the cast throws if the
     * scheduler instance is not a BaseSchedulerProvider.
     */
    val apiManager: suspend () -> APIManager = {
        APIManager.getApiManager(app, SchedulerProvider.getInstance() as BaseSchedulerProvider)
    }

    /**
     * The token is read on every call, so it follows the current state of the user manager.
     */
    val accessToken: suspend () -> String = {
        UserManager.getUserManager(app).accessToken
    }

    val bookManager: suspend () -> BookManager = {
        BookManager.getManager(app, SchedulerProvider.getInstance() as BaseSchedulerProvider)
    }

    object Intent {
        object Actions {
            /**
             * doOnAction matches string literals equal to ACTION_OPEN_BOOK,
             * ACTION_OPEN_SUBSCRIPTION, ACTION_OPEN_BOOK_LIST and ACTION_OPEN_MSG rather than
             * these constants, so renaming a value here does not change dispatch.
             */
            const val ACTION_OPEN_STORE_SUBSCRIPTIONS = "action_open_store_subscriptions"
            const val ACTION_OPEN_DOWNLOADS = "action_open_downloads"
            const val ACTION_OPEN_AUTHOR = "action_open_author_books"
            const val ACTION_OPEN_BOOK_LIST = "action_open_book_list"
            const val ACTION_OPEN_BOOK = "action_open_book"
            const val ACTION_OPEN_PROGRAM = "action_open_program"
            const val ACTION_OPEN_PROGRAMS = "action_open_programs"
            const val ACTION_OPEN_PROFILE = "action_open_profile"
            const val ACTION_OPEN_REGISTRATION_CODE = "action_open_registration_code"
            const val ACTION_OPEN_SUBSCRIPTION = "action_open_subscription"
            const val ACTION_OPEN_MSG = "action_open_msg"
            const val ACTION_OPEN_CATEGORIES = "action_open_category"
            const val ACTION_OPEN_YOUTUBE_VIDEO = "action_play_youtube_video"
            const val ACTION_OPEN_LIBRARY = "action_open_library"
            const val ACTION_OPEN_PLAYER = "action_open_player"
            const val ACTION_OPEN_HISTORY = "action_open_history"
            const val NO_ACTION = "no_action"

            const val OPEN_SUBSCRIPTION = "packages"
            const val OPEN_REGISTRATION_CODE = "registration_code"
            const val OPEN_BOOK_LIST = "book_list"
            const val OPEN_AUTHOR = "authors_books"
            const val OPEN_LIBRARY = "library"
            const val OPEN_BOOK = "books"
            const val OPEN_CATEGORIES = "categories"
            const val OPEN_PLAYER = "episodes"
        }

        object Extras {
            const val PROGRAM_ID = "program_id"
            const val BOOKLIST_ID = "collection_id"
            const val TITLE_ID = "name"
            const val BOOK_LIST_ID = "book_list_id"
            const val BOOK_LIST_TYPE = "book_list_type"
            const val EPISODE_ID = "episode_id"
            const val BOOK_ID = "book_id"
            const val CATEGORY_ID = "category_id"
            const val AUTHOR_ID = "author_id"
            const val CHAPTER_ID = "chapter_id"
            const val YOUTUBE_ID = "youtube_id"
            const val OFFER_ID = "offer_id"
            const val PAGE_TITLE = "page_title"

            object BookListTypes {
                const val NARRATOR = "narrator"
                const val AUTHOR = "author"
                const val CATEGORY = "category"
                const val HISTORY = "history"
                const val COLLECTION = "collection"
                const val ALL_BOOKS = "all_books"
            }
        }
    }
}

/**
 * Fails only when params is null; an empty list still adds a fragment whose arguments are all
 * null.
 */
private fun MainActivity.doOnActionOpenBookList(msg: Message): Either<Result.Error, Result.Success<None>> {
    return msg.params?.let {
        // The map and the fragment are built only when addFragment reads this lazy value.
        val fragment = lazy {
            val paramMap = it.toMap()
            BookListFragment().apply {
                arguments = Bundle().apply {
                    // The keys are literals; "book_list_type" and "book_list_id" equal
                    // Extras.BOOK_LIST_TYPE and Extras.BOOK_LIST_ID, and any missing key stores
                    // null.
                    putString("type", paramMap["book_list_type"])
                    putString("androidId", paramMap["book_list_id"])
                    putString("title", paramMap["book_list_title"])
                }
            }
        }
        addFragment(fragment, "BookListFragment", false, true)
        Result.Success<None>(None).right()
    } ?: Result.Error(Errors.UnknownError).left()
}

/**
 * With duplicate keys the later entry wins, so [a→1, a→2] gives {a=2}.
 */
private fun List<Param>.toMap(): Map<String, String> = associate { it.key to it.value }

/**
 * Always succeeds; offerId is empty when params is null or empty, or when it has no "offer_id"
 * entry.
 */
private fun MainActivity.doActionOpenSubscription(msg: Message): Either<Result.Error, Result.Success<None>> {
    val offerId = msg.params?.takeIf { it.isNotEmpty() }?.let {
        it.toMap()["offer_id"].orEmpty() // can be an empty offer id
    }.orEmpty()
    addSubscriptionFragment(offerId, "messages")
    return Result.Success<None>(None).right()
}

/**
 * The action is only captured here; the work runs when the returned lambda gets a message, and
 * "action_open_msg" or any unknown or null action gives Left(UnknownError).
 */
suspend fun MainActivity.doOnAction(action: String?): suspend (Message) -> Either<Result.Error, Result.Success<None>> = { msg ->
    val messageParams = msg.params
    when (action) {
        "action_open_book" -> messageParams?.let { doOnActionOpenBook(it) } ?: Result.Error(Errors.UnknownError).left()
        "action_open_subscription" -> doActionOpenSubscription(msg)
        "action_open_book_list" -> doOnActionOpenBookList(msg)
        "action_open_msg" -> {
            // TODO: show more details of the message for this action.
            Result.Error(Errors.UnknownError).left()
        }
        else -> Result.Error(Errors.UnknownError).left()
    }

}

/**
 * Only the first param keyed "book_id" is used; without one, the failure is logged and returned as
 * Left.
 */
private suspend fun MainActivity.doOnActionOpenBook(extras: List<Param>): Either<Result.Error, Result.Success<None>> {
    return extras.firstOrNull { it.key == "book_id" }.toOption().let {
        when (it) {
            is Some -> openBook(it.t.value)
            None -> {
                Logger.logE(Logger.TAGS.Notification) { "doOnActionOpenBook can not find book id" }
                Result.Error(Errors.UnknownError).left()
            }
        }
    }
}

/**
 * A failed fetch is passed on unchanged, and then nothing is saved or posted.
 */
private suspend fun openBook(bookId: String): Either<Result.Error, Result.Success<None>> {
    return getBook(bookId).fold({
        it.left()
    }, {
        // The book is saved before it is posted, so bus subscribers can find it already stored.
        BackendNotification.bookManager().saveBook(it.t)

        // The post runs on the main dispatcher while the current thread waits for it to finish.
        runBlocking(Dispatchers.Main) {
            BusInstance.bus.post(it.t)
        }

        Result.Success<None>(None).right()
    })
}

private suspend fun getBook(bookId: String): Either<Result.Error, Result.Success<Book>> {
    // A response without a book throws NullPointerException at !! instead of giving Left.
    return callAPI { NewIqraalyWebClient.CallAPI.getBookInfo(bookId) }.map { Result.Success(it.t?.book!!) }
}

/**
 * A null string gives None, and so does any exception thrown while parsing, since Try catches it.
 */
fun jsonToMessage(json: String?): Option<Message> {
    return json?.let {
        Gson().run {
            // This return leaves jsonToMessage itself, so the ?: fallback applies only when json
            // is null.
            return Try { fromJson(it, Message::class.java) }.toOption()
        }
    } ?: Option.empty<Message>()
}
