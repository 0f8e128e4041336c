/*
 * Loads saved payment wallets and requests a payment URL from the backend on IO-dispatcher
 * coroutines, publishing results through LiveData. Each request sets the loading flag to true
 * before the call and back to false after it. Failures while loading wallets are dropped, while
 * payment failures go out as one-shot error events.
 */
package com.selrario.iqraaly.home.subscription.paymob_wallets

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.PaymobApiBody
import com.selrario.iqraaly.model.PaymobPayResponse
import com.selrario.iqraaly.model.PaymobSavedWalletsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Event

class PaymobWalletsViewModel(val app: Application) : AndroidViewModel(app) {

    private val livedSavedWallets: MutableLiveData<PaymobSavedWalletsResponse> = MutableLiveData()
    private val livedLoading: MutableLiveData<Boolean> = MutableLiveData()
    private val livedError: MutableLiveData<Event<String>> = MutableLiveData()
    private val livedPaymentUrl: MutableLiveData<PaymobPayResponse> = MutableLiveData()

    var savedWalletNumber: String? = null
    /**
     * The JvmName annotations make the Java accessors getIsNewWalletSelected and
     * setIsNewWalletSelected rather than Kotlin's default isNewWalletSelected and
     * setNewWalletSelected.
     */
    @get:JvmName("getIsNewWalletSelected")
    @set:JvmName("setIsNewWalletSelected")
    var isNewWalletSelected: Boolean = false

    fun getSavedCards(): MutableLiveData<PaymobSavedWalletsResponse> {

        // postValue is used because this runs off the main thread, where setValue would throw.
        viewModelScope.launch(Dispatchers.IO) {
            livedLoading.postValue(true)

            callAPI {
                NewIqraalyWebClient.CallAPI.getSavedWallets()
            }.fold({
                // errors are ignored
            }, { result ->

                livedSavedWallets.postValue(result.t!!);

            })
            livedLoading.postValue(false)
        }
        // The LiveData is returned at once and gets its value later; every call starts another
        // request.
        return livedSavedWallets
    }

    fun getPaymentUrl(paymobApiBody: PaymobApiBody): MutableLiveData<PaymobPayResponse> {

        viewModelScope.launch(Dispatchers.IO) {
            // Clearing first keeps observers from acting on the previous payment URL while the new
            // request is pending.
            livedPaymentUrl.postValue(null)
            livedLoading.postValue(true)

            callAPI {
                NewIqraalyWebClient.CallAPI.getPaymobPaymentUrl(paymobApiBody)
            }.fold({
                // A failed call posts an empty message.
                livedError.postValue(Event(""))
            }, { result ->

                if(result.t!!.paymentData!=null)
                    livedPaymentUrl.postValue(result.t!!);
                else
                    livedError.postValue(Event(result.t!!.message?:""))

            })
            livedLoading.postValue(false)
        }
        return livedPaymentUrl
    }

    fun getLoading(): MutableLiveData<Boolean> = livedLoading
    fun getError(): MutableLiveData<Event<String>> = livedError
}
