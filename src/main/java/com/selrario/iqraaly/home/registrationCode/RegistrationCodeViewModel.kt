/*
 * Sends a registration code, in a plain or a Fawry form, to the backend together with the device's
 * Android ID, and reports the outcome as a message paired with a success flag. Each send method
 * launches a coroutine in GlobalScope, keeps its Job, raises the loading flag and folds the call
 * result into one of two handlers. Both methods post to and return the same LiveData, so an
 * observer sees the outcome of either request. The jobs still running are cancelled when the view
 * model is cleared.
 */
package com.selrario.iqraaly.home.registrationCode

import android.app.Application
import android.provider.Settings

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.RegistrationCodeResponse

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RegistrationCodeViewModel(
    val app: Application
) : AndroidViewModel(app) {

    /**
     * Holds every launched coroutine so onCleared can cancel those still active.
     */
    private val jobs = mutableListOf<Job>()

    /**
     * The first value is the server message and the second is the success flag; only the latest
     * posted pair is kept.
     */
    private val sendRegistrationCodeResult = MutableLiveData<Pair<String, Boolean>>()

    val loading = MutableLiveData<Boolean>()

    /**
     * Read once when the view model is built and sent with every request.
     */
    private val androidId = Settings.Secure.getString(
        app.getContentResolver(),
        Settings.Secure.ANDROID_ID
    )

    fun sendRegistrationCode(registrationCode: String): LiveData<Pair<String, Boolean>> {
        // The coroutine runs off the main thread, which is why every update uses postValue.
        jobs.add(GlobalScope.launch {
            loading.postValue(true)
            callAPI {
                NewIqraalyWebClient.CallAPI.sendRegistrationCode(registrationCode, androidId)
            }.fold(
                ifLeft = { onRegistrationCodeLeft(it) },
                ifRight = { onRegistrationCodeRight(it) }
            )
        })
        // Returned at once, before the request finishes, so the result arrives later through
        // observation.
        return sendRegistrationCodeResult
    }

    fun sendFawryRegistrationCode(registrationCode: String): LiveData<Pair<String, Boolean>> {
        jobs.add(GlobalScope.launch {
            loading.postValue(true)
            callAPI {
                NewIqraalyWebClient.CallAPI.sendFawryRegistrationCode(registrationCode, androidId)
            }.fold(
                ifLeft = { onRegistrationCodeLeft(it) },
                ifRight = { onRegistrationCodeRight(it) }
            )
        })
        return sendRegistrationCodeResult
    }

    /**
     * On failure the loading flag is cleared and an empty message marked as failure is posted.
     */
    private fun onRegistrationCodeLeft(callResultLeft: Result.Error) {
        loading.postValue(false)
        sendRegistrationCodeResult.postValue(Pair("", false))
    }

    private fun onRegistrationCodeRight(callResultRight: Result.Success<RegistrationCodeResponse>) {
        loading.postValue(false)
        // A null body is reported the same way as a failed call.
        val registrationCodeResponse = callResultRight.t ?: return sendRegistrationCodeResult.postValue(Pair("", false))
        // The server's code decides success, so code 0 gives (message, true) and code 3 gives
        // (message, false).
        val isSuccess = (registrationCodeResponse.code == 0)
        val message  = registrationCodeResponse.message
        sendRegistrationCodeResult.postValue(Pair(message, isSuccess))
    }

    /**
     * GlobalScope coroutines are not tied to this view model, so they keep running unless they are
     * cancelled here.
     */
    override fun onCleared() {
        jobs.forEach {
            if (it.isActive) {
                it.cancel()
            }
        }
    }
}
