/*
 * Returns the LibraryFragment it was given after first setting a new bundle as its arguments,
 * holding the slide index under slider_number.
 */
package com.selrario.iqraaly.main.activities

import android.os.Bundle
import com.selrario.iqraaly.home.library.fragments.LibraryFragment

class LibraryFragmentProvider(
    private val slide: Int,
    private val libraryFragment: LibraryFragment
) : ()-> LibraryFragment {
    override fun invoke(): LibraryFragment {
        // Each call replaces any earlier arguments on the same instance rather than merging with
        // them.
        libraryFragment.arguments = Bundle().apply {
            putInt("slider_number", slide)
        }
        return libraryFragment
    }
}
