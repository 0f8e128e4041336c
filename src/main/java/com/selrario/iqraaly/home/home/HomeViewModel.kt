package com.selrario.iqraaly.home.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import arrow.core.Either
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.model.HomeHeader
import com.selrario.iqraaly.model.NewHome
import com.selrario.iqraaly.model.User
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Event

class HomeViewModel(app: Application) : AndroidViewModel(app) {

    private val collections = MutableLiveData<Either<Result.Error, NewHome>?>()
    private val homeHeader = MutableLiveData<Either<Result.Error, Result.Success<HomeHeader>>?>()
    private val preferences = PreferenceManager.getDefaultSharedPreferences(app)

    /** One page of collections at a time; the fragment appends each page it gets. */
    val liveCollections: LiveData<Either<Result.Error, NewHome>?> get() = collections

    val userLiveData: LiveData<User> = liveData(Dispatchers.IO) {
        UserManager.getUserManager(app).getUserInfo().blockingFirst().orNull()?.let { emit(it) }
    }

    /** Empty for an anonymous user, who is greeted without a name. */
    val userNameLiveData: LiveData<String> = userLiveData.map { if (it.isAnonymous == 1) "" else it.username }

    fun getliveHomeHeader(): LiveData<Either<Result.Error, Result.Success<HomeHeader>>?> = homeHeader

    /** The header and slider are fetched again only on creation or a forced refresh. */
    fun initializeHome(force: Boolean, page: Int, isOnCreate: Boolean) {
        viewModelScope.launch {
            if (force || isOnCreate) homeHeader.value = callAPI { NewIqraalyWebClient.CallAPI.getHomeHeader() }
            collections.value = callAPI { NewIqraalyWebClient.CallAPI.getHomeCollections(page) }.map { it.t }
        }
    }

    fun resetLiveCollections() {
        collections.value = null
    }

    /**
     * A registered user who has not verified the e-mail is prompted, at most once a day: the sheet
     * records when it was last shown.
     */
    fun shouldShowVerifyEmail(): LiveData<Event<Boolean>> = liveData(Dispatchers.IO) {
        val user = UserManager.getUserManager(getApplication()).getUserInfo().blockingFirst().orNull()
        val lastShown = preferences.getLong("last_time_dialog_shown", 0L)
        if (user != null && user.isAnonymous != 1 && !preferences.getBoolean("is_verified", false) &&
            System.currentTimeMillis() - lastShown >= TimeUnit.DAYS.toMillis(1)
        ) emit(Event(true))
    }
}
