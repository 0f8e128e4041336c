/*
 * Drives the login screen: it reads the email and password fields and passes them, along with
 * social sign-in results, to a presenter, then reacts to the presenter's callbacks by showing
 * messages, toggling a progress dialog, or opening the main screen. The presenter and dialog are
 * built in onCreate from the inherited activity reference. The presenter is attached in onResume
 * and detached in onPause, so presenter callbacks that check for a view do nothing while the
 * fragment is paused. The three social buttons are disabled together when a social sign-in starts
 * and re-enabled on cancel, error or success. onDestroy tells the presenter to cancel the model's
 * pending work.
 */
package com.selrario.iqraaly.welcome.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.analytics.remote.EventLogger;
import com.selrario.iqraaly.base.ExtenstionsKt;
import com.selrario.iqraaly.customviews.IqraalyProgressDialog;
import com.selrario.iqraaly.customviews.IqraalyTextView;
import com.selrario.iqraaly.home.help.HelperFragment;
import com.selrario.iqraaly.interfaces.FinishParent;
import com.selrario.iqraaly.main.activities.MainActivity;
import com.selrario.iqraaly.welcome.GoogleAuthenticaitonKt;
import com.selrario.iqraaly.welcome.IntroBaseFragment;
import com.selrario.iqraaly.welcome.forgotpassword.ForgotPasswordFragment;
import com.selrario.iqraaly.welcome.login.mvp.LoginMVP;
import com.selrario.iqraaly.welcome.login.mvp.UserLoginModel;
import com.selrario.iqraaly.welcome.login.mvp.UserLoginPresenter;

import kotlin.Lazy;

public class LoginFragment extends IntroBaseFragment implements LoginMVP.LoginView, View.OnClickListener {

    public static final String TAG = "LoginFragment";

    private EditText userNameET;
    private EditText passwordET;
    /**
     * Host activity seen as FinishParent; finished right after the main screen is started, and
     * nulled in onDetach so a detached fragment never finishes it.
     */
    private FinishParent killable;
    private LoginMVP.LoginPresenter presenter;
    private CardView facebookLogin;
    private CardView googleAuthButton;
    private CardView twitterAuthButton;

    private IqraalyProgressDialog progressDialog;
    /**
     * Host activity seen as ILogging; it handles navigation to registration.
     */
    private ILogging logging;


    /**
     * Sends a token to the presenter for checking; the answer comes back through logUserIn,
     * fbVerFailed or fbVerError.
     */
    @Override
    public void verUser(String token) {
        presenter.presVerifyUser(token);
    }

    @Override
    protected void startSocialAuth(String id, String userName, String email, String authType) {

        // A null id or userName becomes an empty string before it reaches the presenter; email and
        // authType pass through as they are.
        if (id == null) id = "";
        if (userName == null) userName = "";
        presenter.presStartSocialAuth(id, userName, email, authType);
    }

