/*
 * Backs an email verification screen. It sends and checks a one-time code, changes the account
 * email, runs a five-minute resend countdown and stores the verified state. Each network call runs
 * in viewModelScope on the IO dispatcher and posts its result to a LiveData that is also returned
 * to the caller. Failures post the exception message to liveErrorMessage, or to
 * liveChangeEmailErrorMessage for an email change. getUserEmail must be called and deliver a Some
 * before saveNewUser or updateUserIsVerified, because it is what fills savedUser and token.
 */
package com.selrario.iqraaly.profile.verify_email

import android.app.Application
import android.os.CountDownTimer

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager

import arrow.core.None
import arrow.core.Some

import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.model.DeleteAccountResponse
import com.selrario.iqraaly.model.ReceiveVerifyEmailResponse
import com.selrario.iqraaly.model.UpdateMobile
import com.selrario.iqraaly.model.User
import com.selrario.iqraaly.model.VerifyEmailBody

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.Event

/**
 * app is kept so that preferences and UserManager can be reached without a separate context.
 */
class VerifyEmailViewModel(val app: Application) : AndroidViewModel(app) {

    val isLoading = MutableLiveData<Boolean>()
    private val liveIsCounterDone = MutableLiveData<Boolean>()
    private val receiveVerifyEmailResponse = MutableLiveData<Event<ReceiveVerifyEmailResponse>>()
    private val verifyEmailResponse = MutableLiveData<DeleteAccountResponse>()
    private val liveEmail = MutableLiveData<String>()
    private val liveCountDown = MutableLiveData<Long>()
    private val liveChangeEmail = MutableLiveData<UpdateMobile>()
    val liveLoading = MutableLiveData<Boolean>()

    var isRecentlyVerified:Boolean = false
    private val liveErrorMessage = MutableLiveData<String>()
    private val liveChangeEmailErrorMessage = MutableLiveData<String>()

    private val liveIsEmailChanged = MutableLiveData<Boolean>()

    /**
     * Replaced on each countDownTimer call; isInitialized guards every cancel, because cancelling
     * before the first start would throw.
     */
    private lateinit var timer: CountDownTimer

    //savedUser
    private lateinit var savedUser: User

    /**
     * resendOtp
     *
     * @return receiveVerifyEmailResponse
     */
    fun resendOtp(): LiveData<Event<ReceiveVerifyEmailResponse>> {
        // Cleared synchronously before the request, so an observer does not see an error left over
        // from an earlier call.
        liveErrorMessage.value = null
        viewModelScope.launch(Dispatchers.IO) {
            try {
                isLoading.postValue(true)
                // With the safe call, a null from sendVerifyEmailOtp gives a null result, and an
                // Event holding null is still posted.
                val result = NewIqraalyWebClient.CallAPI.sendVerifyEmailOtp()?.await()
                // postValue is needed here because this runs on an IO thread, and
                // LiveData.setValue must run on the main thread.
                receiveVerifyEmailResponse.postValue(Event(result))
            }catch (e: Exception){
                isLoading.postValue(false)
                // e.message can be null, in which case observers get null, just as they do after
                // the reset at the start.
                liveErrorMessage.postValue(e.message)
            }
            isLoading.postValue(false)
        }
        isLoading.postValue(false)
        return receiveVerifyEmailResponse
    }

    /**
     * verifyEmail
     *
     * @param otp
     * @return verifyEmailResponse
     */
    fun verifyEmail(otp:String):LiveData<DeleteAccountResponse>{
        // Both holders are reset first, so an observer of the returned LiveData gets null rather
        // than the previous call's outcome.
        verifyEmailResponse.value = null
        liveErrorMessage.value = null
        viewModelScope.launch(Dispatchers.IO) {
            try {
                isLoading.postValue(true)
                val result = NewIqraalyWebClient.CallAPI.verifyEmail(VerifyEmailBody(otp))?.await()
                verifyEmailResponse.postValue(result)
            }catch (e: Exception){
                isLoading.postValue(false)
                liveErrorMessage.postValue(e.message)

            }
            isLoading.postValue(false)
        }
        isLoading.postValue(false)
        return verifyEmailResponse
    }

    /**
     * setNewEmail
     *
     */
    fun setNewEmail(newEmail:String){
        // postValue lets this be called from any thread; the value arrives on the main thread
        // later.
        liveEmail.postValue(newEmail)
    }

    //set is verified
    fun setIsVerified(){
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        // apply writes asynchronously, so a getIsVerified call right after still reads the
        // in-memory value.
        preferences.edit().putBoolean("is_verified", true).apply()
    }

    //get is verified
    fun getIsVerified():Boolean{
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        // Falls back to true when the key was never written, so a user with no stored flag reads
        // as verified.
        return preferences.getBoolean("is_verified", true)
    }

