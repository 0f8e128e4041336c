/*
 * Builds a RateFragment whose arguments hold the first Book and the first BookState under BOOK_KEY
 * and BOOK_STATE_KEY.
 */
package com.selrario.iqraaly.main.activities

import android.os.Bundle
import com.selrario.iqraaly.analytics.local.db.BookState
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.rate.RateFragment

internal class RateFragmentFactory(private val book: List<Book>, private val bookState:List<BookState>) : () -> RateFragment {
    override fun invoke(): RateFragment {
        val bundle = Bundle().apply {
            // first() throws NoSuchElementException when either list is empty.
            putParcelable("BOOK_KEY", book.first())
            putParcelable("BOOK_STATE_KEY", bookState.first())
        }

        return RateFragment().apply {
            arguments = bundle
        }
    }

}
