/*
 * Creates a new BookListFragment on each call and sets the bundle carried by the GoToBookList
 * event as its arguments.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.bus.events.GoToBookList
import com.selrario.iqraaly.home.list.BookListFragment

class BookListFragmentProvider(
    private val goToBookList: GoToBookList
) : ()-> BookListFragment {
    override fun invoke(): BookListFragment {
        val bookListFragment = BookListFragment()
        bookListFragment.arguments = goToBookList.bundle
        return bookListFragment
    }
}
