/*
 * A stateless factory that builds a new BookListFragment on each call, with arguments holding only
 * the string history under the type key.
 */
package com.selrario.iqraaly.main.activities

import android.os.Bundle
import com.selrario.iqraaly.home.list.BookListFragment

object HistoryFragmentProvider : ()-> BookListFragment {
    override fun invoke(): BookListFragment {
        return BookListFragment().apply {
            arguments = Bundle().apply {
                putString("type", "history")
            }
        }
    }
}
