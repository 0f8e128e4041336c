/*
 * Wraps an inflated fragment layout in an object that holds typed final references to its root
 * ConstraintLayout and nineteen child views. Either inflate overload builds the view tree and
 * hands its root to bind. bind finds each child by id and passes them all to the private
 * constructor, so a binding exists only when every view was found. After that nothing is
 * reassigned. Callers show getRoot() and reach the children through the public fields.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Implements ViewBinding so callers can read views from fields instead of calling findViewById.
 * The constructor is private, so instances come only from bind, directly or through inflate.
 */
public final class FragmentOrangeCashBinding implements ViewBinding {
  @NonNull
  public final AppCompatImageView appCompatImageView11;

  /**
   * Declared as an AppCompatTextView despite its name. bind looks it up with that type, so the
   * view behind this id must be a text view or the assignment fails.
   */
  @NonNull
  public final AppCompatTextView appCompatImageView13;

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppCompatImageView appCompatImageView3;

  @NonNull
  public final AppCompatImageView appCompatImageView4;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * A Guideline only positions constraints and draws nothing, yet bind still requires it, so
   * removing it from the layout makes bind throw.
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

  /**
   * Filled from the id number_edit_text. Each snake_case id maps to a camelCase field, as
   * orange_cash_disclaimer maps to the next field.
   */
  @NonNull
  public final IqraalyEditText numberEditText;

  @NonNull
  public final AppCompatTextView orangeCashDisclaimer;

  @NonNull
  public final IqraalyTextView planName;

  @NonNull
  public final IqraalyTextView planPrice;

  @NonNull
  public final IqraalyTextView text;

  @NonNull
  public final IqraalyTextView text2;

  @NonNull
  public final IqraalyTextView title;

  @NonNull
  public final IqraalyButton toPaymentButton;

  /**
   * Private and exposed only through getRoot(), which returns the view that bind was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Receives views that bind has already checked for null. The argument order must match the call
   * at the end of bind, because several neighbouring parameters share a type and a swap would
   * still compile.
   */
  private FragmentOrangeCashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView11,
      @NonNull AppCompatTextView appCompatImageView13, @NonNull AppCompatImageView appCompatImageView2,
      @NonNull AppCompatImageView appCompatImageView3, @NonNull AppCompatImageView appCompatImageView4,
      @NonNull AppCompatImageView backButton, @NonNull Guideline guideline5,
      @NonNull IqraalyTextView iqraalyTextView10, @NonNull IqraalyTextView iqraalyTextView11,
      @NonNull IqraalyTextView iqraalyTextView14, @NonNull ProgressBar loading,
      @NonNull IqraalyEditText numberEditText, @NonNull AppCompatTextView orangeCashDisclaimer,
      @NonNull IqraalyTextView planName, @NonNull IqraalyTextView planPrice,
      @NonNull IqraalyTextView text, @NonNull IqraalyTextView text2, @NonNull IqraalyTextView title,
      @NonNull IqraalyButton toPaymentButton) {
    this.rootView = rootView;
    this.appCompatImageView11 = appCompatImageView11;
    this.appCompatImageView13 = appCompatImageView13;
    this.appCompatImageView2 = appCompatImageView2;
    this.appCompatImageView3 = appCompatImageView3;
    this.appCompatImageView4 = appCompatImageView4;
    this.backButton = backButton;
    this.guideline5 = guideline5;
    this.iqraalyTextView10 = iqraalyTextView10;
    this.iqraalyTextView11 = iqraalyTextView11;
    this.iqraalyTextView14 = iqraalyTextView14;
    this.loading = loading;
    this.numberEditText = numberEditText;
    this.orangeCashDisclaimer = orangeCashDisclaimer;
    this.planName = planName;
    this.planPrice = planPrice;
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
  public static FragmentOrangeCashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root have no parent LayoutParams to
    // build, so they take effect only once the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrangeCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself rather than
    // the parent. Attaching, when asked for, happens on the next line.
    View root = inflater.inflate(R.layout.fragment_orange_cash, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflating and binding share one path, so a layout that inflates but lacks a view fails here
    // just as an external bind call would.
    return bind(root);
  }

  /**
   * Returns a binding only when all nineteen lookups succeed. Otherwise it throws, and never
   * returns null.
   */
  @NonNull
  public static FragmentOrangeCashBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // A break from this labelled block skips the return at its end and lands on the error code
    // below. At that point id still holds the id of the view that was not found.
    missingId: {
      // id is set before each lookup so that, at any break, it names the failing view. For
      // example, if only loading were missing, ten lookups would pass, id would equal
      // R.id.loading, and the message would end with that resource's full name.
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

      id = R.id.appCompatImageView3;
      AppCompatImageView appCompatImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView3 == null) {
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

      id = R.id.orange_cash_disclaimer;
      AppCompatTextView orangeCashDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (orangeCashDisclaimer == null) {
        break missingId;
      }

      id = R.id.planName;
      IqraalyTextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.planPrice;
      IqraalyTextView planPrice = ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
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
      IqraalyButton toPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (toPaymentButton == null) {
        break missingId;
      }

      // The cast runs only after every child is found. If rootView is not a ConstraintLayout, it
      // throws ClassCastException rather than the missing-view error.
      return new FragmentOrangeCashBinding((ConstraintLayout) rootView, appCompatImageView11,
          appCompatImageView13, appCompatImageView2, appCompatImageView3, appCompatImageView4,
          backButton, guideline5, iqraalyTextView10, iqraalyTextView11, iqraalyTextView14, loading,
          numberEditText, orangeCashDisclaimer, planName, planPrice, text, text2, title,
          toPaymentButton);
    }
    // getResourceName turns the numeric id into the package:type/entry form, so the message names
    // the view instead of giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is thrown here rather than returning null, which keeps the @NonNull promise on
    // bind and on both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
