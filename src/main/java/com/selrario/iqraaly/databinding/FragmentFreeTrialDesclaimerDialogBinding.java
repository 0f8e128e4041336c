/*
 * Binds the fragment_free_trial_desclaimer_dialog layout, rooted at a CardView, to typed fields
 * for two text views, claim and dismiss buttons and a close image. inflate builds the tree and
 * passes its root to bind. bind looks up the five child ids in order and stops at the first absent
 * one. Otherwise it returns a holder whose fields are all final and non-null.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;

public final class FragmentFreeTrialDesclaimerDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView2;

  @NonNull
  public final AppCompatTextView appCompatTextView3;

  @NonNull
  public final AppCompatButton claimFreeTrial;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatButton dismissFreeTrial;

  private FragmentFreeTrialDesclaimerDialogBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView appCompatTextView2, @NonNull AppCompatTextView appCompatTextView3,
      @NonNull AppCompatButton claimFreeTrial, @NonNull AppCompatImageView close,
      @NonNull AppCompatButton dismissFreeTrial) {
    this.rootView = rootView;
    this.appCompatTextView2 = appCompatTextView2;
    this.appCompatTextView3 = appCompatTextView3;
    this.claimFreeTrial = claimFreeTrial;
    this.close = close;
    this.dismissFreeTrial = dismissFreeTrial;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeTrialDesclaimerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent, so the returned root is detached and
    // has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeTrialDesclaimerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachment is asked for, the next step does
    // it with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_free_trial_desclaimer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeTrialDesclaimerDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id at the first view not
    // found. For example, if close is missing, the two text views and claim_free_trial are found
    // first, and the error names close.
    missingId: {
      id = R.id.appCompatTextView2;
      AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView2 == null) {
        break missingId;
      }

      id = R.id.appCompatTextView3;
      AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView3 == null) {
        break missingId;
      }

      id = R.id.claim_free_trial;
      AppCompatButton claimFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (claimFreeTrial == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dismiss_free_trial;
      AppCompatButton dismissFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (dismissFreeTrial == null) {
        break missingId;
      }

      // Casting requires the inflated root to be a CardView, matching the rootView field.
      return new FragmentFreeTrialDesclaimerDialogBinding((CardView) rootView, appCompatTextView2,
          appCompatTextView3, claimFreeTrial, close, dismissFreeTrial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
