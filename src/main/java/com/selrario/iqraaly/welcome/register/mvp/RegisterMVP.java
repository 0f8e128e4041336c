/*
 * Declares the sign-up contracts between view, presenter and model. The presenter checks the form
 * and reports each input problem through the view's callbacks, then passes the request to the
 * model. The model's results come back through UserManager.UserRegisterCallbacks. Each interface
 * extends its welcome-screen counterpart and adds registration-specific members.
 */
package com.selrario.iqraaly.welcome.register.mvp;

import com.selrario.iqraaly.managers.UserManager;
import com.selrario.iqraaly.mvps.WelcomeMVP;

public interface RegisterMVP {
    interface RegisterView extends WelcomeMVP.WelcomeView {
        void goToLogin();
        void iqrRegisterSuccess();
        void showRegistrationCode();
        void iqrRegisterFail(String message);
        void iqrRegisterError();

        String getUserName();
        String getUserMail();
        String getPassword();
        void invalidMail();
        void shortPassword();
        void userMailEmpty();
        void passwordEmpty();
        /**
         * Called when user name, email and password are all empty, in place of the separate
         * empty-field callbacks.
         */
        void dataEmpty();
        void wrongEmail();
        void userNameEmpty();
    }

    interface RegisterPresenter extends WelcomeMVP.WelcomePresenter {
        void registerUser(String userName, String userMail, String password);
    }

    interface RegisterModel extends WelcomeMVP.WelcomeModel {
        void userRegister(String userName, String email, String password, UserManager.UserRegisterCallbacks userRegisterCallbacks);
        void verifiedUserToken(String accessToken, UserManager.UserRegisterCallbacks registerCallbacks);
    }
}
