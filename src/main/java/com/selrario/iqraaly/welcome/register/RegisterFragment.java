/*
 * Runs the sign-up screen. It reads name, email and password from the form, passes them to the
 * presenter, and reacts to the presenter's RegisterView callbacks by showing red notices, a
 * progress dialog, or by moving to another screen. The Facebook, Google and Twitter buttons are
 * disabled together while a social flow runs, and failure callbacks or logUserIn turn them back
 * on. The presenter is built in onCreate, attached to this view in onResume, detached in onPause
 * and cleared in onDestroy. The host activity must implement both FinishParent and ILogging.
 */
package com.selrario.iqraaly.welcome.register;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.base.ExtenstionsKt;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyProgressDialog;
import com.selrario.iqraaly.customviews.IqraalyTextView;
import com.selrario.iqraaly.home.help.HelperFragment;
import com.selrario.iqraaly.interfaces.FinishParent;
import com.selrario.iqraaly.main.activities.MainActivity;
import com.selrario.iqraaly.profile.verify_email.VerifyEmailFragment;
import com.selrario.iqraaly.welcome.GoogleAuthenticaitonKt;
import com.selrario.iqraaly.welcome.IntroBaseFragment;
import com.selrario.iqraaly.welcome.register.mvp.RegisterMVP;
import com.selrario.iqraaly.welcome.register.mvp.UserRegisterModel;
import com.selrario.iqraaly.welcome.register.mvp.UserRegisterPresenter;

import kotlin.Lazy;

public class RegisterFragment extends IntroBaseFragment implements RegisterMVP.RegisterView, View.OnClickListener {

    public static final String TAG = "RegisterFragment";
    /**
     * Built in onCreate, and only when the base class's activity is set; onResume, onPause and
     * onDestroy use it without checking for null.
     */
    private UserRegisterPresenter registerPresenter;
    /**
     * Bound in initView; the getters below read these fields with surrounding whitespace trimmed.
     */
    private IqraalyEditText userNameED, userMailED, userPassword;
    private IqraalyTextView privacyPolicy, termsOfUse;
    private ILogging logging;
    /**
     * Stays null if activity was null in onCreate, so every use here checks for null first.
     */
    private IqraalyProgressDialog progressDialog;
    /**
     * The host seen as FinishParent; set to null in onDetach, so closeParentActivity does nothing
     * after the fragment detaches.
     */
    private FinishParent killable;
    /**
     * Turned on and off as a group by setFacebookLoginClick.
     */
    private CardView fbRegBtn, googleAuthButton, twitterAuthButton;

    @Override
    public int getLayout() {
        return R.layout.fragment_register;
    }

    @Override
    public void verUser(String mail) { registerPresenter.presVerifyUser(mail); }

    @Override
    protected void startSocialAuth(String typeStr, String name, String email, String source) {
        // A null type or name reaches the presenter as an empty string, while email and source are
        // passed on unchanged.
        typeStr = typeStr == null ? "" : typeStr;
        name = name == null ? "" : name;

        registerPresenter.presStartSocialAuth(typeStr, name, email, source);
    }

    /**
     * On a Facebook cancel or error, all three social buttons are enabled again and any showing
     * dialog is dismissed.
     */
    protected void fbCancelOrError() { setFacebookLoginClick(true); }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Both casts throw ClassCastException if the host lacks either interface.
        killable = (FinishParent) getActivity();
        logging = (ILogging) getActivity();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(activity != null) {
            UserRegisterModel registerModel = new UserRegisterModel(activity.getApplication());
            registerPresenter = new UserRegisterPresenter(registerModel, getContext());
        }

