/*
 * Creates a new FaqFragment on each call, passing the from string to its constructor.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.home.help.faq.FaqFragment

class FaqFragmentProvider(
    private val from: String
) : ()-> FaqFragment {
    override fun invoke(): FaqFragment {
        return FaqFragment(from)
    }
}
