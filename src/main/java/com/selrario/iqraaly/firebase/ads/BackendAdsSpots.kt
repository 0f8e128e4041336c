/*
 * View model that fetches ads spots from the backend and exposes the outcome as an Either through
 * LiveData. getAdsSpotsFromBackend runs the call in viewModelScope, adsListResult classifies the
 * response, and rightSide or leftSide posts it for observers of adsSpotsList.
 */
package com.selrario.iqraaly.firebase.ads

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.left
import com.selrario.iqraaly.base.Errors
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.base.isSuccess
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.AdsResults
import kotlinx.coroutines.launch

class BackendAdsSpots(app: Application) : AndroidViewModel(app) {
    /**
     * Keeps only the latest outcome, so each fetch replaces the previous success or error.
     */
    private val liveSpots = MutableLiveData<Either<Result.Error, AdsResults>>()

    val adsSpotsList: LiveData<Either<Result.Error, AdsResults>>
        get() = liveSpots

    fun getAdsSpotsFromBackend() {
        viewModelScope.launch {
            adsListResult(
                callAPI { NewIqraalyWebClient.CallAPI.getAdsSpots() }
            )
        }
    }

    // A successful call whose payload code is not a success is reported as an unknown error.
    private fun adsListResult(either: Either<Result.Error, Result.Success<AdsResults>>) {
        when (either) {
            is Either.Right -> {
                // The check reads the payload's own code, so a transport-level success can still
                // end as Left.
                if (either.b.t.code.isSuccess()) rightSide(either.b)
                else leftSide(Result.Error(Errors.UnknownError))
            }
            is Either.Left -> {
                leftSide(either.a)
            }
        }
    }

    private fun rightSide(r: Result.Success<AdsResults>) {
        // postValue can be called off the main thread, and quick successive posts may reach
        // observers as the last value only.
        liveSpots.postValue(Either.right(r.t))
    }

    private fun leftSide(l: Result.Error) {
        liveSpots.postValue(l.left())
    }
}
