/*
 * Drives the delete-account OTP screen. Each request first posts Loading to deleteAccountStates,
 * then runs the backend call in viewModelScope through callAPI and posts the Either it returns.
 * Confirming the code yields Success, while requesting a code yields SuccessResend, so observers
 * can tell the two replies apart.
 */
package com.selrario.iqraaly.profile.deleteaccount.presentation.otpdelete

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import kotlinx.coroutines.launch

class DeleteAccountOTPViewModel : ViewModel() {
    val deleteAccountStates = MutableLiveData<DeleteAccountStates>()

    fun sendToConfirm(otp: Int) {
        deleteAccountStates.postValue(DeleteAccountStates.Loading)
        viewModelScope.launch {
            val result = callAPI { NewIqraalyWebClient.CallAPI.deleteAccount(otp) }
            // Posted whether the call failed or not; observers must check the Either's side.
            deleteAccountStates.postValue(DeleteAccountStates.Success(result))
        }
    }

    fun sendToGetOTP() {
        deleteAccountStates.postValue(DeleteAccountStates.Loading)
        viewModelScope.launch {
            val result = callAPI { NewIqraalyWebClient.CallAPI.generateDeleteAccOTP() }
            deleteAccountStates.postValue(DeleteAccountStates.SuccessResend(result))
        }
    }
}
