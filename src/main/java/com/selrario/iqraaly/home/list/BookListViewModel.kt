/*
 * Connects the UI to BookListModel. It turns a list type string into a BookListTypes object and
 * returns the model's IO without running it. "all_books_slider" and "all_books" both map to
 * AllBooks, so they share cache entries. Any unrecognised string throws IllegalArgumentException
 * before any request is made.
 */
package com.selrario.iqraaly.home.list

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel

import arrow.core.Either
import arrow.core.Option
import arrow.core.Tuple2
import arrow.effects.IO

import com.selrario.iqraaly.model.Book

class BookListViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * One model, and so one page cache, per view model instance.
     */
    val model = BookListModel(app)

    fun getBookList(index: String, force: Boolean, bookListType: String, id: String = "none"): IO<Either<Throwable, Option<Tuple2<List<Book>, Boolean>>>> {

        val type = when (bookListType) {

            "all_books_slider" -> {
                BookListModel.BookListTypes.AllBooks
            }
            "all_books" -> {
                BookListModel.BookListTypes.AllBooks
            }
            "author" -> {
                BookListModel.BookListTypes.Writer
            }
            "search" -> {
                BookListModel.BookListTypes.Search
            }
            "narrator" -> {
                BookListModel.BookListTypes.Narrator
            }
            "category" -> {
                BookListModel.BookListTypes.Category
            }
            "history" -> {
                BookListModel.BookListTypes.History
            }
            "collection" -> {
                BookListModel.BookListTypes.Collection
            }
            else -> throw IllegalArgumentException("unknown book list type")
        }

        // Logs the raw type string at debug level on each call.
        Log.d("########", "type: $bookListType")

        return model.getBookList(index, force, type, id)

    }

}
