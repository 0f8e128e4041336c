package com.selrario.iqraaly.home.newLibrary

import com.selrario.iqraaly.model.BookApiData

/** The book details fetched for a downloaded book's chapters screen. */
sealed class AboutBookState

object AboutBookLoading : AboutBookState()

object AboutBookError : AboutBookState()

data class AboutBookData(val bookData: BookApiData?) : AboutBookState()
