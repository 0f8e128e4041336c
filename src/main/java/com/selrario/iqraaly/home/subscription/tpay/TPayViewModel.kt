/*
 * Calls TPay's endpoints on viewModelScope through callAPI and turns each Either into a tuple the
 * screen can show. createTPayContract and verifyTPayContract go through request, and each hands
 * back a new LiveData for that call alone. resendPinCode instead posts into the shared
 * showMessage.
 */
package com.selrario.iqraaly.home.subscription.tpay

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.Tuple2
import arrow.core.Tuple3
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.Errors
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.base.isSuccess
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

/**
 * TPay's carrier-billing contract: create it for a mobile number, verify it with the PIN the
 * operator sends, or send the PIN again. Each answer is (succeeded, message[, code]); an empty
 * message means the failure has none to show.
 */
class TPayViewModel(app: Application) : AndroidViewModel(app) {
    var selectedCountry: String? = null
    /**
     * Holds the answers to resendPinCode; unlike the other two calls, its message is never empty.
     */
    val showMessage = MutableLiveData<Tuple2<Boolean, String>?>()

    /**
     * Success means the response code passes isSuccess; a failed call gives (false, failure
     * message).
     */
    fun createTPayContract(msisdn: String, operatorId: String, planId: String): LiveData<Tuple2<Boolean, String>?> =
        request({ NewIqraalyWebClient.CallAPI.createTPayContract(msisdn, operatorId, planId) },
            { Tuple2(it.code.isSuccess(), it.message.orEmpty()) }, { Tuple2(false, it) })

    /**
     * Code 51 tells the app to start the contract again.
     */
    fun verifyTPayContract(pin: String): LiveData<Tuple3<Boolean, String, Int>?> =
        request({ NewIqraalyWebClient.CallAPI.verifyTPayContract(pin) },
            { Tuple3(it.code.isSuccess(), it.message.orEmpty(), it.code) }, { Tuple3(false, it, -1) })

    fun resendPinCode() {
        viewModelScope.launch {
            val result = callAPI { NewIqraalyWebClient.CallAPI.resendPinCode() }
            showMessage.value = when (result) {
                is Either.Right -> Tuple2(result.b.t.code.isSuccess(), result.b.t.message ?: getApplication<Application>().getString(R.string.unknown_error))
                is Either.Left -> Tuple2(false, failureMessage(result.a).ifEmpty { getApplication<Application>().getString(R.string.unknown_error) })
            }
        }
    }

    /**
     * The LiveData stays null until the call ends, and stays null if viewModelScope is cancelled
     * first. answer maps a server reply; failure maps a failed call's message.
     */
    private fun <T, R> request(call: suspend () -> Deferred<T>, answer: (T) -> R, failure: (String) -> R): LiveData<R?> {
        val liveResult = MutableLiveData<R?>()
        viewModelScope.launch {
            liveResult.value = when (val result = callAPI(call)) {
                is Either.Right -> answer(result.b.t)
                is Either.Left -> failure(failureMessage(result.a))
            }
        }
        return liveResult
    }

    /**
     * Only a lost connection has its own text.
     */
    private fun failureMessage(error: Result.Error) =
        if (error.error is Errors.NoConnectionError) getApplication<Application>().getString(R.string.no_connection_error_message) else ""
}
