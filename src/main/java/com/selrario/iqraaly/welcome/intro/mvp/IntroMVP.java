/*
 * Declares the intro screen's view, presenter and model contracts on top of the shared welcome
 * ones. The model adds a Facebook-token check that reports through UserManager.UserCallbacks.
 */
package com.selrario.iqraaly.welcome.intro.mvp;

import com.selrario.iqraaly.managers.UserManager;
import com.selrario.iqraaly.mvps.WelcomeMVP;

/**
 * Contract linking the intro view, presenter and model.
 */
public interface IntroMVP {

    interface IntroView extends WelcomeMVP.WelcomeView {
        void goToLogin();

        void goToRegister();

        void goToResetPasswordFragment();
    }

    interface IntroPresenter extends WelcomeMVP.WelcomePresenter {
    }

    interface IntroModel extends WelcomeMVP.WelcomeModel {
        /**
         * Reports success, failure or error through callbacks.
         */
        void verifiedUserToken(String token, UserManager.UserCallbacks callbacks);
    }

    interface UserStatus {
        void isNewUser(Boolean status);
    }
}