    /**
     * Re-enables all three social buttons and dismisses the progress dialog if it is showing.
     */
    @Override
    protected void fbCancelOrError() {
        setFacebookLoginClick(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These casts throw ClassCastException if the host activity does not implement both
        // FinishParent and ILogging.
        killable = (FinishParent) getActivity();
        logging =  (ILogging) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter and dialog are created only when the inherited activity reference is set.
        // The model gets the Application and the presenter gets the fragment's context.
        if (activity != null) {
            UserLoginModel model = new UserLoginModel(activity.getApplication());
            presenter = new UserLoginPresenter(model, getContext());
        }

        if (activity != null)
            progressDialog = new IqraalyProgressDialog(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // From here until onPause, presenter callbacks reach this fragment.
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are looked up only when the base class returns a view.
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);

        if (fragmentView != null) {
            initView(fragmentView);
        }

        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.detachView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        killable = null;
    }

    @Override
    public void onDestroy() {
        // Clears the presenter before the base class tears down, which disposes the model's
        // pending subscriptions.
        presenter.clear();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean isLoading() {
        // Counts as loading only while the dialog exists and is showing.
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public String getUserName() {
        // Trimmed, so the presenter validates and sends text without surrounding spaces.
        return userNameET.getText().toString().trim();
    }

    @Override
    public void emptyUserName() {
        ExtenstionsKt.notify(this, R.string.empty_user_name_error_msg, R.color.red);
    }

    @Override
    public String getPassword() {
        return passwordET.getText().toString().trim();
    }

    @Override
    public void emptyPassword() {
        ExtenstionsKt.notify(this, R.string.empty_password_error_msg, R.color.red);
    }

    @Override
    public void shortPassword() {
        ExtenstionsKt.notify(this, R.string.short_password_error_msg, R.color.red);
    }


    @Override
    public void iqrLoginFailMessage() {
        ExtenstionsKt.notify(this, R.string.login_fail_msg, R.color.red);
    }

    @Override
    public void iqrLoginErrorMessage() {
        ExtenstionsKt.notify(this, R.string.unknown_error, R.color.red);
    }

    /**
     * The server message is not shown; the user sees the generic unknown-error text.
     */
    @Override
    public void fbVerFailed(String message) {
        setFacebookLoginClick(true);
        ExtenstionsKt.notify(this, R.string.unknown_error, R.color.red);
    }

    @Override
    public void fbVerError() {
        setFacebookLoginClick(true);
        ExtenstionsKt.notify(this, R.string.unknown_error, R.color.red);
    }

    /**
     * Opens the main screen only while the inherited activity exists and is not destroyed, then
     * re-enables the social buttons.
     */
    @Override
    public void logUserIn(final String accessToken) {

        if (activity != null && !activity.isDestroyed()) {
            startMainActivity();
            setFacebookLoginClick(true);
        }
    }


    private void startMainActivity() {

        // Dismisses the dialog before leaving, because the presenter's social success path never
        // hides it.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // This local variable shadows the inherited field and reads the current activity from
        // getActivity().
        Activity activity = getActivity();

        if (activity != null && !activity.isDestroyed()) {
            Intent main = new Intent(activity, MainActivity.class);
            startActivity(main);
            // Runs after startActivity, so the main screen is already requested when the host
            // finishes.
            closeParentActivity();
        }
    }

    @Override
    public void goToRegister() {
        logging.goToRegister();
    }

    @Override
    public void forgetPassword() {

        if (activity != null) {
            // The Lazy reports itself as initialized but builds a new ForgotPasswordFragment on
            // each getValue call.
            ExtenstionsKt.addFragment((AppCompatActivity) activity, new Lazy<ForgotPasswordFragment>() {
                @Override
                public ForgotPasswordFragment getValue() {
                    return new ForgotPasswordFragment();
                }

                @Override
                public boolean isInitialized() {
                    return true;
                }
            }, "ForgotPasswordFragment", false, false, false);
        }
    }

    private void goToHelper() {
        if (activity != null) {
            // Uses the same Lazy pattern as forgetPassword. The helper is created with the "login"
            // argument and added under the tag "HelperDialog".
            ExtenstionsKt.addFragment((AppCompatActivity) activity, new Lazy<HelperFragment>() {
                @Override
                public HelperFragment getValue() {
                    return new HelperFragment("login");
                }

                @Override
                public boolean isInitialized() {
                    return true;
                }
            }, "HelperDialog", false, false, false);
        }
    }

    @Override
    public void emptyUserNameAndPassword() {
        ExtenstionsKt.notify(this, R.string.empty_user_name_password_msg, R.color.red);
    }

    @Override
    public void wrongMail() {
        ExtenstionsKt.notify(this, R.string.wrong_user_name_msg, R.color.red);
    }

    @Override
    public void wrongPassword() {
        // Reuses the short-password message.
        ExtenstionsKt.notify(this, R.string.short_password_error_msg, R.color.red);
    }

    private void closeParentActivity() {
        if (killable != null) {
            killable.finishActivity();
        }
    }

    /**
     * Toggles all three social buttons, not only Facebook. It dismisses a showing dialog whatever
     * the value is. It relies on initView having run, because the button fields are set there.
     */
    private void setFacebookLoginClick(Boolean value) {
        facebookLogin.setEnabled(value);
        googleAuthButton.setEnabled(value);
        twitterAuthButton.setEnabled(value);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_login;
    }

    private void initView(View fragmentView) {
        userNameET = fragmentView.findViewById(R.id.login_user_mail);
        passwordET = fragmentView.findViewById(R.id.login_user_password);
        FrameLayout loginBtn = fragmentView.findViewById(R.id.login_login_btn_container);
        IqraalyTextView regUserTV = fragmentView.findViewById(R.id.login_reg_user);
        IqraalyTextView helpTV = fragmentView.findViewById(R.id.login_help);
        IqraalyTextView forgetPasswordTV = fragmentView.findViewById(R.id.login_forget_password);
        facebookLogin = fragmentView.findViewById(R.id.facebook_auth_button);
        googleAuthButton = fragmentView.findViewById(R.id.google_auth_button);
        twitterAuthButton = fragmentView.findViewById(R.id.twitter_auth_button);

        loginBtn.setOnClickListener(this);
        regUserTV.setOnClickListener(this);
        forgetPasswordTV.setOnClickListener(this);
        facebookLogin.setOnClickListener(this);
        googleAuthButton.setOnClickListener(this);
        twitterAuthButton.setOnClickListener(this);
        helpTV.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_help:
                goToHelper();
                break;
            case R.id.login_login_btn_container:
                // The presenter validates the trimmed input and may answer with one of the empty
                // or wrong-input messages instead of calling the server.
                presenter.IqrLogin(getUserName(), getPassword());
                break;
            case R.id.login_forget_password:
                forgetPassword();
                break;
            case R.id.login_reg_user:
                goToRegister();
                break;
            case R.id.facebook_auth_button:
                // The buttons stay disabled until fbCancelOrError, fbVerFailed, fbVerError or
                // logUserIn turns them back on.
                setFacebookLoginClick(false);
                fbInit();
                EventLogger.getInstance(requireContext()).logInWithFacebookFirebase();
                break;
            case R.id.google_auth_button:
                setFacebookLoginClick(false);
                // The Google sign-in activity and its analytics event start only when a context is
                // available.
                if (getContext() != null) {
                    GoogleAuthenticaitonKt.startSignInActivity(this, GoogleAuthenticaitonKt.getGoogleClient(getContext()));
                    EventLogger.getInstance(requireContext()).logInWithGoogleFirebase();
                }
                break;
            case R.id.twitter_auth_button:
                setFacebookLoginClick(false);

                // Only the Twitter path shows the dialog here; the other two paths do not.
                if (progressDialog != null) {
                    progressDialog.show();
                }

                onTwitterButtonClicked();
                EventLogger.getInstance(requireContext()).logInWithTwitterFirebase();

                break;
        }
    }
}
