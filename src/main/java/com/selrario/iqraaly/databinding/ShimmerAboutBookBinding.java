/*
 * Binds the shimmer_about_book layout: a FrameLayout root plus two required children, a
 * FrameLayout found by home_fragments_container and a LinearLayout found by the ID root. bind
 * checks both before constructing, so neither field can be null.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;

public final class ShimmerAboutBookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout homeFragmentsContainer;

  /**
   * Not the same view as getRoot(). This field is the child whose ID is root, while getRoot()
   * returns the outer FrameLayout held in rootView.
   */
  @NonNull
  public final LinearLayout root;

  private ShimmerAboutBookBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout homeFragmentsContainer, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.homeFragmentsContainer = homeFragmentsContainer;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerAboutBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerAboutBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This local root is the inflated outer FrameLayout. It is unrelated to the public root field,
    // which bind fills with a child view.
    View root = inflater.inflate(R.layout.shimmer_about_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerAboutBookBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.home_fragments_container;
      FrameLayout homeFragmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeFragmentsContainer == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      return new ShimmerAboutBookBinding((FrameLayout) rootView, homeFragmentsContainer, root);
    }
    // If the home_fragments_container lookup fails, id still equals that ID. The LinearLayout
    // lookup is then never tried, and the message names home_fragments_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
