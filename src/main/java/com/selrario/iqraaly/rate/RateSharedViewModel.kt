package com.selrario.iqraaly.rate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared through the activity: a rating sent from RateFragment reaches the book screen, which then
 * fetches the book again for its new rate.
 */
class RateSharedViewModel : ViewModel() {
    private val updateRate = MutableLiveData<Unit>()

    fun getUpdateRate(): LiveData<Unit> = updateRate

    fun rated() {
        updateRate.value = Unit
    }
}
