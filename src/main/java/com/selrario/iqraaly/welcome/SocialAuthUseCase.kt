package com.selrario.iqraaly.welcome

import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.managers.UserManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Signs in with a Google or Twitter account (auth/social-login). Code 0 saves the user and reports
 * its token; another code reports the server's message; a failed request reports an error.
 */
class SocialAuthUseCase(private val userManager: UserManager) {

    operator fun invoke(
        id: String?, userName: String?, email: String?, authType: String, callbacks: UserManager.UserCallbacks
    ): Disposable = NewIqraalyWebClient.CallAPI.socialAuthentication(id ?: "", authType, userName ?: "", email)
        .subscribeOn(Schedulers.io())
        .flatMap { response -> response.body()?.let { Single.just(it) } ?: Single.error(HttpException(response)) }
        .doOnSuccess { if (it.code == 0) it.data?.let(userManager::saveUser) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ register ->
            val token = register.data?.accessToken
            if (register.code == 0 && token != null) callbacks.fbApiSuccess(token) else callbacks.fbApiFailed(register.message)
        }, { callbacks.fbApiError() })
}
