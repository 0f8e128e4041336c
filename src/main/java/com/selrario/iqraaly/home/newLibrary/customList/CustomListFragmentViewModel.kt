/*
 * Holds the state for the custom book lists screen. Each public method launches a coroutine in
 * viewModelScope, runs a backend request through callAPI, and posts the outcome to one of four
 * LiveData fields that the UI observes. Listing and creation forward the Either result unchanged,
 * while deletion and renaming reduce it to a Boolean. The calls are independent: they share no
 * state besides these LiveData fields.
 */
package com.selrario.iqraaly.home.newLibrary.customList

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.CustomLists
import com.selrario.iqraaly.model.ResponseBase
import kotlinx.coroutines.launch

class CustomListFragmentViewModel(app: Application) : AndroidViewModel(app) {

  /**
   * Left holds the error and Right holds the fetched lists; each getAllCustomLists call replaces
   * the value.
   */
  val liveList = MutableLiveData<Either<Result.Error, Result.Success<CustomLists>>>()

  /**
   * True only when the delete reply has a non-null body whose code is 0.
   */
  val liveDeleteResult = MutableLiveData<Boolean>()

  val liveNameChangeResult = MutableLiveData<Boolean>()

  val liveCreateListResult =
    MutableLiveData<Either<Result.Error, Result.Success<ResponseBase>>>()

  fun getAllCustomLists() {
    viewModelScope.launch {
      val result = callAPI {
        NewIqraalyWebClient
          .CallAPI
          .getCustomList()
      }

      liveList.postValue(result)
    }
  }

  fun deleteCustomList(listId: Int) {
    viewModelScope.launch {
      val response = callAPI {
        NewIqraalyWebClient.CallAPI.deleteCustomList(listId)
      }

      // A Right with a null body or a non-zero code posts false, just as a Left does, so observers
      // cannot tell a refused request from a failed call.
      if (response is Either.Right) {
        val responseBase = response.b.t
        if (responseBase != null && responseBase.code == 0)
          liveDeleteResult.postValue(true)
        else
          liveDeleteResult.postValue(false)
      } else if (response is Either.Left) {
        liveDeleteResult.postValue(false)
      }
    }
  }

  fun changeCustomListName(listId: String, newName: String) {
    viewModelScope.launch {
      val response = callAPI {
        NewIqraalyWebClient
          .CallAPI
          .changeCustomListName(listId, newName)
      }

      // Same rule as deletion: only code 0 counts as success.
      if (response is Either.Right) {
        val responseBase = response.b.t
        if (responseBase != null && responseBase.code == 0)
          liveNameChangeResult.postValue(true)
        else
          liveNameChangeResult.postValue(false)
      } else if (response is Either.Left) {
        liveNameChangeResult.postValue(false)
      }
    }
  }

  /**
   * bookId may be null and is passed through as is. The raw Either is posted so the UI can read
   * the error or the response.
   */
  fun createNewCustomList(listName: String, bookId: String?) {
    viewModelScope.launch {
      val result = callAPI {
        NewIqraalyWebClient.CallAPI.createCustomList(listName, bookId)
      }

      liveCreateListResult.postValue(result)
    }
  }
}
