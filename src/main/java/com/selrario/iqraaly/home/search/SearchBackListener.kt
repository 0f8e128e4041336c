package com.selrario.iqraaly.home.search

/** The host of the search screen, told when the user leaves it. */
interface SearchBackListener {
    fun onBackFromSearch()
}
