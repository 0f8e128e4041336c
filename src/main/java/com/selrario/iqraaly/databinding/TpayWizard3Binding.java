/*
 * Binds the tpay_wizard_3 layout, a ConstraintLayout root, to four child views: the IqraalyButton
 * ok, the AppCompatImageView successFailureImage, and the two IqraalyTextViews successFailureText
 * and successFailureText1. inflate builds the tree and passes it to bind. bind looks the four
 * children up in order and either returns a full binding or throws, naming the first missing id.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class TpayWizard3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IqraalyButton ok;

  @NonNull
  public final AppCompatImageView successFailureImage;

  @NonNull
  public final IqraalyTextView successFailureText;

  /**
   * Backed by the id success_failure_text_1, a lookup separate from success_failure_text.
   */
  @NonNull
  public final IqraalyTextView successFailureText1;

  private TpayWizard3Binding(@NonNull ConstraintLayout rootView, @NonNull IqraalyButton ok,
      @NonNull AppCompatImageView successFailureImage,
      @NonNull IqraalyTextView successFailureText,
      @NonNull IqraalyTextView successFailureText1) {
    this.rootView = rootView;
    this.ok = ok;
    this.successFailureImage = successFailureImage;
    this.successFailureText = successFailureText;
    this.successFailureText1 = successFailureText1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpayWizard3Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpayWizard3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tpay_wizard_3, parent, false);
    if (attachToParent) {
      // Runs before bind, so the root stays in parent even when bind then throws for a missing
      // child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpayWizard3Binding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // Example: if ok and success_failure_image are found but success_failure_text is not, id holds
    // R.id.success_failure_text at the break and success_failure_text_1 is never searched.
    missingId: {
      id = R.id.ok;
      IqraalyButton ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.success_failure_image;
      AppCompatImageView successFailureImage = ViewBindings.findChildViewById(rootView, id);
      if (successFailureImage == null) {
        break missingId;
      }

      id = R.id.success_failure_text;
      IqraalyTextView successFailureText = ViewBindings.findChildViewById(rootView, id);
      if (successFailureText == null) {
        break missingId;
      }

      id = R.id.success_failure_text_1;
      IqraalyTextView successFailureText1 = ViewBindings.findChildViewById(rootView, id);
      if (successFailureText1 == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null; the root cast to ConstraintLayout can
      // still throw ClassCastException.
      return new TpayWizard3Binding((ConstraintLayout) rootView, ok, successFailureImage,
          successFailureText, successFailureText1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
