package com.selrario.iqraaly.notification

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
import com.selrario.iqraaly.home.list.BookListFragment
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.Message
import com.selrario.iqraaly.model.Param

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import unnamed.Logger

private fun MainActivity.doOnActionOpenBookList(msg: Message): Either<Result.Error, Result.Success<None>> {
    // Null params return UnknownError and add no fragment.
    return msg.params?.let {
        // The map and the fragment are built only when the lazy value is first read; missing keys
        // put null strings into the arguments.
        val fragment = lazy {
            val paramMap = it.toMap()
            BookListFragment().apply {
                arguments = Bundle().apply {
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
 * With duplicate keys, the last param's value wins.
 */
private fun List<Param>.toMap(): Map<String, String> = associate { it.key to it.value }

private fun MainActivity.doActionOpenSubscription(msg: Message): Either<Result.Error, Result.Success<None>> {
    // Null or empty params still open the subscription screen, with an empty offer id.
    val offerId = msg.params?.takeIf { it.isNotEmpty() }?.let {
        it.toMap()["offer_id"].orEmpty() // can be an empty offer id
    }.orEmpty()
    addSubscriptionFragment(offerId, "messages")
    return Result.Success<None>(None).right()
}

/**
 * The handler is chosen by `action`; any other value, including null, yields UnknownError.
 */
suspend fun MainActivity.doOnAction(action: String?): suspend (Message) -> Either<Result.Error, Result.Success<None>> = { msg ->
    val type = msg.action
    val messageParams = msg.params
    when (action) {
        "action_open_book" -> doOnActionOpenBook(messageParams!!)
        "action_open_subscription" -> doActionOpenSubscription(msg)
        "action_open_book_list" -> doOnActionOpenBookList(msg)
        "action_open_msg" -> {
            // TODO: show more details of the message for this action.
            Result.Error(Errors.UnknownError).left()
        }
        else -> Result.Error(Errors.UnknownError).left()
    }

}

private suspend fun MainActivity.doOnActionOpenBook(extras: List<Param>): Either<Result.Error, Result.Success<None>> {
    // Only the first "book_id" param is used; without one, the error is logged and UnknownError
    // returned.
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

private suspend fun openBook(bookId: String): Either<Result.Error, Result.Success<None>> {
    // An API error is passed through unchanged; on success, the book is saved before it is posted.
    return getBook(bookId).fold({
        it.left()
    }, {
        BackendNotification.bookManager().saveBook(it.t)

        // The post runs on the main thread, and the calling thread waits for it.
        runBlocking(Dispatchers.Main) {
            BusInstance.bus.post(it.t)
        }

        Result.Success<None>(None).right()
    })
}

private suspend fun getBook(bookId: String): Either<Result.Error, Result.Success<Book>> {
    return callAPI { NewIqraalyWebClient.CallAPI.getBookInfo(bookId) }.map { Result.Success(it.t?.book!!) }
}

fun jsonToMessage(json: String?): Option<Message> {
    return json?.let {
        Gson().run {
            // A Gson parse failure becomes None instead of throwing.
            return Try { fromJson(it, Message::class.java) }.toOption()
        }
    } ?: Option.empty<Message>()
}
