/*
 * Runs the custom-list network calls in viewModelScope coroutines and publishes their outcomes
 * through LiveData holders for callers to observe. Each public action launches one request wrapped
 * in callAPI. Fetching the lists splits the Either into a list value and an error string, while
 * creating a list and adding a book post the whole Either unchanged. Callers should observe
 * through the getters before starting an action; values are posted, so observers receive them on
 * the main thread.
 */
package com.selrario.iqraaly.dialogs

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.ListData
import com.selrario.iqraaly.model.ResponseBase
import kotlinx.coroutines.launch

@Suppress("LocalVariableName")
class CustomListViewModel(
    app: Application
) : AndroidViewModel(app) {
    private val liveLists = MutableLiveData<List<ListData>>()
    private val liveListsError = MutableLiveData<String>()

    private val liveCreateListResult = MutableLiveData<Either<Result.Error, Result.Success<ResponseBase>>>()
    private val liveAddToExistList = MutableLiveData<Either<Result.Error, Result.Success<ResponseBase>>>()


    /**
     * The getters return the mutable holders themselves, so observers get the same instances that
     * the coroutines post into.
     */
    fun getLiveList() = liveLists
    fun getLiveListError() = liveListsError
    fun getLiveCreateListResult() = liveCreateListResult
    fun getLiveAddToExistList() = liveAddToExistList

    fun getAllCustomLists() {
        viewModelScope.launch {
            callAPI {
                NewIqraalyWebClient.CallAPI.getCustomList()
            }.let {
                when (it) {
                    is Either.Right -> {
                        // When the success payload t is null, nothing is posted, so observers of
                        // both the list and the error hear nothing for this call.
                        it.b.t?.let { responseBase ->
                            liveLists.postValue(responseBase.data)
                        }
                    }
                    is Either.Left -> {
                        // Failures surface only as the text form of the error, never as a Left
                        // value.
                        liveListsError.postValue(it.a.error.toString())
                    }
                }
            }
        }
    }

    /**
     * bookId may be null, for example when a list is created without adding any book to it.
     */
    fun createNewCustomList(listName: String, bookId: String?) {
        viewModelScope.launch {
            callAPI {
                NewIqraalyWebClient.CallAPI.createCustomList(listName, bookId)
            }.let {
                liveCreateListResult.postValue(it)
            }
        }
    }

    /**
     * The raw Either is posted, so the observer decides how to report success or failure.
     */
    fun toggleBookFormList(listId: String, bookId: String) {
        viewModelScope.launch {
            callAPI {
                NewIqraalyWebClient.CallAPI.addBookcustomList(listId, bookId)
            }.let {
                liveAddToExistList.postValue(it)
            }
        }
    }
}
