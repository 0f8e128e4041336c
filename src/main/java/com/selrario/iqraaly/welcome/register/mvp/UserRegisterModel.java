/*
 * Sends registration and token-verification requests through UserManager and turns each Single
 * result into calls on the caller's UserRegisterCallbacks on the Android main thread. A response
 * code of 0 means success; any other code goes to a failure callback, and a thrown error goes to
 * an error callback. Every subscription made here, including social sign-in through
 * SocialAuthUseCase, is added to one CompositeDisposable that clear() disposes.
 */
package com.selrario.iqraaly.welcome.register.mvp;

import android.app.Application;

import androidx.preference.PreferenceManager;

import com.selrario.iqraaly.analytics.remote.EventLogger;
import com.selrario.iqraaly.data.remote.deserializers.APIMapping;
import com.selrario.iqraaly.managers.DeviceManager;
import com.selrario.iqraaly.managers.UserManager;
import com.selrario.iqraaly.model.Register;
import com.selrario.iqraaly.welcome.SocialAuthUseCase;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

public class UserRegisterModel implements RegisterMVP.RegisterModel {
    /**
     * Holds every subscription this model starts, so that clear() can cancel all outstanding
     * requests at once.
     */
    private CompositeDisposable disposables;
    private UserManager userManager;
    private SocialAuthUseCase socialAuthUseCase;
    private Application app;

    public UserRegisterModel(Application app) {
        this.app = app;
        userManager = UserManager.Companion.getUserManager(app);
        socialAuthUseCase = new SocialAuthUseCase(userManager);
        createCompositeDisposable();
    }

    @Override
    public void userRegister(String userName, String email, String password, UserManager.UserRegisterCallbacks userRegisterCallbacks) {
        // Only observeOn is applied, so the request runs wherever UserManager schedules it, while
        // all four observer methods run on the main thread.
        userManager.iqrRegister(userName, email, password).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Register>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(Register register) {
                // The server reports success as code 0 inside a successful response; transport
                // failures reach onError instead.
                if (register.getCode() == 0) {
                    //Success creating an account
                    Objects.requireNonNull(EventLogger.getInstance(app)).logSignUpCompletedWithUserNameAndPassword(Objects.requireNonNull(register.getData()).getUserId());
                    // The registration code is shown before the success callback, which logs the
                    // user in with the returned access token.
                    userRegisterCallbacks.showRegistrationCode();
                    userRegisterCallbacks.iqrRegisterSuccess(register.getData().getAccessToken());
                    // The is_verified flag is written only after both callbacks have run; apply()
                    // persists it asynchronously.
                    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_verified", register.getData().isVerified()).apply();
                } else {
                    // A non-zero code is turned into user-facing text by APIMapping, instead of
                    // using the server's own message.
                    userRegisterCallbacks.iqrRegisterFailed(APIMapping.INSTANCE.getMessageForCode(app, register.getCode()));
                }
            }

            @Override
            public void onError(Throwable e) {
                userRegisterCallbacks.iqrRegisterError();
            }
        });
    }

    @Override
    public void verifiedUserToken(String accessToken, UserManager.UserRegisterCallbacks registerCallbacks) {
        // Verifying the token sends the current device id along with it.
        userManager.checkUserToken(accessToken, DeviceManager.INSTANCE.getDeviceId(app))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Register>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(Register verificationResponse) {
                        if (verificationResponse.getCode() == 0) {
                            //Success logging the user in
                            registerCallbacks.showRegistrationCode();
                            // Verification results are reported through the fbApi callbacks, not
                            // the registration ones.
                            registerCallbacks.fbApiSuccess(verificationResponse.getData().getAccessToken());
                        } else {
                            // Unlike userRegister, failure here passes the server's message
                            // through unchanged.
                            registerCallbacks.fbApiFailed(verificationResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        registerCallbacks.fbApiError();
                    }
                });
    }

    @Override
    public void startSocialAuthentication(String id, String userName, String email, String authType, UserManager.UserCallbacks userLoginCallbacks) {
        // SocialAuthUseCase builds its own subscription and reports to the login callbacks; only
        // its Disposable is kept here.
        Disposable disposable = socialAuthUseCase.invoke(id, userName, email, authType, userLoginCallbacks);
        disposables.add(disposable);
    }

    private void createCompositeDisposable() {
        // A disposed CompositeDisposable cannot be reused, so a new one is created when none
        // exists or the old one was disposed.
        if (disposables == null || disposables.isDisposed())
            disposables = new CompositeDisposable();
    }

    @Override
    public void clear() {
        // The constructor is the only caller of createCompositeDisposable, so after this call any
        // later subscription added to the disposed composite is disposed immediately by RxJava.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
