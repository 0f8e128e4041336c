/*
 * Binds the views of the registration screen, inflated from R.layout.fragment_register under a
 * ScrollView root, into one object with final public fields. inflate builds the tree and calls
 * bind, which looks up every required child by id in a fixed order. bind stops at the first
 * missing view and throws a NullPointerException that names it. The child with id
 * social_auth_container is not stored as a plain View; bind wraps it with
 * LayoutSocialAuthBinding.bind, so its contents are reached through that nested binding.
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

public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final IqraalyTextView privacyPolicy;

  @NonNull
  public final IqraalyTextView regLogin;

  @NonNull
  public final FrameLayout regRegBtnContainer;

  @NonNull
  public final IqraalyEditText regUserMail;

  @NonNull
  public final IqraalyEditText regUserName;

  @NonNull
  public final IqraalyTextView registerHelp;

  @NonNull
  public final IqraalyEditText registerUserPassword;

  @NonNull
  public final LinearLayout separator;

  /**
   * Holds a nested binding, not a View, built by LayoutSocialAuthBinding.bind from the container
   * found under R.id.social_auth_container.
   */
  @NonNull
  public final LayoutSocialAuthBinding socialAuthContainer;

  @NonNull
  public final IqraalyTextView termsOfUse;

  private FragmentRegisterBinding(@NonNull ScrollView rootView, @NonNull ImageView loginLogo,
      @NonNull IqraalyTextView privacyPolicy, @NonNull IqraalyTextView regLogin,
      @NonNull FrameLayout regRegBtnContainer, @NonNull IqraalyEditText regUserMail,
      @NonNull IqraalyEditText regUserName, @NonNull IqraalyTextView registerHelp,
      @NonNull IqraalyEditText registerUserPassword, @NonNull LinearLayout separator,
      @NonNull LayoutSocialAuthBinding socialAuthContainer, @NonNull IqraalyTextView termsOfUse) {
    this.rootView = rootView;
    this.loginLogo = loginLogo;
    this.privacyPolicy = privacyPolicy;
    this.regLogin = regLogin;
    this.regRegBtnContainer = regRegBtnContainer;
    this.regUserMail = regUserMail;
    this.regUserName = regUserName;
    this.registerHelp = registerHelp;
    this.registerUserPassword = registerUserPassword;
    this.separator = separator;
    this.socialAuthContainer = socialAuthContainer;
    this.termsOfUse = termsOfUse;
  }

  /**
   * Returns the ScrollView root with its concrete type, so callers can scroll it without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's layout parameters are not set from a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters to the inflater; attaching is always done
    // separately below, so bind gets the layout root either way.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // id is updated before each lookup, so after a break it still holds the id that failed.
    missingId: {
      id = R.id.login_logo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      IqraalyTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.reg_login;
      IqraalyTextView regLogin = ViewBindings.findChildViewById(rootView, id);
      if (regLogin == null) {
        break missingId;
      }

      id = R.id.reg_reg_btn_container;
      FrameLayout regRegBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (regRegBtnContainer == null) {
        break missingId;
      }

      id = R.id.reg_user_mail;
      IqraalyEditText regUserMail = ViewBindings.findChildViewById(rootView, id);
      if (regUserMail == null) {
        break missingId;
      }

      id = R.id.reg_user_name;
      IqraalyEditText regUserName = ViewBindings.findChildViewById(rootView, id);
      if (regUserName == null) {
        break missingId;
      }

      id = R.id.register_help;
      IqraalyTextView registerHelp = ViewBindings.findChildViewById(rootView, id);
      if (registerHelp == null) {
        break missingId;
      }

      id = R.id.register_user_password;
      IqraalyEditText registerUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (registerUserPassword == null) {
        break missingId;
      }

      id = R.id.separator;
      LinearLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.social_auth_container;
      // Fetched as a plain View because it is only passed on to the nested bind below, not stored
      // directly.
      View socialAuthContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialAuthContainer == null) {
        break missingId;
      }
      // This nested binding is built before terms_of_use is checked; if terms_of_use then turns
      // out to be missing, the nested binding is dropped along with everything else.
      LayoutSocialAuthBinding binding_socialAuthContainer = LayoutSocialAuthBinding.bind(socialAuthContainer);

      id = R.id.terms_of_use;
      IqraalyTextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ScrollView; every other
      // argument was checked to be non-null above.
      return new FragmentRegisterBinding((ScrollView) rootView, loginLogo, privacyPolicy, regLogin,
          regRegBtnContainer, regUserMail, regUserName, registerHelp, registerUserPassword,
          separator, binding_socialAuthContainer, termsOfUse);
    }
    // Converts the failing id into its resource name, so the error reads as ":id/terms_of_use" and
    // not as a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
