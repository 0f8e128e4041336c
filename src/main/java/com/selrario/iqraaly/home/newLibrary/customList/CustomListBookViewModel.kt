package com.selrario.iqraaly.home.newLibrary.customList

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.CustomListBooks
import kotlinx.coroutines.launch

/** The books of one custom list, and taking a book out of it. */
class CustomListBookViewModel(app: Application) : AndroidViewModel(app) {

    val liveBooks = MutableLiveData<Either<Result.Error, Result.Success<CustomListBooks>>>()

    fun getlistBooks(listId: String) {
        viewModelScope.launch {
            liveBooks.postValue(callAPI { NewIqraalyWebClient.CallAPI.getCustomListBooks(listId) })
        }
    }

    fun deleteBookFromList(listId: String, bookId: String) {
        viewModelScope.launch {
            callAPI { NewIqraalyWebClient.CallAPI.deleteBookcustomList(listId, bookId) }
            // The list is reloaded whatever the outcome, so a failed delete shows the book again.
            getlistBooks(listId)
        }
    }
}
