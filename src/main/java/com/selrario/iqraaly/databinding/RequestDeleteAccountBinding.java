/*
 * Wraps the request_delete_account layout and exposes its child views as fields. The layout is a
 * ConstraintLayout root holding buttons, text views, a PinView, a ProgressBar and an included
 * toolbar. inflate passes the built root to bind, which resolves eleven children by id in order.
 * The toolbar child is not stored as a view but wrapped by DeleteAccountToolbarBinding.bind, so
 * its field holds a nested binding. If any lookup returns null, the id last assigned becomes its
 * resource name in a thrown NullPointerException.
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

public final class RequestDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IqraalyButton backBtn;

  @NonNull
  public final IqraalyTextView changeEmailText;

  /**
   * PinView comes from an external library; this class only locates it and does not configure it.
   */
  @NonNull
  public final PinView otpView;

  @NonNull
  public final ProgressBar progrssLoader;

  @NonNull
  public final IqraalyTextView resendCode;

  @NonNull
  public final IqraalyButton sendBtn;

  @NonNull
  public final IqraalyTextView subtitleText;

  @NonNull
  public final IqraalyTextView timer;

  @NonNull
  public final IqraalyTextView titleText;

  /**
   * Holds a binding object rather than a view; the toolbar's own children are reached through it.
   */
  @NonNull
  public final DeleteAccountToolbarBinding toolbarLayout;

  @NonNull
  public final IqraalyTextView userEmail;

  /**
   * Parameter order must match the call at the end of bind; the many IqraalyTextView parameters
   * share a type, so a reorder would compile yet swap fields.
   */
  private RequestDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull IqraalyButton backBtn, @NonNull IqraalyTextView changeEmailText,
      @NonNull PinView otpView, @NonNull ProgressBar progrssLoader,
      @NonNull IqraalyTextView resendCode, @NonNull IqraalyButton sendBtn,
      @NonNull IqraalyTextView subtitleText, @NonNull IqraalyTextView timer,
      @NonNull IqraalyTextView titleText, @NonNull DeleteAccountToolbarBinding toolbarLayout,
      @NonNull IqraalyTextView userEmail) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.changeEmailText = changeEmailText;
    this.otpView = otpView;
    this.progrssLoader = progrssLoader;
    this.resendCode = resendCode;
    this.sendBtn = sendBtn;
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
  public static RequestDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.request_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestDeleteAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Each lookup overwrites id before searching, so when a break fires, id names the view that
    // was not found.
    missingId: {
      id = R.id.back_btn;
      IqraalyButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.change_email_text;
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

      id = R.id.resend_code;
      IqraalyTextView resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      id = R.id.send_btn;
      IqraalyButton sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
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
      // Found as a plain View because it is handed to another binding rather than stored directly.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs before user_email is checked, so the nested bind executes, and any exception it
      // raises surfaces from here, even when user_email is also missing.
      DeleteAccountToolbarBinding binding_toolbarLayout = DeleteAccountToolbarBinding.bind(toolbarLayout);

      id = R.id.user_email;
      IqraalyTextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all lookups succeed.
      return new RequestDeleteAccountBinding((ConstraintLayout) rootView, backBtn,
          changeEmailText, otpView, progrssLoader, resendCode, sendBtn, subtitleText, timer,
          titleText, binding_toolbarLayout, userEmail);
    }
    // For example, if send_btn is absent, id still holds it when the break fires, and the message
    // ends with id/send_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
