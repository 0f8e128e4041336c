package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.home.notification.MessagesListFragment

/**
 * A stateless factory returning a new MessagesListFragment on every call.
 */
object MessagesListFragmentProvider : ()-> MessagesListFragment {
    override fun invoke(): MessagesListFragment {
        return MessagesListFragment()
    }

}
