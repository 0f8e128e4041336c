/*
 * Binds the tpay_wizard_2 layout, a ConstraintLayout root, to 18 typed child views, among them a
 * PinView named pinCode, an IqraalyButton, and text views such as phoneNumber and resendPinCode.
 * inflate builds the tree from the layout and hands it to bind. bind looks each child up by id in
 * a fixed order and returns a binding only when all 18 are present; otherwise it throws, naming
 * the first missing id. The fields are final and set once, so a binding always refers to the tree
 * it was created from.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chaos.view.PinView;
import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

/**
 * Several field names, such as backButton, dialog, guideline5 and title, match those in
 * TpayWizard1Binding, but each instance refers only to views under the root it was bound to.
 */
public final class TpayWizard2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView11;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout dialog;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final IqraalyButton iqraalyButton;

  @NonNull
  public final IqraalyTextView iqraalyTextView10;

  @NonNull
  public final IqraalyTextView iqraalyTextView11;

  /**
   * Typed as ConstraintLayout; a next_2 view of any other class fails bind with
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout next2;

  @NonNull
  public final IqraalyTextView phoneNumber;

  /**
   * PinView comes from the com.chaos.view library and is stored as found, with no setup in this
   * class.
   */
  @NonNull
  public final PinView pinCode;

  @NonNull
  public final IqraalyTextView planName2;

  @NonNull
  public final IqraalyTextView planPrice2;

  @NonNull
  public final IqraalyTextView resendPinCode;

  @NonNull
  public final IqraalyTextView subUserHint3;

  @NonNull
  public final IqraalyTextView subUserHint4;

  @NonNull
  public final IqraalyTextView title;

  @NonNull
  public final IqraalyTextView trail2;

  /**
   * Private constructor; bind is its sole caller and passes only non-null views.
   */
  private TpayWizard2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView11, @NonNull AppCompatImageView backButton,
      @NonNull ConstraintLayout dialog, @NonNull Guideline guideline5,
      @NonNull ImageView imageView6, @NonNull IqraalyButton iqraalyButton,
      @NonNull IqraalyTextView iqraalyTextView10, @NonNull IqraalyTextView iqraalyTextView11,
      @NonNull ConstraintLayout next2, @NonNull IqraalyTextView phoneNumber,
      @NonNull PinView pinCode, @NonNull IqraalyTextView planName2,
      @NonNull IqraalyTextView planPrice2, @NonNull IqraalyTextView resendPinCode,
      @NonNull IqraalyTextView subUserHint3, @NonNull IqraalyTextView subUserHint4,
      @NonNull IqraalyTextView title, @NonNull IqraalyTextView trail2) {
    this.rootView = rootView;
    this.appCompatImageView11 = appCompatImageView11;
    this.backButton = backButton;
    this.dialog = dialog;
    this.guideline5 = guideline5;
    this.imageView6 = imageView6;
    this.iqraalyButton = iqraalyButton;
    this.iqraalyTextView10 = iqraalyTextView10;
    this.iqraalyTextView11 = iqraalyTextView11;
    this.next2 = next2;
    this.phoneNumber = phoneNumber;
    this.pinCode = pinCode;
    this.planName2 = planName2;
    this.planPrice2 = planPrice2;
    this.resendPinCode = resendPinCode;
    this.subUserHint3 = subUserHint3;
    this.subUserHint4 = subUserHint4;
    this.title = title;
    this.trail2 = trail2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpayWizard2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated for the root, and it is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpayWizard2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so attaching is done once below. attachToParent true
    // with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.tpay_wizard_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpayWizard2Binding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the error path, so an instance exists only when all 18
    // lookups have succeeded.
    missingId: {
      id = R.id.appCompatImageView11;
      // Each lookup searches below rootView, never rootView itself, and returns the first match; a
      // match of the wrong class throws ClassCastException at this assignment.
      AppCompatImageView appCompatImageView11 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView11 == null) {
        break missingId;
      }

      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.dialog;
      ConstraintLayout dialog = ViewBindings.findChildViewById(rootView, id);
      if (dialog == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.iqraalyButton;
      IqraalyButton iqraalyButton = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyButton == null) {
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

      // Example: with the first eight views present and next_2 absent, id equals R.id.next_2 at
      // the break, the nine later lookups are skipped, and the message names next_2.
      id = R.id.next_2;
      ConstraintLayout next2 = ViewBindings.findChildViewById(rootView, id);
      if (next2 == null) {
        break missingId;
      }

      id = R.id.phone_number;
      IqraalyTextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      // The pin_code id feeds the pinCode field; plan_name_2 and plan_price_2 below likewise
      // become planName2 and planPrice2.
      id = R.id.pin_code;
      PinView pinCode = ViewBindings.findChildViewById(rootView, id);
      if (pinCode == null) {
        break missingId;
      }

      id = R.id.plan_name_2;
      IqraalyTextView planName2 = ViewBindings.findChildViewById(rootView, id);
      if (planName2 == null) {
        break missingId;
      }

      id = R.id.plan_price_2;
      IqraalyTextView planPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (planPrice2 == null) {
        break missingId;
      }

      id = R.id.resendPinCode;
      IqraalyTextView resendPinCode = ViewBindings.findChildViewById(rootView, id);
      if (resendPinCode == null) {
        break missingId;
      }

      id = R.id.subUserHint3;
      IqraalyTextView subUserHint3 = ViewBindings.findChildViewById(rootView, id);
      if (subUserHint3 == null) {
        break missingId;
      }

      id = R.id.subUserHint4;
      IqraalyTextView subUserHint4 = ViewBindings.findChildViewById(rootView, id);
      if (subUserHint4 == null) {
        break missingId;
      }

      id = R.id.title;
      IqraalyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // trail2 is the last lookup, so a failure here means the other 17 views were all found.
      id = R.id.trail2;
      IqraalyTextView trail2 = ViewBindings.findChildViewById(rootView, id);
      if (trail2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only now; a root of another class throws
      // ClassCastException even with every child present.
      return new TpayWizard2Binding((ConstraintLayout) rootView, appCompatImageView11, backButton,
          dialog, guideline5, imageView6, iqraalyButton, iqraalyTextView10, iqraalyTextView11,
          next2, phoneNumber, pinCode, planName2, planPrice2, resendPinCode, subUserHint3,
          subUserHint4, title, trail2);
    }
    // Converts the id left by the failed lookup into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
