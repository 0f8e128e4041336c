/*
 * Fetches the listened-minutes data in a coroutine and posts it into the given LiveData. A loading
 * flag prevents overlapping fetches. It is cleared only when the coroutine ends, which is 10
 * seconds after a response arrives. Failures are only logged.
 */
package com.selrario.iqraaly.main.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.ListenedMinutesData
import com.selrario.iqraaly.model.ListenedMinutesResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Response

class ListenedMinutesUseCase(
    private var loading: Boolean = false,
    private val api: NewIqraalyWebClient.CallAPI = NewIqraalyWebClient.CallAPI
) {
    operator fun invoke(
        isConnected: Boolean,
        scope: CoroutineScope,
        listenedLiveData: MutableLiveData<ListenedMinutesData?>
    ): Job? {
        // Returns null when offline or while a fetch is in flight; otherwise returns the launched
        // Job.
        return api.takeIf { isConnected }
            ?.takeIf {
                !loading
            }
            ?.let {
                // Set before launching, so a second call made before the coroutine starts is
                // already refused.
                loading = true
                loadData(it, scope, listenedLiveData)
            }
    }

    private fun loadData(
        api: NewIqraalyWebClient.CallAPI,
        scope: CoroutineScope,
        listenedLiveData: MutableLiveData<ListenedMinutesData?>
    ) =
        scope.launch {
            try {
                onListenedMinutesSuccess(api.getListenedMinutes().await(), listenedLiveData)
                // The delay sits inside the try after the response is handled, so new fetches stay
                // blocked for 10 seconds. When the request throws, the delay is skipped and the
                // flag clears at once.
                delay(10000L)
            } catch (e: Exception) {
                doOnError(e.message)
            }
            loading = false
        }

    private fun onListenedMinutesSuccess(
        response: Response<ListenedMinutesResponse>,
        listenedLiveData: MutableLiveData<ListenedMinutesData?>
    ) {
        if (response.isSuccessful) {
            // A successful reply with no body posts null.
            listenedLiveData.postValue(response.body()?.data)
        } else response.message().let {
            doOnError(it)
        }
    }

    private fun doOnError(error: String?) {
        logE("ListenedMinutesUseCas", error ?: "error")
    }
}
