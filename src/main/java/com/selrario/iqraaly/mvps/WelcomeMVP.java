/*
 * Contracts split into a view, a presenter and a model. The presenter takes a token check or a
 * social sign-in request. The model runs the sign-in and answers through
 * UserManager.UserCallbacks. The view receives logUserIn with an access token, or an fb failure
 * message or error.
 */
package com.selrario.iqraaly.mvps;

import com.selrario.iqraaly.managers.UserManager;

/**
 * What the login, register and intro screens share: token check and social sign-in.
 */
public interface WelcomeMVP {

    interface WelcomeView extends BaseMVP.BaseView {
        void logUserIn(String accessToken);

        void fbVerFailed(String message);

        void fbVerError();
    }

    interface WelcomePresenter extends BaseMVP.BasePresenter {
        void presVerifyUser(String token);

        void presStartSocialAuth(String id, String userName, String email, String authType);

        void clear();
    }

    interface WelcomeModel {
        void startSocialAuthentication(String id, String userName, String email, String authType, UserManager.UserCallbacks callbacks);

        void clear();
    }
}
