/*
 * Wraps an existing AboutBookFragment as a factory that returns that same instance on every call.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.player.about.AboutBookFragment

class AboutBookFragmentProvider(
    private val bookFragment: AboutBookFragment
) : ()-> AboutBookFragment {
    override fun invoke(): AboutBookFragment {
        return bookFragment
    }
}
