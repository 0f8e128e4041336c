/*
 * Binds the views of the login layout to typed final fields, so callers reach them without
 * repeated lookups. Both inflate overloads inflate the layout, optionally add it to a parent, and
 * end in bind; callers holding an already-inflated tree can call bind directly. bind looks up nine
 * required views in a fixed order and wraps the social sign-in subtree in its own
 * LayoutSocialAuthBinding. Only then does it build the object, and if any view is absent it throws
 * instead of returning a partial binding.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed ScrollView because bind casts to it; every other field is a
   * view found beneath it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final IqraalyTextView loginForgetPassword;

  @NonNull
  public final IqraalyTextView loginHelp;

  @NonNull
  public final FrameLayout loginLoginBtnContainer;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final IqraalyTextView loginRegUser;

  @NonNull
  public final IqraalyEditText loginUserMail;

  @NonNull
  public final IqraalyEditText loginUserPassword;

  @NonNull
  public final LinearLayout separator;

  /**
   * Holds a nested binding rather than a View; the view with id social_auth_container is that
   * binding's root, and its own children are reached through it.
   */
  @NonNull
  public final LayoutSocialAuthBinding socialAuthContainer;

  /**
   * Private, so instances only come from bind, after every lookup has returned non-null.
   */
  private FragmentLoginBinding(@NonNull ScrollView rootView,
      @NonNull IqraalyTextView loginForgetPassword, @NonNull IqraalyTextView loginHelp,
      @NonNull FrameLayout loginLoginBtnContainer, @NonNull ImageView loginLogo,
      @NonNull IqraalyTextView loginRegUser, @NonNull IqraalyEditText loginUserMail,
      @NonNull IqraalyEditText loginUserPassword, @NonNull LinearLayout separator,
      @NonNull LayoutSocialAuthBinding socialAuthContainer) {
    this.rootView = rootView;
    this.loginForgetPassword = loginForgetPassword;
    this.loginHelp = loginHelp;
    this.loginLoginBtnContainer = loginLoginBtnContainer;
    this.loginLogo = loginLogo;
    this.loginRegUser = loginRegUser;
    this.loginUserMail = loginUserMail;
    this.loginUserPassword = loginUserPassword;
    this.separator = separator;
    this.socialAuthContainer = socialAuthContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into LayoutParams, so
    // whoever later adds getRoot() to a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is wanted, because the inflater then returns
    // the layout's own root rather than parent, which is what bind needs; parent, if given, still
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step writes id before its lookup, so a break leaves id holding the first absent view's
    // resource id; views after it are never looked up.
    missingId: {
      id = R.id.login_forget_password;
      // The lookup returns whatever type the variable declares, so a view with this id but of
      // another class fails here with ClassCastException rather than taking the null path.
      IqraalyTextView loginForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginForgetPassword == null) {
        break missingId;
      }

      id = R.id.login_help;
      IqraalyTextView loginHelp = ViewBindings.findChildViewById(rootView, id);
      if (loginHelp == null) {
        break missingId;
      }

      id = R.id.login_login_btn_container;
      FrameLayout loginLoginBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginLoginBtnContainer == null) {
        break missingId;
      }

      id = R.id.login_logo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.login_reg_user;
      IqraalyTextView loginRegUser = ViewBindings.findChildViewById(rootView, id);
      if (loginRegUser == null) {
        break missingId;
      }

      id = R.id.login_user_mail;
      IqraalyEditText loginUserMail = ViewBindings.findChildViewById(rootView, id);
      if (loginUserMail == null) {
        break missingId;
      }

      id = R.id.login_user_password;
      IqraalyEditText loginUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginUserPassword == null) {
        break missingId;
      }

      id = R.id.separator;
      LinearLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.social_auth_container;
      // Kept as a plain View because it is only passed to LayoutSocialAuthBinding.bind, which runs
      // after the null check so an absent container is reported under this id.
      View socialAuthContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialAuthContainer == null) {
        break missingId;
      }
      LayoutSocialAuthBinding binding_socialAuthContainer = LayoutSocialAuthBinding.bind(socialAuthContainer);

      // The cast requires rootView itself to be the ScrollView at the layout root; passing a
      // descendant instead would throw ClassCastException.
      return new FragmentLoginBinding((ScrollView) rootView, loginForgetPassword, loginHelp,
          loginLoginBtnContainer, loginLogo, loginRegUser, loginUserMail, loginUserPassword,
          separator, binding_socialAuthContainer);
    }
    // For example, if only login_help were absent, id still holds R.id.login_help, and the message
    // ends with its full name in the form package:id/login_help.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
