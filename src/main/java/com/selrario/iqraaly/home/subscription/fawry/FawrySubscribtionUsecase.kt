/*
 * Sends a Fawry subscription request built from the given user and plan details, and hands back
 * the reference number with its expiry time. The invoke operator gates on connectivity and on the
 * isLoading flag, then retrieveData launches a coroutine in the caller's scope that awaits the API
 * call and routes the response to onSuccess or onError. isLoading is set before the launch and
 * cleared when the coroutine ends, so an overlapping call returns null instead of a Job and runs
 * no callback.
 */
package com.selrario.iqraaly.home.subscription.fawry

import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.FawryData
import com.selrario.iqraaly.model.FawryParams
import com.selrario.iqraaly.model.IqraalyResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response

class FawrySubscribtionUsecase(
        private val api: NewIqraalyWebClient.CallAPI = NewIqraalyWebClient.CallAPI,
        private var isLoading: Boolean = false
) {

    // Skips the request while offline or while another one is still running
    operator fun invoke(
            params: FawryParams,
            isConnected: Boolean,
            scope: CoroutineScope,
            onSuccess: (Pair<String, String>) -> Unit,
            onError: (String?) -> Unit
    ): Job? = (params.takeIf { isConnected }
            ?.takeIf { !isLoading }
            ?.also { isLoading = true }
            ?.let {
                retrieveData(it, scope, onSuccess, onError)
            })

    private
    fun retrieveData(
            params: FawryParams,
            scope: CoroutineScope,
            onSuccess: (Pair<String, String>) -> Unit,
            onError: (String?) -> Unit
    ) = scope.launch {
        try {
            // Any exception thrown while awaiting or reading the reference fields, including from
            // the non-null assertions, is passed to onError with its message.
            onSuccessfulResponse(composeRequest(params).await(), onSuccess, onError)
        } catch (e: Exception) {
            onError(e.message)
        }
        // Runs after both success and a caught failure, so the next invoke can go ahead.
        isLoading = false
    }

    /**
     * Spaces are stripped from the mobile number, for example "010 123 4567" becomes "0101234567".
     */
    private fun composeRequest(params: FawryParams) =
            api.subscribeToFawry(
                    params.userId,
                    params.userName,
                    params.planId,
                    params.planName,
                    params.price,
                    params.email,
                    params.mobile.replace(" ", "")
            )


    private fun onSuccessfulResponse(response: Response<IqraalyResponse<FawryData>>, onSuccess: (Pair<String, String>) -> Unit, onError: (String?) -> Unit) =
            if (response.isSuccessful) {
                // A successful response with no body or no data calls neither callback.
                response.body()
                ?.data
                ?.let {
                    onSuccess(it.referenceNumber!! to it.referenceNumberExpiryTime!!)
                }


            } else {
                onError(response.message())
            }
}
