/*
 * Binds the tpay_oprator_item layout, a ConstraintLayout holding an image, a text view and a
 * RadioButton, to typed fields. Callers go through inflate, which builds the view tree and
 * optionally attaches it, then bind. bind looks each child up by id and either returns a fully
 * filled binding or throws, naming the first child it could not find.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class TpayOpratorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView operatorImage;

  @NonNull
  public final IqraalyTextView operatorName;

  @NonNull
  public final RadioButton radioButton;

  private TpayOpratorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView operatorImage, @NonNull IqraalyTextView operatorName,
      @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.operatorImage = operatorImage;
    this.operatorName = operatorName;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpayOpratorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater generates no parent layout params for the root, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpayOpratorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tpay_oprator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpayOpratorItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.operator_image;
      // The search covers only what lies below rootView, never rootView itself. A match of another
      // class fails this assignment with ClassCastException.
      AppCompatImageView operatorImage = ViewBindings.findChildViewById(rootView, id);
      if (operatorImage == null) {
        break missingId;
      }

      id = R.id.operator_name;
      IqraalyTextView operatorName = ViewBindings.findChildViewById(rootView, id);
      if (operatorName == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new TpayOpratorItemBinding((ConstraintLayout) rootView, operatorImage, operatorName,
          radioButton);
    }
    // getResourceName gives the package:type/entry form, so an absent radioButton yields a message
    // ending in id/radioButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
