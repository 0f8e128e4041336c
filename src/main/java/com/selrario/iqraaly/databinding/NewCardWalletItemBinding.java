/*
 * Binds the new_card_wallet_item layout, a ConstraintLayout root holding a radio button and an
 * operator image. Both inflate overloads pass the created tree to bind. bind requires both
 * children and throws naming the first one it cannot find.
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

public final class NewCardWalletItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton newCardRadioButton;

  @NonNull
  public final AppCompatImageView operatorImage;

  private NewCardWalletItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton newCardRadioButton, @NonNull AppCompatImageView operatorImage) {
    this.rootView = rootView;
    this.newCardRadioButton = newCardRadioButton;
    this.operatorImage = operatorImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewCardWalletItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewCardWalletItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only supplies LayoutParams; adding to it is done separately below.
    View root = inflater.inflate(R.layout.new_card_wallet_item, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewCardWalletItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.newCardRadioButton;
      RadioButton newCardRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (newCardRadioButton == null) {
        break missingId;
      }

      id = R.id.operator_image;
      AppCompatImageView operatorImage = ViewBindings.findChildViewById(rootView, id);
      if (operatorImage == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new NewCardWalletItemBinding((ConstraintLayout) rootView, newCardRadioButton,
          operatorImage);
    }
    // Reached by a break, with id naming whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