    /**
     * isCounterDone
     *
     * @return liveIsCounterDone
     */
    fun isCounterDone():LiveData<Boolean>{
        return liveIsCounterDone
    }

    //set is CounterDone
    fun setIsCounterDone(isCountingDone: Boolean){
        // Called from the timer callbacks as well as by callers, so the last post wins.
        liveIsCounterDone.postValue(isCountingDone)
    }

    /**
     * getUserEmail
     *
     * @return liveEmail
     */
    fun getUserEmail():LiveData<String>{
        val userManager = UserManager.getUserManager(app)
        // A None emission leaves email, token and savedUser unchanged. Until a Some has arrived,
        // saveNewUser and updateUserIsVerified throw UninitializedPropertyAccessException.
        userManager.userInfo.subscribe { option ->
            when(option){
                is None -> {
                }
                is Some -> {
                    liveEmail.postValue(option.t.email)
                    token = option.t.accessToken
                    savedUser = option.t
                }
            }
        }
        return liveEmail
    }
    var token:String? = null

    /**
     * TIMER
     */
    fun countDownTimer():LiveData<Long>{
        // Set directly and then posted, so any value still pending from the previous timer is
        // overwritten by null.
        liveCountDown.value = null
        liveCountDown.postValue(null)
        if (::timer.isInitialized) {
            timer.cancel()
        }
        // 5 * 60 * 1000 is 300000 ms in total, with a tick every 1000 ms, so it posts about 300
        // remaining-time values such as 299000 and then 298000.
        timer = object : CountDownTimer(5 * 60 * 1000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                liveCountDown.postValue(millisUntilFinished)
                // Each tick marks the counter as not done, which undoes any true left over from an
                // earlier finished timer.
                setIsCounterDone(false)
            }

            override fun onFinish() {
                setIsCounterDone(true)
                // 0 is posted at the end because the last onTick usually reports a small positive
                // remainder.
                liveCountDown.postValue(0)
            }
        }.start()
        return liveCountDown
    }

    /**
     * update user email
     *
     * @param email
     * @return liveChangeEmail
     */
    fun updateUserEmail(email:String): LiveData<UpdateMobile> {
        liveChangeEmailErrorMessage.value = null
        liveErrorMessage.value = null
        liveChangeEmail.value = null
        viewModelScope.launch(Dispatchers.IO) {
            try {
                liveLoading.postValue(true)
                // This call has no safe-call operator, unlike the other requests, so
                // updateUserEmail's return value is awaited directly.
                val clientCall  = NewIqraalyWebClient.CallAPI.updateUserEmail(email)
                val call = clientCall.await()
                liveChangeEmail.postValue(call)
            } catch (e: Exception) {
                liveLoading.postValue(false)
                liveChangeEmailErrorMessage.postValue(e.message)
            }
            liveLoading.postValue(false)
        }
        liveLoading.postValue(false)
        return liveChangeEmail
    }

    //save user
    fun saveNewUser(email:String){
        val userManager = UserManager.getUserManager(app)
        // Only email is replaced; every other field comes from savedUser, which keeps the new copy.
        savedUser = savedUser.copy(email = email)
        // Persists through UserManager, and savedUser keeps the changed copy for later updates
        // such as updateUserIsVerified.
        userManager.saveUser(savedUser)
    }

    //update user is verified
    fun updateUserIsVerified(isVerified:Boolean){
        val userManager = UserManager.getUserManager(app)
        liveLoading.postValue(true)
        // This launch uses viewModelScope's default main dispatcher, so the copy reads savedUser
        // when the coroutine runs, not when the method is called.
        viewModelScope.launch {
            val newUser = savedUser.copy(isVerified = isVerified)
            userManager.saveUser(newUser)
            liveLoading.postValue(false)
        }
        liveLoading.postValue(false)
    }

    //get Error message
    fun getErrorMessage():LiveData<String>{
        return liveErrorMessage
    }

    //getChangeEmailErrorMessage
    fun getChangeEmailErrorMessage():LiveData<String>{
        return liveChangeEmailErrorMessage
    }

    //set whether the email was changed
    fun setIsEmailChanged(isEmailChanged: Boolean){
        // Only stored and exposed here; getIsEmailChanged reads the same holder.
        liveIsEmailChanged.postValue(isEmailChanged)
    }

    //get whether the email was changed
    fun getIsEmailChanged():LiveData<Boolean>{
        return liveIsEmailChanged
    }

    override fun onCleared() {
        // Cancelling stops the ticks from posting to LiveData after the ViewModel is cleared.
        if (::timer.isInitialized) {
            timer.cancel()
        }
        super.onCleared()
    }

}
