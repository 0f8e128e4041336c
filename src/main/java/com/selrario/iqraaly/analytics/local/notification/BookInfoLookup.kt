/*
 * Looks up a book inside an Arrow Option comprehension, so a failed lookup or an unusable book
 * ends the enclosing comprehension with None.
 */
package com.selrario.iqraaly.analytics.local.notification

import arrow.core.ForOption
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.Try
import arrow.typeclasses.MonadContinuation
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider

// Loads the book with its chapters locally; yields nothing when it has no chapters
internal suspend fun MonadContinuation<ForOption, *>.bookInfoLookup(bookId: Int): Book =
    Try {
        val manager = BookManager.getManager(Notification.app, SchedulerProvider.getInstance())
        // blockingFirst holds the calling thread until the local source emits, and Try catches
        // anything it throws.
        val book = manager.getBookWithChaptersLocally(bookId.toString())
            .blockingFirst()
        // The outer bind unwraps Try's Option, which is None on any exception, and the inner bind
        // unwraps this one.
        val option: Option<Book> =
            if (book != null && !Notification.isNull(book.chapterList) && book.chapterList!!.isNotEmpty()) {
                Some(book)
            } else {
                None
            }
        option
    }.toOption().bind().bind()
