/*
 * Forwards intro-screen actions (token check, social sign-in, clearing) to the model and passes
 * the model's results back to whichever view is attached. It hands itself to the model as the
 * UserCallbacks. If no view is attached when a result arrives, the result is dropped.
 */
package com.selrario.iqraaly.welcome.intro.mvp

import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.mvps.BaseMVP
import com.selrario.iqraaly.welcome.intro.mvp.IntroMVP.IntroModel
import com.selrario.iqraaly.welcome.intro.mvp.IntroMVP.IntroPresenter
import com.selrario.iqraaly.welcome.intro.mvp.IntroMVP.IntroView
import com.selrario.iqraaly.welcome.intro.mvp.IntroMVP.UserStatus

class UserIntroPresenter(private val model : IntroModel,
                         val userStatus: UserStatus)
    : IntroPresenter, UserManager.UserCallbacks {

    private var introView : IntroView? = null

    override fun attachView(view : BaseMVP.BaseView) {
        // Throws ClassCastException if the given view is not an IntroView.
        introView = view as IntroView
    }

    override fun detachView() {
        introView = null
    }

    override fun isAttached(): Boolean = (introView != null)


    override fun presVerifyUser(token : String) {
        // The outcome comes back through fbApiSuccess, fbApiFailed or fbApiError.
        model.verifiedUserToken(token, this)
    }


    override fun presStartSocialAuth(id: String?, userName: String?, email: String?, authType: String) {
        model.startSocialAuthentication(id, userName, email, authType, this)
    }

    override fun clear() {
        model.clear()
    }

    override fun fbApiSuccess(accessToken: String) {
        introView?.logUserIn(accessToken)
    }

    override fun fbApiFailed(message: String) {
        introView?.fbVerFailed(message)
    }

    override fun fbApiError() {
        introView?.fbVerError()
    }

}
