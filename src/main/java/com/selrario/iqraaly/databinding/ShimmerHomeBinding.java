/*
 * Binds the shimmer_home layout: a ConstraintLayout root and four required children, two
 * ShapeableImageViews (card1, card2) and two plain Views (card3, headerView). bind resolves them
 * in that order and stops at the first absent ID, throwing a NullPointerException named after it.
 * Otherwise every field is set once through the private constructor.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.selrario.iqraaly.R;

public final class ShimmerHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView card1;

  @NonNull
  public final ShapeableImageView card2;

  /**
   * Typed as plain View, so any widget class with the ID card3 satisfies the lookup. Only card1
   * and card2 must be ShapeableImageView.
   */
  @NonNull
  public final View card3;

  @NonNull
  public final View headerView;

  private ShimmerHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView card1, @NonNull ShapeableImageView card2, @NonNull View card3,
      @NonNull View headerView) {
    this.rootView = rootView;
    this.card1 = card1;
    this.card2 = card2;
    this.card3 = card3;
    this.headerView = headerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_home, parent, false);
    // Inflation already had parent available for layout params. Adding the view here, rather than
    // through the inflater, keeps the inflated root as the value passed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.card1;
      ShapeableImageView card1 = ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.card2;
      ShapeableImageView card2 = ViewBindings.findChildViewById(rootView, id);
      if (card2 == null) {
        break missingId;
      }

      id = R.id.card3;
      View card3 = ViewBindings.findChildViewById(rootView, id);
      if (card3 == null) {
        break missingId;
      }

      id = R.id.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      // Runs only when card1 through headerView were all found. A root that is not a
      // ConstraintLayout still throws ClassCastException here, even though every child was found.
      return new ShimmerHomeBinding((ConstraintLayout) rootView, card1, card2, card3, headerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
