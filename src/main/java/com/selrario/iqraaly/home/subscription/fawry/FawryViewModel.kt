/*
 * Loads the last saved Fawry data in the background and exposes it, with a loading flag, as
 * LiveData for the screen. Each call to getFawrLastSavedData starts a new IO coroutine and at once
 * returns the same LiveData, which receives its value later through postValue.
 */
package com.selrario.iqraaly.home.subscription.fawry

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.FawryLastSavedData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FawryViewModel(val app: Application) : AndroidViewModel(app) {

    private val liveLastSavedFawryData = MutableLiveData<FawryLastSavedData>()
    private val _loading = MutableLiveData<Boolean>()


    fun getFawrLastSavedData(): MutableLiveData<FawryLastSavedData> {
        viewModelScope.launch(Dispatchers.IO) {
            _loading.postValue(true)
            when (val result = callAPI { NewIqraalyWebClient.CallAPI.getFawryLastSavedData() }) {
                is Either.Right ->
                    liveLastSavedFawryData.postValue(result.b.t!!)
                is Either.Left ->
                    result.a.let {
                    }
            }
            // The flag goes back to false whether the call returned Right or Left. A Left posts no
            // data, so observers keep any earlier value.
            _loading.postValue(false)
        }
        return liveLastSavedFawryData
    }

    // region getters/setters
    val loading: MutableLiveData<Boolean> get() { return _loading }



}
