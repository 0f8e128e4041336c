/*
 * Binds the operator-choice layout: a ConstraintLayout root with a close-button image, a text view
 * and a NestedRadioGroup. inflate builds the tree from R.layout.fragment_tpay_operators, and bind
 * checks the three children in order. bind throws NullPointerException with the resource name of
 * the first absent child. Otherwise it returns a holder whose getRoot is the cast root.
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
import com.selrario.iqraaly.customviews.IqraalyTextView;

import uz.jamshid.libarary.NestedRadioGroup;

public final class FragmentTpayOperatorsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final IqraalyTextView iqraalyTextView13;

  /**
   * The binding only keeps this reference to the NestedRadioGroup and adds no listeners or options
   * to it.
   */
  @NonNull
  public final NestedRadioGroup radioViewGroup;

  private FragmentTpayOperatorsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull IqraalyTextView iqraalyTextView13,
      @NonNull NestedRadioGroup radioViewGroup) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.iqraalyTextView13 = iqraalyTextView13;
    this.radioViewGroup = radioViewGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTpayOperatorsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so root layout params from the layout file are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTpayOperatorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching happens below and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tpay_operators, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTpayOperatorsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If, say, close_button and radioViewGroup were both absent, the break after the first lookup
    // leaves id at close_button, so only that name appears in the message.
    missingId: {
      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView13;
      IqraalyTextView iqraalyTextView13 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView13 == null) {
        break missingId;
      }

      id = R.id.radioViewGroup;
      NestedRadioGroup radioViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioViewGroup == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a ConstraintLayout.
      return new FragmentTpayOperatorsBinding((ConstraintLayout) rootView, closeButton,
          iqraalyTextView13, radioViewGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
