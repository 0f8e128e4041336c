/*
 * Holds typed references to the fourteen child views of the fragment_pay_with_fawry layout, which
 * sit under a ConstraintLayout root. Both inflate overloads inflate that layout and pass the root
 * to bind. bind looks up each id in turn, then either builds the object through the private
 * constructor or throws on the first id it cannot find. Among the fields are two Material
 * TextInputLayouts, a TextInputEditText and a Guideline, alongside the text views and a button.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

/**
 * Final, with a private constructor, so bind is the only way to get an instance. Every field of an
 * instance is therefore a view that bind actually found.
 */
public final class FragmentPayWithFawryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView11;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final TextInputEditText editText;

  /**
   * A ConstraintLayout Guideline positions other views and draws nothing. It is still a required
   * lookup, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final IqraalyTextView iqraalyTextView10;

  @NonNull
  public final IqraalyTextView iqraalyTextView11;

  @NonNull
  public final IqraalyTextView iqraalyTextView12;

  @NonNull
  public final IqraalyTextView iqraalyTextView14;

  @NonNull
  public final IqraalyTextView planName;

  @NonNull
  public final IqraalyTextView planPrice;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputLayout2;

  @NonNull
  public final IqraalyTextView title;

  @NonNull
  public final IqraalyButton toPaymentButton;

  /**
   * Arguments match by position. The six consecutive IqraalyTextView parameters, from
   * iqraalyTextView10 to planPrice, would still compile if two were swapped, and each field would
   * then hold the wrong view.
   */
  private FragmentPayWithFawryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView11, @NonNull AppCompatImageView backButton,
      @NonNull TextInputEditText editText, @NonNull Guideline guideline5,
      @NonNull IqraalyTextView iqraalyTextView10, @NonNull IqraalyTextView iqraalyTextView11,
      @NonNull IqraalyTextView iqraalyTextView12, @NonNull IqraalyTextView iqraalyTextView14,
      @NonNull IqraalyTextView planName, @NonNull IqraalyTextView planPrice,
      @NonNull TextInputLayout textInputLayout, @NonNull TextInputLayout textInputLayout2,
      @NonNull IqraalyTextView title, @NonNull IqraalyButton toPaymentButton) {
    this.rootView = rootView;
    this.appCompatImageView11 = appCompatImageView11;
    this.backButton = backButton;
    this.editText = editText;
    this.guideline5 = guideline5;
    this.iqraalyTextView10 = iqraalyTextView10;
    this.iqraalyTextView11 = iqraalyTextView11;
    this.iqraalyTextView12 = iqraalyTextView12;
    this.iqraalyTextView14 = iqraalyTextView14;
    this.planName = planName;
    this.planPrice = planPrice;
    this.textInputLayout = textInputLayout;
    this.textInputLayout2 = textInputLayout2;
    this.title = title;
    this.toPaymentButton = toPaymentButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayWithFawryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayWithFawryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is the layout root, not parent. parent is passed
    // so the root's layout attributes are read. When attachToParent is set, the root is added by
    // hand below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_pay_with_fawry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The other binding in this package also looks up back_button and title. Each search is confined
   * to the rootView it is given, so a shared id resolves to a different view in each binding.
   */
  @NonNull
  public static FragmentPayWithFawryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any missing view breaks out to the throw below. id then holds the first failing id in lookup
    // order, for example "com.selrario.iqraaly:id/editText".
    missingId: {
      id = R.id.appCompatImageView11;
      AppCompatImageView appCompatImageView11 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView11 == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.editText;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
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

      id = R.id.iqraalyTextView12;
      IqraalyTextView iqraalyTextView12 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView12 == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView14;
      IqraalyTextView iqraalyTextView14 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView14 == null) {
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

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout2 == null) {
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

      // The cast requires the layout's root element to be a ConstraintLayout. A different root
      // class throws ClassCastException even after every lookup has succeeded.
      return new FragmentPayWithFawryBinding((ConstraintLayout) rootView, appCompatImageView11,
          backButton, editText, guideline5, iqraalyTextView10, iqraalyTextView11, iqraalyTextView12, iqraalyTextView14,
          planName, planPrice, textInputLayout, textInputLayout2, title,
          toPaymentButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the qualified name of the failing id, so it shows directly which
    // required view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
