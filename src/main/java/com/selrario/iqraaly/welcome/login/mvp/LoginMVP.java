/*
 * Declares the login screen's view, presenter and model contracts on top of the shared welcome
 * contracts.
 */
package com.selrario.iqraaly.welcome.login.mvp;

import com.selrario.iqraaly.managers.UserManager;
import com.selrario.iqraaly.mvps.WelcomeMVP;

public interface LoginMVP {

    interface LoginView extends WelcomeMVP.WelcomeView {
        String getUserName();

        void emptyUserName();

        String getPassword();

        void emptyPassword();

        void shortPassword();

        void iqrLoginFailMessage();

        void iqrLoginErrorMessage();

        void goToRegister();

        void forgetPassword();

        void emptyUserNameAndPassword();

        void wrongMail();

        void wrongPassword();

    }

    interface LoginPresenter extends WelcomeMVP.WelcomePresenter {

        /**
         * Validates the input and, if it is acceptable, starts an email login.
         */
        void IqrLogin(String username, String password);
    }

    interface LoginModel extends WelcomeMVP.WelcomeModel{
        /**
         * Reports the result through the UserLoginCallbacks it receives: success, failure or
         * error.
         */
        void modelIqrLogin(String userName, String password, UserManager.UserLoginCallbacks callBack);

        void verifiedUserToken(String token, UserManager.UserLoginCallbacks callbacks);
    }
}
