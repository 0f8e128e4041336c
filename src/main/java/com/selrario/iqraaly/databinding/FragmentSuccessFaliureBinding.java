/*
 * Binds the views of the success/failure screen layout. inflate builds the tree from
 * R.layout.fragment_success_faliure, and bind looks up six required children by id. bind throws at
 * the first child that is absent and otherwise builds a holder whose fields stay fixed. getRoot
 * returns the ConstraintLayout at the top, which bind obtains by casting the view it was given.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentSuccessFaliureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contactUsBtn;

  @NonNull
  public final IqraalyButton finishBtn;

  @NonNull
  public final IqraalyTextView successExtraMessage;

  @NonNull
  public final AppCompatImageView successFailureImage;

  @NonNull
  public final IqraalyTextView successFailureMessage;

  @NonNull
  public final IqraalyTextView successFailureText;

  /**
   * Private; only bind calls it, after every lookup has returned a non-null view.
   */
  private FragmentSuccessFaliureBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contactUsBtn, @NonNull IqraalyButton finishBtn,
      @NonNull IqraalyTextView successExtraMessage,
      @NonNull AppCompatImageView successFailureImage,
      @NonNull IqraalyTextView successFailureMessage,
      @NonNull IqraalyTextView successFailureText) {
    this.rootView = rootView;
    this.contactUsBtn = contactUsBtn;
    this.finishBtn = finishBtn;
    this.successExtraMessage = successExtraMessage;
    this.successFailureImage = successFailureImage;
    this.successFailureMessage = successFailureMessage;
    this.successFailureText = successFailureText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuccessFaliureBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so root layout params from the
    // layout file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessFaliureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and parent, when given, only supplies layout
    // params. Attaching is done below, which throws NullPointerException if attachToParent is true
    // and parent is null.
    View root = inflater.inflate(R.layout.fragment_success_faliure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessFaliureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so after a break it names the missing view. The order
    // below decides which one is reported when several are absent, e.g. contact_us_btn ahead of
    // finish_btn.
    missingId: {
      id = R.id.contact_us_btn;
      LinearLayout contactUsBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactUsBtn == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      IqraalyButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.success_extra_message;
      IqraalyTextView successExtraMessage = ViewBindings.findChildViewById(rootView, id);
      if (successExtraMessage == null) {
        break missingId;
      }

      id = R.id.success_failure_image;
      AppCompatImageView successFailureImage = ViewBindings.findChildViewById(rootView, id);
      if (successFailureImage == null) {
        break missingId;
      }

      id = R.id.success_failure_message;
      IqraalyTextView successFailureMessage = ViewBindings.findChildViewById(rootView, id);
      if (successFailureMessage == null) {
        break missingId;
      }

      id = R.id.success_failure_text;
      IqraalyTextView successFailureText = ViewBindings.findChildViewById(rootView, id);
      if (successFailureText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even though every child was found.
      return new FragmentSuccessFaliureBinding((ConstraintLayout) rootView, contactUsBtn,
          finishBtn, successExtraMessage, successFailureImage, successFailureMessage,
          successFailureText);
    }
    // Converts the numeric id to its resource name, so the exception message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
