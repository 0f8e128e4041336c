/*
 * Wraps the gender_pop_up layout, whose LinearLayout root holds two text views exposed as the
 * non-null fields female and male. Both inflate overloads end in bind, which finds each view by id
 * and either builds the binding or throws, naming the first view it could not find.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class GenderPopUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IqraalyTextView female;

  @NonNull
  public final IqraalyTextView male;

  private GenderPopUpBinding(@NonNull LinearLayout rootView, @NonNull IqraalyTextView female,
      @NonNull IqraalyTextView male) {
    this.rootView = rootView;
    this.female = female;
    this.male = male;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenderPopUpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent nothing is attached, so the caller must add getRoot() wherever the view is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenderPopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gender_pop_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenderPopUpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If female is missing, id still holds its id when the block is left, so male is never looked
    // up and the error names female.
    missingId: {
      id = R.id.female;
      IqraalyTextView female = ViewBindings.findChildViewById(rootView, id);
      if (female == null) {
        break missingId;
      }

      id = R.id.male;
      IqraalyTextView male = ViewBindings.findChildViewById(rootView, id);
      if (male == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups, so a root of another type throws
      // ClassCastException here.
      return new GenderPopUpBinding((LinearLayout) rootView, female, male);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
