/*
 * Checks the login input, shows loading, and passes valid credentials to the model. It also acts
 * as the model's callback object and routes each result to the attached view. Every callback
 * checks for an attached view and does nothing when none is attached, so results that arrive while
 * the fragment is paused are lost.
 */
package com.selrario.iqraaly.welcome.login.mvp;

import android.content.Context;

import androidx.core.util.PatternsCompat;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.analytics.remote.EventLogger;
import com.selrario.iqraaly.managers.UserManager;
import com.selrario.iqraaly.mvps.BaseMVP;

public class UserLoginPresenter implements LoginMVP.LoginPresenter, UserManager.UserLoginCallbacks {

    private LoginMVP.LoginView loginView;
    private LoginMVP.LoginModel userLoginModel;
    private Context context;

    public UserLoginPresenter(LoginMVP.LoginModel model, Context con) {
        this.userLoginModel = model;
        context = con;
    }

    @Override
    public void attachView(BaseMVP.BaseView view) {
        // Throws ClassCastException for any view that is not a LoginView.
        loginView = (LoginMVP.LoginView) view;
    }

    @Override
    public void detachView() {
        loginView = null;
    }

    @Override
    public boolean isAttached() {
        return loginView != null;
    }

    @Override
    public void IqrLogin(String username, String password) {
        // Loading is shown only after the input passes validation; invalid input causes no network
        // call.
        if (checkUserEntries(username, password)) {
            if (loginView != null) loginView.showLoading();
            userLoginModel.modelIqrLogin(username, password, this);
        }
    }

    @Override
    public void iqrLoginSuccess(String accessToken) {
        if (loginView != null) {
            // The sign-in event is logged before loading is hidden and navigation starts.
            EventLogger.getInstance(context).logSignIn(context.getString(R.string.regular_sing));
            loginView.hideLoading();
            loginView.logUserIn(accessToken);
        }
    }

    @Override
    public void iqrLoginFailed(String message) {

        if (loginView != null) {
            loginView.hideLoading();
            loginView.iqrLoginFailMessage();
        }
    }

    @Override
    public void iqrLoginError() {

        if (loginView != null) {
            loginView.hideLoading();
            loginView.iqrLoginErrorMessage();
        }
    }

    @Override
    public void presVerifyUser(String token) {
        // No loading indicator is shown for the token check.
        userLoginModel.verifiedUserToken(token, this);
    }

    @Override
    public void presStartSocialAuth(String id, String userName, String email, String authType) {
        // Passes itself as the UserCallbacks, so social results arrive on this presenter.
        userLoginModel.startSocialAuthentication(id, userName, email, authType, this);
    }

    @Override
    public void clear() {
        userLoginModel.clear();
    }

    @Override
    public void fbApiSuccess(String accessToken) {
        // Does not hide loading; the fragment's navigation dismisses the dialog.
        if (loginView != null) {
            loginView.logUserIn(accessToken);
        }
    }

    @Override
    public void fbApiFailed(String message) {
        if (loginView != null) {
            loginView.fbVerFailed(message);
        }
    }

    @Override
    public void fbApiError() {
        if (loginView != null) {
            loginView.fbVerError();
        }
    }


    private boolean checkUserEntries(String userName, String password) {
        if (loginView == null)
            return false;

        if (userName.isEmpty() && password.isEmpty()) {
            loginView.emptyUserNameAndPassword();
            return false;
        }

        if (userName.isEmpty()) {
            loginView.emptyUserName();
            return false;
        }

        if (password.isEmpty()) {
            loginView.emptyPassword();
            return false;
        }

        if (!PatternsCompat.EMAIL_ADDRESS.matcher(userName).matches()) {
            loginView.wrongMail();
            return false;
        }

        if (password.length() < 5) {
            loginView.wrongPassword();
            return false;
        }

        return true;
    }
}
