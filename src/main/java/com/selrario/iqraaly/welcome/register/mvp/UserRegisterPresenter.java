/*
 * Validates the sign-up form, starts registration through the model and relays the model's results
 * to the attached view. The presenter is itself the UserRegisterCallbacks object it hands to the
 * model, so every result comes back here. Each callback first checks that a view is attached, so
 * results arriving after detachView() are dropped. The loading indicator is shown before a
 * registration request and hidden when it succeeds, fails or errors.
 */
package com.selrario.iqraaly.welcome.register.mvp;

import android.content.Context;

import androidx.core.util.PatternsCompat;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.analytics.remote.EventLogger;
import com.selrario.iqraaly.managers.UserManager;
import com.selrario.iqraaly.mvps.BaseMVP;

public class UserRegisterPresenter implements RegisterMVP.RegisterPresenter, UserManager.UserRegisterCallbacks {
    private RegisterMVP.RegisterView registerView;
    private RegisterMVP.RegisterModel registerModel;
    private Context context;

    public UserRegisterPresenter(RegisterMVP.RegisterModel registerModel, Context con) {
        this.registerModel = registerModel;
        context = con;
    }

    @Override
    public void attachView(BaseMVP.BaseView view) {
        // The cast throws ClassCastException if the view does not implement RegisterView.
        registerView = (RegisterMVP.RegisterView) view;
    }

    @Override
    public void detachView() {
        registerView = null;
    }

    @Override
    public boolean isAttached() {
        return registerView != null;
    }

    @Override
    public void registerUser(String userName, String userMail, String password) {
        if (checkUserEntries(userName, userMail, password)) {
            if (registerView != null)
                registerView.showLoading();
            // Passes this presenter as the callback target, so the result arrives in
            // iqrRegisterSuccess, iqrRegisterFailed or iqrRegisterError.
            registerModel.userRegister(userName, userMail, password, this);
        }
    }

    @Override
    public void showRegistrationCode() {
        if (registerView != null)
            registerView.showRegistrationCode();
    }

    @Override
    public void presVerifyUser(String accessToken) {
        // The outcome arrives through fbApiSuccess, fbApiFailed or fbApiError.
        registerModel.verifiedUserToken(accessToken, this);
    }

    @Override
    public void presStartSocialAuth(String id, String userName, String email, String authType) {
        registerModel.startSocialAuthentication(id, userName, email, authType, this);
    }

    @Override
    public void clear() {
        registerModel.clear();
    }

    @Override
    public void iqrRegisterSuccess(String accessToken) {
        if (registerView != null) {
            // Records a sign-up event tagged with a string resource, separate from the completion
            // event the model logs.
            EventLogger.getInstance(context).logSignUp(context.getString(R.string.regular_sing));
            registerView.hideLoading();
            registerView.logUserIn(accessToken);
        }
    }

    @Override
    public void iqrRegisterFailed(String message) {
        if (registerView != null) {
            registerView.hideLoading();
            registerView.iqrRegisterFail(message);
        }
    }

    @Override
    public void iqrRegisterError() {
        if (registerView != null) {
            registerView.hideLoading();
            registerView.iqrRegisterError();
        }
    }

    @Override
    public void fbApiSuccess(String accessToken) {
        if (registerView != null){
            registerView.logUserIn(accessToken);
        }
    }

    @Override
    public void fbApiFailed(String message) {
        if (registerView != null){
            registerView.fbVerFailed(message);
        }
    }

    @Override
    public void fbApiError() {
        if (registerView != null){
            registerView.fbVerError();
        }
    }

    private boolean checkUserEntries(String userName, String email, String password) {
        if (registerView == null)
            return false;
        if (userName.isEmpty() && email.isEmpty() && password.isEmpty()) {
            registerView.dataEmpty();
            return false;
        } else if (userName.isEmpty()) {
            registerView.userNameEmpty();
            return false;
        } else if (email.isEmpty()) {
            registerView.userMailEmpty();
            return false;
        } else if (!PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()) {
            registerView.wrongEmail();
            return false;
        }else if (password.isEmpty()) {
            registerView.passwordEmpty();
            return false;
        } else if (password.length() < 9) {
            registerView.shortPassword();
            return false;
        }
        return true;
    }
}
