/*
 * Binds the fragment_new_wallet layout, rooted at a ConstraintLayout, to eighteen final view
 * fields. They cover image views, text views, a guideline, a progress bar, a number input, a
 * checkbox and a button. inflate inflates the layout, optionally adds it to a parent, and passes
 * the root to bind. bind looks up each id in the order the fields are declared and builds the
 * object only when every one is found. A missing id ends the process with a NullPointerException
 * naming that id, so no caller receives a binding with a null field.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentNewWalletBinding implements ViewBinding {
  /**
   * The ConstraintLayout handed to bind; getRoot returns it so the whole tree can be placed in a
   * container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView11;

  /**
   * Declared as AppCompatTextView, matching the lookup in bind; the view with this id must be a
   * text view (or subclass), or binding fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView appCompatImageView13;

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppCompatImageView appCompatImageView4;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * A Guideline is a View inside the ConstraintLayout, so it is looked up and required like the
   * visible views.
   */
  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final IqraalyTextView iqraalyTextView10;

  @NonNull
  public final IqraalyTextView iqraalyTextView11;

  @NonNull
  public final IqraalyTextView iqraalyTextView14;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final IqraalyEditText numberEditText;

  @NonNull
  public final IqraalyTextView planName;

  @NonNull
  public final IqraalyTextView planPrice;

  @NonNull
  public final CheckBox saveWalletCheckBox;

  @NonNull
  public final IqraalyTextView text;

  @NonNull
  public final IqraalyTextView text2;

  @NonNull
  public final IqraalyTextView title;

  @NonNull
  public final IqraalyButton toPaymentButton;

  /**
   * Private and only called from bind with eighteen views already checked; the parameter order
   * matches the lookup order there.
   */
  private FragmentNewWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView11,
      @NonNull AppCompatTextView appCompatImageView13,
      @NonNull AppCompatImageView appCompatImageView2,
      @NonNull AppCompatImageView appCompatImageView4, @NonNull AppCompatImageView backButton,
      @NonNull Guideline guideline5, @NonNull IqraalyTextView iqraalyTextView10,
      @NonNull IqraalyTextView iqraalyTextView11, @NonNull IqraalyTextView iqraalyTextView14,
      @NonNull ProgressBar loading, @NonNull IqraalyEditText numberEditText,
      @NonNull IqraalyTextView planName, @NonNull IqraalyTextView planPrice,
      @NonNull CheckBox saveWalletCheckBox, @NonNull IqraalyTextView text,
      @NonNull IqraalyTextView text2, @NonNull IqraalyTextView title,
      @NonNull IqraalyButton toPaymentButton) {
    this.rootView = rootView;
    this.appCompatImageView11 = appCompatImageView11;
    this.appCompatImageView13 = appCompatImageView13;
    this.appCompatImageView2 = appCompatImageView2;
    this.appCompatImageView4 = appCompatImageView4;
    this.backButton = backButton;
    this.guideline5 = guideline5;
    this.iqraalyTextView10 = iqraalyTextView10;
    this.iqraalyTextView11 = iqraalyTextView11;
    this.iqraalyTextView14 = iqraalyTextView14;
    this.loading = loading;
    this.numberEditText = numberEditText;
    this.planName = planName;
    this.planPrice = planPrice;
    this.saveWalletCheckBox = saveWalletCheckBox;
    this.text = text;
    this.text2 = text2;
    this.title = title;
    this.toPaymentButton = toPaymentButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is always the layout's ConstraintLayout rather
    // than parent; parent, if given, still shapes its LayoutParams.
    View root = inflater.inflate(R.layout.fragment_new_wallet, parent, false);
    // Callers passing true must also pass a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewWalletBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is written before every lookup, so whichever lookup first returns null leaves id pointing
    // at that view, and the later lookups are never tried.
    missingId: {
      id = R.id.appCompatImageView11;
      AppCompatImageView appCompatImageView11 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView11 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView13;
      AppCompatTextView appCompatImageView13 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView13 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView2;
      AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView2 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView4;
      AppCompatImageView appCompatImageView4 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView4 == null) {
        break missingId;
      }

      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView10;
      IqraalyTextView iqraalyTextView10 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView10 == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView11;
      IqraalyTextView iqraalyTextView11 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView11 == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView14;
      IqraalyTextView iqraalyTextView14 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView14 == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.number_edit_text;
      IqraalyEditText numberEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberEditText == null) {
        break missingId;
      }

      id = R.id.plan_name;
      IqraalyTextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.plan_price;
      IqraalyTextView planPrice = ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = R.id.save_wallet_check_box;
      CheckBox saveWalletCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (saveWalletCheckBox == null) {
        break missingId;
      }

      id = R.id.text;
      IqraalyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text2;
      IqraalyTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.title;
      IqraalyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toPaymentButton;
      // Last required lookup; if it returns null, id is R.id.toPaymentButton when the message is
      // built, even though all seventeen earlier views were found.
      IqraalyButton toPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (toPaymentButton == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the views are stored as found, with no
      // text, listeners or visibility set here, and the cast requires rootView to be a
      // ConstraintLayout.
      return new FragmentNewWalletBinding((ConstraintLayout) rootView, appCompatImageView11,
          appCompatImageView13, appCompatImageView2, appCompatImageView4, backButton, guideline5,
          iqraalyTextView10, iqraalyTextView11, iqraalyTextView14, loading, numberEditText,
          planName, planPrice, saveWalletCheckBox, text, text2, title, toPaymentButton);
    }
    // For example, a layout lacking only plan_price lets the twelve lookups before it succeed and
    // stops there, so the message names plan_price.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so callers that handle a missing view must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
