/*
 * Loads saved payment cards and requests a Paymob payment URL from the backend client, and exposes
 * the results as LiveData for a screen to observe. Each request runs on the IO dispatcher in
 * viewModelScope. It sets the shared loading flag before the call, clears it afterwards, and posts
 * to the shared error stream when the result is Left. The fetch methods return their LiveData at
 * once, and the value arrives later when it is posted.
 */
package com.selrario.iqraaly.home.subscription.paymob_cards

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import arrow.core.Either

import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.PaymobApiBody
import com.selrario.iqraaly.model.PaymobPayResponse
import com.selrario.iqraaly.model.SavedCardsResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.Event

class PaymobCardsViewModel(val app: Application) : AndroidViewModel(app) {
    private val livedSavedCards = MutableLiveData<Event<SavedCardsResponse>>()

    private val livedLoading = MutableLiveData<Boolean>()
    private val livedError = MutableLiveData<Event<Boolean>>()
    private val livedSelectedCard = MutableLiveData<Event<Int?>>()
    private val livedPaymentUrl = MutableLiveData<Event<PaymobPayResponse>>()

    val loading: MutableLiveData<Boolean>
        get() = livedLoading

    val error: MutableLiveData<Event<Boolean>>
        get() = livedError

    val selectedCard: MutableLiveData<Event<Int?>>
        get() = livedSelectedCard

    fun getSavedCards(): MutableLiveData<Event<SavedCardsResponse>> {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used rather than setValue because this block runs on an IO thread.
            livedLoading.postValue(true)
            when (val result = callAPI { NewIqraalyWebClient.CallAPI.getSavedCards() }) {
                is Either.Right -> livedSavedCards.postValue(
                    Event(result.b.t!!)
                )
                is Either.Left -> livedError.postValue(
                    Event(
                        true
                    )
                )
            }
            // This runs after either branch, so loading is cleared after both success and failure.
            livedLoading.postValue(false)
        }
        return livedSavedCards
    }

    /**
     * Each call launches a new request, and every result is posted to the same returned LiveData.
     */
    fun getPaymentUrl(paymobApiBody: PaymobApiBody): MutableLiveData<Event<PaymobPayResponse>> {
        viewModelScope.launch(Dispatchers.IO) {
            livedLoading.postValue(true)
            when (val result =
                callAPI { NewIqraalyWebClient.CallAPI.getPaymobPaymentUrl(paymobApiBody) }) {
                is Either.Right -> livedPaymentUrl.postValue(Event(result.b.t!!))
                is Either.Left -> livedError.postValue(Event(true))
            }
            livedLoading.postValue(false)
        }
        return livedPaymentUrl
    }

    /**
     * Because postValue is used, this can be called from any thread, and a null id is passed
     * through unchanged.
     */
    fun setSelectedCard(id: Int?) {
        livedSelectedCard.postValue(Event(id))
    }
}
