/*
 * Loads the inbox page by page and tracks whether a message newer than the last one shown exists.
 * Every request goes through requestPage. A successful first page records its newest message in
 * shared preferences as seen, and checkIfHaveNewNotifications compares a fresh first page against
 * that record.
 */
package com.selrario.iqraaly.home.notification

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import com.google.gson.Gson
import com.selrario.iqraaly.base.Errors
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.base.isSuccess
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.Message
import com.selrario.iqraaly.model.MessagesListData
import kotlinx.coroutines.launch

/**
 * The inbox, page by page. Messages carry no id or date, so the newest one seen is remembered
 * whole: a different newest message means there is something new.
 */
class MessagesListViewModel(app: Application) : AndroidViewModel(app) {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(app)
    private val liveLoading = MutableLiveData<Boolean?>()
    private val liveMessages = MutableLiveData<Either<Result.Error, MessagesListData>?>()
    private val liveNewNotifications = MutableLiveData<Boolean?>()

    val loading: LiveData<Boolean?> get() = liveLoading

    val messagesList: LiveData<Either<Result.Error, MessagesListData>?> get() = liveMessages

    fun haveNewNotifications(): LiveData<Boolean?> = liveNewNotifications

    /**
     * viewModelScope runs on the main dispatcher, so values are set directly: loading goes true,
     * then false once the result is set.
     */
    fun getMessagesListRemotely(page: Int) {
        liveLoading.value = true
        viewModelScope.launch {
            val result = requestPage(page)
            liveMessages.value = result
            liveLoading.value = false
            // Showing the first page means the user has seen the newest message.
            if (page == 1 && result is Either.Right) {
                result.b.messages.firstOrNull()?.let { preferences.edit().putString(LAST_SEEN, it.key()).apply() }
                liveNewNotifications.value = false
            }
        }
    }

    fun checkIfHaveNewNotifications() {
        viewModelScope.launch {
            // A failed request posts nothing, and an empty inbox gives false. With nothing stored
            // yet, any newest message gives true, since its key never equals null.
            requestPage(1).map { it.messages.firstOrNull() }.map { newest ->
                liveNewNotifications.value = newest != null && newest.key() != preferences.getString(LAST_SEEN, null)
            }
        }
    }

    fun reset() {
        liveMessages.value = null
        liveLoading.value = null
    }

    /**
     * A response counts only when its data is present and its code is a success; anything else
     * becomes UnknownError.
     */
    private suspend fun requestPage(page: Int): Either<Result.Error, MessagesListData> =
        callAPI { NewIqraalyWebClient.CallAPI.getMessagesList(page) }.flatMap { response ->
            response.t.data?.takeIf { response.t.code.isSuccess() }?.right() ?: Result.Error(Errors.UnknownError).left()
        }

    /**
     * A change in any serialized field gives a different key.
     */
    private fun Message.key(): String = Gson().toJson(this)

    companion object {
        private const val LAST_SEEN = "last_seen_message"
    }
}
