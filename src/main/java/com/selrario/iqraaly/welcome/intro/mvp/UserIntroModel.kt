/*
 * Serves the intro presenter's sign-in requests. A Facebook token is checked through UserManager
 * together with the device id, and a Google or Twitter account goes through SocialAuthUseCase.
 * Both subscriptions share one CompositeDisposable, so clear() stops them together.
 */
package com.selrario.iqraaly.welcome.intro.mvp

import android.app.Application
import com.selrario.iqraaly.managers.DeviceManager
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.welcome.SocialAuthUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Signs in with a Facebook token or a social account; results reach the callbacks on the main
 * thread until clear().
 */
class UserIntroModel(private val app: Application) : IntroMVP.IntroModel {

    private val userManager = UserManager.getUserManager(app)
    private val socialAuthUseCase = SocialAuthUseCase(userManager)
    private val disposables = CompositeDisposable()

    override fun verifiedUserToken(token: String, callbacks: UserManager.UserCallbacks) {
        // The device id is sent along with the token.
        disposables.add(userManager.checkUserToken(token, DeviceManager.getDeviceId(app))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val accessToken = it.data?.accessToken
                // Code 0 without an access token still counts as a failure and passes on the
                // server's message.
                if (it.code == 0 && accessToken != null) callbacks.fbApiSuccess(accessToken) else callbacks.fbApiFailed(it.message)
            }, { callbacks.fbApiError() }))
    }

    override fun startSocialAuthentication(
        id: String?, userName: String?, email: String?, authType: String, callbacks: UserManager.UserCallbacks
    ) {
        disposables.add(socialAuthUseCase(id, userName, email, authType, callbacks))
    }

    /**
     * clear stops pending requests but keeps the container usable for later calls.
     */
    override fun clear() = disposables.clear()
}
