/*
 * Runs the login network calls through UserManager: email sign-in, token check and social
 * authentication. Each result is observed on the Android main thread and passed to the callbacks
 * object given by the caller. Every subscription goes into one CompositeDisposable, so clear()
 * cancels all pending work. The container is created only in the constructor, so once clear() has
 * run, RxJava disposes any later subscription as soon as it is added.
 */
package com.selrario.iqraaly.welcome.login.mvp;

import android.app.Application;

import com.selrario.iqraaly.analytics.remote.EventLogger;
import com.selrario.iqraaly.managers.DeviceManager;
import com.selrario.iqraaly.managers.UserManager;
import com.selrario.iqraaly.model.Login;
import com.selrario.iqraaly.model.Register;
import com.selrario.iqraaly.welcome.SocialAuthUseCase;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

public class UserLoginModel implements LoginMVP.LoginModel {

    private UserManager userManager;
    private SocialAuthUseCase socialAuthUseCase;
    private final Application app;

    private CompositeDisposable disposables;

    public UserLoginModel(Application app) {
        this.app = app;
        userManager = UserManager.Companion.getUserManager(app);
        socialAuthUseCase = new SocialAuthUseCase(userManager);

        createCompositeDisposable();
    }

    @Override
    public void modelIqrLogin(String userName, String password, UserManager.UserLoginCallbacks userLoginCallbacks) {
        // The device id is sent with every sign-in.
        userManager.iqrSignIn(userName, password, DeviceManager.INSTANCE.getDeviceId(app), app)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Login>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracking the subscription lets clear() cancel a request that is still
                        // running.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(Login user) {
                        userLoginCallbacks.iqrLoginSuccess(user.getData().getAccessToken());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any sign-in error is logged under "email" before it is classified.
                        Objects.requireNonNull(EventLogger.getInstance(app)).logSocialLoginFailed("email");

                        // An error message that trims to exactly "HTTP 422" counts as a rejected
                        // login and goes to iqrLoginFailed with an empty message. Any other
                        // message, or a null one, goes to iqrLoginError; for example, "HTTP 500"
                        // ends up in iqrLoginError.
                        if (e.getMessage() != null && e.getMessage().trim().equals("HTTP 422")) {
                            userLoginCallbacks.iqrLoginFailed("");
                        } else {
                            userLoginCallbacks.iqrLoginError();
                        }
                    }
                });
    }

    @Override
    public void verifiedUserToken(String token, UserManager.UserLoginCallbacks userLoginCallbacks) {
        userManager.checkUserToken(token,DeviceManager.INSTANCE.getDeviceId(app)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Register>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(Register response) {
                        // Response code 0 means success and passes on the access token. Any other
                        // code passes on the server's message as a failure. A transport error goes
                        // to fbApiError.
                        if (response.getCode() == 0) {
                            userLoginCallbacks.fbApiSuccess(response.getData().getAccessToken());
                        } else {
                            userLoginCallbacks.fbApiFailed(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        userLoginCallbacks.fbApiError();
                    }
                });
    }

    @Override
    public void startSocialAuthentication(String token, String userName, String email, String authType, UserManager.UserCallbacks userLoginCallbacks) {
        // The use case returns its Disposable, which is tracked so clear() can cancel it.
        Disposable disposable = socialAuthUseCase.invoke(token, userName, email, authType, userLoginCallbacks);
        disposables.add(disposable);
    }

    @Override
    public void clear() {
        // Disposing twice is skipped, and a missing container is tolerated.
        if (disposables != null && !disposables.isDisposed()) disposables.dispose();
    }

    private void createCompositeDisposable(){
        // Builds a container only when none exists or the current one is disposed.
        if (disposables == null || disposables.isDisposed())
            disposables = new CompositeDisposable();
    }
}