        if(activity != null)
        progressDialog = new IqraalyProgressDialog(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here and detaching in onPause means the view is attached only while the
        // fragment is resumed.
        registerPresenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        registerPresenter.detachView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout; initView runs only when a view comes back.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if(view != null)
            initView(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        killable = null;
    }

    @Override
    public void onDestroy() {
        // The presenter is cleared before the base class tears down.
        registerPresenter.clear();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        if(progressDialog != null)
            progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public boolean isLoading() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public String getUserName() {
        // Trimming means whitespace-only input comes back as an empty string, and "  sara " comes
        // back as "sara".
        return userNameED.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // The password is trimmed too, so leading and trailing spaces are never sent.
        return userPassword.getText().toString().trim();
    }

    @Override
    public String getUserMail() {
        return userMailED.getText().toString().trim();
    }

    @Override
    public void userNameEmpty() {
        ExtenstionsKt.notify(this, R.string.empty_user_name_error_msg, R.color.red);
    }


    @Override
    public void userMailEmpty() {
        ExtenstionsKt.notify(this, R.string.empty_mail_error_msg, R.color.red);
    }

    @Override
    public void invalidMail() {
        // Shows the same message resource that wrongEmail uses.
        ExtenstionsKt.notify(this, R.string.wrong_user_name_msg, R.color.red);
    }

    @Override
    public void passwordEmpty() {
        ExtenstionsKt.notify(this, R.string.empty_password_error_msg, R.color.red);
    }

    @Override
    public void shortPassword() {
        ExtenstionsKt.notify(this, R.string.wrong_password_msg, R.color.red);
    }


    @Override
    public void iqrRegisterSuccess() {
        // The dialog is dismissed before MainActivity starts and the host activity is finished.
        if(progressDialog != null)
            progressDialog.dismiss();

        startActivity(new Intent(getActivity(), MainActivity.class));
        closeParentActivity();
    }

    @Override
    public void iqrRegisterFail(String msg) {
        // Shows the presenter's message text exactly as given.
        ExtenstionsKt.notify(this, msg, R.color.red);
    }

    @Override
    public void iqrRegisterError() {
        ExtenstionsKt.notify(this, R.string.unknown_error, R.color.red);
    }

    @Override
    public void fbVerFailed(String msg) {
        // The msg argument is ignored, and a generic unknown-error notice is shown instead.
        setFacebookLoginClick(true);
        ExtenstionsKt.notify(this, R.string.unknown_error, R.color.red);
    }

    @Override
    public void fbVerError() {
        setFacebookLoginClick(true);
        ExtenstionsKt.notify(this, R.string.unknown_error, R.color.red);
    }

    @Override
    public void logUserIn(final String authToken) {
        // The buttons are enabled again right away, while the verification check waits 3000 ms on
        // the current thread's looper.
        setFacebookLoginClick(true);
        new Handler(Looper.myLooper()).postDelayed( new Runnable() {
            public void run() {
                // Reads "is_verified" from the default shared preferences, which defaults to
                // false, so a missing flag leads to the verify-email screen.
                boolean isVerified = PreferenceManager.getDefaultSharedPreferences(activity.getApplication()).
                        getBoolean("is_verified", false);
                if (isVerified) {
                    // A verified user's token goes to the host's ILogging.logUserIn.
                    if (activity != null) {
                        ((ILogging) activity).logUserIn(authToken);
                    }
                } else {
                    // An unverified user gets a VerifyEmailFragment with from_register set to
                    // true; this Lazy reports itself as initialized but builds a new fragment on
                    // every getValue call.
                    ExtenstionsKt.addFragment((AppCompatActivity) activity, new Lazy<VerifyEmailFragment>() {
                        @Override
                        public boolean isInitialized() {
                            return true;
                        }

                        @Override
                        public VerifyEmailFragment getValue() {
                            VerifyEmailFragment verifyEmailFragment = new VerifyEmailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("from_register", true);
                            verifyEmailFragment.setArguments(bundle);
                            return verifyEmailFragment;
                        }
                    }, "VerifyEmailFragment", false, false, false );
                }
            }
        }, 3000);
    }

    private void removeFragmentFromBackStack() {
        if(getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
            fragmentManager.popBackStack();
        }
    }


    @Override
    public void goToLogin() {
        // Navigation to login is handled by the host through ILogging.
        logging.goToLogin();
    }

    @Override
    public void dataEmpty() {
        ExtenstionsKt.notify(this, R.string.empty_user_name_password_msg, R.color.red);
    }

    @Override
    public void wrongEmail() {
        ExtenstionsKt.notify(this, R.string.wrong_user_name_msg, R.color.red);
    }


    @Override
    public void showRegistrationCode() {
        // Nothing is displayed here; only the host's current intent is marked with
        // is_new_user=true.
        if(getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if(intent != null) {
                intent.putExtra("is_new_user", true);
            }
        }
    }

    private void closeParentActivity() {
        // Does nothing once onDetach has cleared killable.
        if(killable != null) {
            killable.finishActivity();
        }
    }

    /**
     * Despite the name, this toggles all three social buttons, and it dismisses a showing dialog
     * whether it enables or disables them.
     */
    private void setFacebookLoginClick(Boolean status) {
        fbRegBtn.setEnabled(status);
        googleAuthButton.setEnabled(status);
        twitterAuthButton.setEnabled(status);
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    private void initView(View view) {
        // The login text, help text and register container are kept as locals because each only
        // needs a click listener.
        userNameED = view.findViewById(R.id.reg_user_name);
        userMailED = view.findViewById(R.id.reg_user_mail);
        userPassword = view.findViewById(R.id.register_user_password);
        privacyPolicy = view.findViewById(R.id.privacyPolicy);
        termsOfUse = view.findViewById(R.id.terms_of_use);
        IqraalyTextView loginTV = view.findViewById(R.id.reg_login);
        IqraalyTextView reg_helperFragment = view.findViewById(R.id.register_help);
        FrameLayout regRegBtn = view.findViewById(R.id.reg_reg_btn_container);
        fbRegBtn = view.findViewById(R.id.facebook_auth_button);
        googleAuthButton = view.findViewById(R.id.google_auth_button);
        twitterAuthButton = view.findViewById(R.id.twitter_auth_button);

        // Every listener is this fragment, and onClick tells them apart by view id.
        reg_helperFragment.setOnClickListener(this);
        regRegBtn.setOnClickListener(this);
        fbRegBtn.setOnClickListener(this);
        googleAuthButton.setOnClickListener(this);
        twitterAuthButton.setOnClickListener(this);
        loginTV.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
        termsOfUse.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reg_reg_btn_container:
                // The trimmed values go to the presenter, which reports back through the empty,
                // invalid, success or fail callbacks.
                registerPresenter.registerUser(getUserName(), getUserMail(), getPassword());
                break;
            case R.id.reg_login:
                goToLogin();
                break;
            case R.id.register_help:
                goToHelper();
                break;
            case R.id.facebook_auth_button:
                // Each social case disables the buttons first, so a second tap cannot start
                // another flow.
                setFacebookLoginClick(false);
                fbInit();
                break;
            case R.id.google_auth_button:
                setFacebookLoginClick(false);
                // With no context, this returns after the buttons have already been disabled, and
                // they stay that way.
                if(getContext() == null)
                    return;
                GoogleAuthenticaitonKt.startSignInActivity(this, GoogleAuthenticaitonKt.getGoogleClient(getContext()));
                break;
            case R.id.twitter_auth_button:
                setFacebookLoginClick(false);
                // The dialog is shown after setFacebookLoginClick(false) because that call
                // dismisses any showing dialog; reversing the two would hide it at once.
                if(progressDialog != null)
                    progressDialog.show();
                onTwitterButtonClicked();
                break;
            case R.id.privacyPolicy:
                goToPrivacyPolicy();
                break;

            case R.id.terms_of_use:
                goToTermsOfUse();
                break;
        }
    }

    private void goToHelper() {
        // Adds a HelperFragment built with "register" under the tag "HelperDialog", and only when
        // activity is set.
        if(activity != null)
        ExtenstionsKt.addFragment((AppCompatActivity) activity, new Lazy<HelperFragment>() {
            @Override
            public boolean isInitialized() {
                return true;
            }

            @Override
            public HelperFragment getValue() {
                return new HelperFragment("register");
            }
        }, "HelperDialog",false, false, false);
    }

    private void goToPrivacyPolicy() {
        // Returns early while detached, since startActivity needs a host.
        if(getActivity() == null) {
            return;
        }
        // ACTION_VIEW hands the privacy policy page to whichever app handles the URI.
        Uri uri = Uri.parse("https://company.example/privacy-policy");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void goToTermsOfUse() {
        if(getActivity() == null) {
            return;
        }
        // Opens the terms page in the same way as the privacy policy link.
        Uri uri = Uri.parse("https://company.example/terms-and-conditions");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
