/*
 * Binds the verify_email_bottom_sheet layout, a ConstraintLayout root, to typed fields for its
 * close button, the remainingTime and skip buttons, three text views and the verifyEmail button.
 * The inflate overloads inflate the layout and hand the root to bind, and bind can also be called
 * directly on an already inflated root. bind resolves every child by ID in a fixed order and
 * either returns a fully populated holder or throws, so no field of a built holder is null.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class VerifyEmailBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton close;

  @NonNull
  public final IqraalyButton remainingTime;

  @NonNull
  public final IqraalyButton skip;

  @NonNull
  public final IqraalyTextView subtitleText;

  @NonNull
  public final IqraalyTextView titleText;

  @NonNull
  public final IqraalyTextView userEmail;

  @NonNull
  public final IqraalyButton verifyEmail;

  private VerifyEmailBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton close, @NonNull IqraalyButton remainingTime,
      @NonNull IqraalyButton skip, @NonNull IqraalyTextView subtitleText,
      @NonNull IqraalyTextView titleText, @NonNull IqraalyTextView userEmail,
      @NonNull IqraalyButton verifyEmail) {
    this.rootView = rootView;
    this.close = close;
    this.remainingTime = remainingTime;
    this.skip = skip;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.userEmail = userEmail;
    this.verifyEmail = verifyEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyEmailBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so layout parameters declared on the root in XML are not
    // applied, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyEmailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind receives the inflated root itself rather than
    // parent; the optional add afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.verify_email_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyEmailBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first failure, so when several views are
    // absent only the first in this order, starting with close, is reported.
    missingId: {
      id = R.id.close;
      AppCompatImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.remainingTime;
      IqraalyButton remainingTime = ViewBindings.findChildViewById(rootView, id);
      if (remainingTime == null) {
        break missingId;
      }

      id = R.id.skip;
      IqraalyButton skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      IqraalyTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      IqraalyTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.user_email;
      IqraalyTextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.verify_email;
      IqraalyButton verifyEmail = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmail == null) {
        break missingId;
      }

      return new VerifyEmailBottomSheetBinding((ConstraintLayout) rootView, close, remainingTime,
          skip, subtitleText, titleText, userEmail, verifyEmail);
    }
    // getResourceName yields the package:type/entry form, so a missing skip view is reported as
    // something like com.selrario.iqraaly:id/skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
