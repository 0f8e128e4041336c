/*
 * Wraps an inflated saved_cards_wallets_item layout and exposes its three required children as
 * final typed fields. Callers either use an inflate overload, which inflates the layout and then
 * delegates to bind, or pass an existing view straight to bind. bind resolves every child before
 * it constructs the object, so a returned instance never holds a null field. A layout that lacks
 * any of the three IDs fails immediately.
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

public final class SavedCardsWalletsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IqraalyTextView cardName;

  @NonNull
  public final AppCompatImageView operatorImage;

  @NonNull
  public final RadioButton radioButton;

  private SavedCardsWalletsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IqraalyTextView cardName, @NonNull AppCompatImageView operatorImage,
      @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.cardName = cardName;
    this.operatorImage = operatorImage;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SavedCardsWalletsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavedCardsWalletsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view to it. Attachment happens separately, so the returned view is always
    // the layout's own root. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.saved_cards_wallets_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavedCardsWalletsItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.card_name;
      IqraalyTextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.operator_image;
      AppCompatImageView operatorImage = ViewBindings.findChildViewById(rootView, id);
      if (operatorImage == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // a caller passes a child view instead of the layout's root.
      return new SavedCardsWalletsItemBinding((ConstraintLayout) rootView, cardName, operatorImage,
          radioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
