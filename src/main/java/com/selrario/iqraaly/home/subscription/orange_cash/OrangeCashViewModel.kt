package com.selrario.iqraaly.home.subscription.orange_cash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.PaymobApiBody
import com.selrario.iqraaly.model.PaymobPayResponse
import kotlinx.coroutines.launch
import unnamed.Event

/**
 * Asks the backend for the Paymob payment page of an Orange Cash wallet payment.
 */
class OrangeCashViewModel(app: Application) : AndroidViewModel(app) {
    private val isLoading = MutableLiveData<Boolean?>()
    private val hasError = MutableLiveData<Event<Boolean?>>()
    val loading: LiveData<Boolean?> get() = isLoading
    val error: LiveData<Event<Boolean?>> get() = hasError

    /**
     * A failed call, or an answer without a payment page, is posted as an error.
     */
    fun getPaymentUrl(body: PaymobApiBody): LiveData<PaymobPayResponse?> {
        val response = MutableLiveData<PaymobPayResponse?>()
        viewModelScope.launch {
            isLoading.value = true
            val result = callAPI { NewIqraalyWebClient.CallAPI.getPaymobPaymentUrl(body) }
            val paid = (result as? Either.Right)?.b?.t?.takeIf { it.paymentData?.paymentLink != null }
            if (paid != null) response.value = paid else hasError.value = Event(true)
            isLoading.value = false
        }
        return response
    }
}
