package com.selrario.iqraaly.home.newLibrary.downloadedChapters

import androidx.lifecycle.MutableLiveData

/** What DownloadFullBookUseCase needs to queue a book's chapters, and where it reports its state. */
data class DownloadFullBookParams(
    val bookId: String,
    val bookName: String,
    val isConnected: Boolean,
    val state: MutableLiveData<DownloadFullBookState>
)

// Not sealed: its observers handle only the states they show
abstract class DownloadFullBookState

object Loading : DownloadFullBookState()

object Finish : DownloadFullBookState()

object ErrorState : DownloadFullBookState()

object PendingState : DownloadFullBookState()

object DownloadedState : DownloadFullBookState()

object NotDownloadedState : DownloadFullBookState()
