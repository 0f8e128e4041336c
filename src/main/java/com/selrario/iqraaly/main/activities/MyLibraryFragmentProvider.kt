package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.home.newLibrary.MyLibraryFragment

/**
 * A stateless factory returning a new MyLibraryFragment on every call.
 */
object MyLibraryFragmentProvider : ()-> MyLibraryFragment {
    override fun invoke(): MyLibraryFragment {
        return MyLibraryFragment()
    }
}
