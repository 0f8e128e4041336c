/*
 * Lets each subclass supply a layout and react to sign-in outcomes, while this class drives the
 * provider SDKs. A Facebook flow starts in fbInit, and its result arrives through the
 * CallbackManager that onActivityResult feeds. A Google flow started elsewhere with GOOGLE_SIGN_IN
 * returns through onActivityResult too. Twitter reports through its own callback.
 */
package com.selrario.iqraaly.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

/**
 * Base of the intro, login and register screens: inflates getLayout() and runs the Facebook, Google
 * and Twitter sign-in flows. A Facebook token goes to verUser, a Google or Twitter account to
 * startSocialAuth; a cancelled or failed flow calls fbCancelOrError.
 */
public abstract class IntroBaseFragment extends Fragment {

    /**
     * Navigation the host activity provides; LoginActivity implements it, and
     * ConfirmNewPasswordFragment checks its host for it.
     */
    public interface ILogging {
        void goToLogin();

        void goToRegister();

        void goToResetPassword();

        void logUserIn(String token);
    }

    /** The host activity while attached, null otherwise. */
    protected Activity activity;
    /**
     * Created only by fbInit, so it stays null until the first Facebook attempt.
     */
    private CallbackManager callbackManager;

    public abstract int getLayout();

    public abstract void verUser(String token);

    protected abstract void startSocialAuth(String id, String userName, String email, String authType);

    protected abstract void fbCancelOrError();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cached so subclasses can reach the activity without requireActivity; onDetach sets it
        // back to null.
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    protected void fbInit() {
        try {
            // Each call builds a new manager and registers it on the shared LoginManager, so
            // results go to the latest registration.
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    verUser(result.getAccessToken().getToken());
                }

                @Override
                public void onCancel() {
                    fbCancelOrError();
                }

                @Override
                public void onError(@NonNull FacebookException error) {
                    fbCancelOrError();
                }
            });
            // Asks for the email and public profile permissions; the outcome arrives through
            // onActivityResult and the callback above.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        } catch (RuntimeException e) {
            // The SDK refuses to start without its app settings (FacebookSdkNotInitializedException).
            fbCancelOrError();
        }
    }

    protected void onTwitterButtonClicked() {
        new TwitterAuthClient().authorize(requireActivity(), new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Twitter supplies no email here, so null is passed. The numeric user id is sent
                // as a string.
                startSocialAuth(String.valueOf(result.data.getUserId()), result.data.getUserName(), null, "twitter");
            }

            @Override
            public void failure(TwitterException exception) {
                fbCancelOrError();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook manager first, and the Google check below runs
        // independently of it.
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GoogleAuthenticaitonKt.GOOGLE_SIGN_IN) {
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, and that
                // takes the cancel-or-error path.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                startSocialAuth(account.getId(), account.getDisplayName(), account.getEmail(), "google");
            } catch (ApiException e) {
                fbCancelOrError();
            }
        }
    }
}
