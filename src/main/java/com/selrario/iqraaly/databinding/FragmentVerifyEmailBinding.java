/*
 * Wraps the fragment_verify_email layout so callers reach ten of its children through typed,
 * non-null final fields instead of repeated id lookups: five text views, two buttons, a PinView, a
 * progress bar and a nested toolbar binding. Both inflate overloads build the view tree and end in
 * bind. bind resolves every child once and stops at the first one it cannot find; when all are
 * present it passes them to the private constructor. Instances exist only through bind, so each
 * field is set for the life of the binding, and getRoot hands back the ConstraintLayout that
 * callers attach to the screen.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chaos.view.PinView;
import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentVerifyEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IqraalyTextView changeEmailText;

  @NonNull
  public final PinView otpView;

  @NonNull
  public final ProgressBar progrssLoader;

  @NonNull
  public final IqraalyButton resendOtpCode;

  @NonNull
  public final IqraalyButton sendCode;

  @NonNull
  public final IqraalyTextView subtitleText;

  @NonNull
  public final IqraalyTextView timer;

  @NonNull
  public final IqraalyTextView titleText;

  @NonNull
  public final VerifyAccountToolbarBinding toolbarLayout;

  @NonNull
  public final IqraalyTextView userEmail;

  private FragmentVerifyEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull IqraalyTextView changeEmailText, @NonNull PinView otpView,
      @NonNull ProgressBar progrssLoader, @NonNull IqraalyButton resendOtpCode,
      @NonNull IqraalyButton sendCode, @NonNull IqraalyTextView subtitleText,
      @NonNull IqraalyTextView timer, @NonNull IqraalyTextView titleText,
      @NonNull VerifyAccountToolbarBinding toolbarLayout, @NonNull IqraalyTextView userEmail) {
    this.rootView = rootView;
    this.changeEmailText = changeEmailText;
    this.otpView = otpView;
    this.progrssLoader = progrssLoader;
    this.resendOtpCode = resendOtpCode;
    this.sendCode = sendCode;
    this.subtitleText = subtitleText;
    this.timer = timer;
    this.titleText = titleText;
    this.toolbarLayout = toolbarLayout;
    this.userEmail = userEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes take effect only once the caller adds getRoot() to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but attachToRoot false, so parent can supply the root's layout params while
    // the returned view stays the layout's root; with true the inflater would return parent, and
    // bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_verify_email, parent, false);
    // Attaching is done here by hand instead, after inflation, so bind still receives the inflated
    // root either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyEmailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id before searching, so when a break leaves the block, id
    // still names the view that was not found; the error message after the block relies on this.
    missingId: {
      id = R.id.change_email_text;
      // findChildViewById searches below rootView and returns null when no view carries the id.
      IqraalyTextView changeEmailText = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailText == null) {
        break missingId;
      }

      id = R.id.otp_view;
      PinView otpView = ViewBindings.findChildViewById(rootView, id);
      if (otpView == null) {
        break missingId;
      }

      id = R.id.progrss_loader;
      ProgressBar progrssLoader = ViewBindings.findChildViewById(rootView, id);
      if (progrssLoader == null) {
        break missingId;
      }

      id = R.id.resend_otp_code;
      IqraalyButton resendOtpCode = ViewBindings.findChildViewById(rootView, id);
      if (resendOtpCode == null) {
        break missingId;
      }

      id = R.id.send_code;
      IqraalyButton sendCode = ViewBindings.findChildViewById(rootView, id);
      if (sendCode == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      IqraalyTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.timer;
      IqraalyTextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.title_text;
      IqraalyTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar view is turned into its own binding only after it is found, and that binding
      // object is what the field stores.
      VerifyAccountToolbarBinding binding_toolbarLayout = VerifyAccountToolbarBinding.bind(toolbarLayout);

      id = R.id.user_email;
      IqraalyTextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root that is not a ConstraintLayout
      // throws ClassCastException here rather than the missing-view error.
      return new FragmentVerifyEmailBinding((ConstraintLayout) rootView, changeEmailText, otpView,
          progrssLoader, resendOtpCode, sendCode, subtitleText, timer, titleText,
          binding_toolbarLayout, userEmail);
    }
    // Reached only through a break. For example, if the layout lacks otp_view, change_email_text
    // succeeds, id is left at otp_view's id, and the message ends with a name of the form
    // package:id/otp_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so callers that want to catch a layout mismatch must catch
    // that type; only the first missing view in lookup order is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
