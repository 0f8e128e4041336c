/*
 * Wraps the home_categories_item layout and keeps typed references to its cover, image and title
 * views. Both inflate overloads build the view tree and pass it to bind. bind looks up each
 * required child and either returns a binding or throws. The root FrameLayout also serves as
 * bookItemContainer, so those two fields hold the same object.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class HomeCategoriesItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bookItemContainer;

  @NonNull
  public final CircleImageView categoryCover;

  @NonNull
  public final ImageView categoryImageView;

  @NonNull
  public final IqraalyTextView categoryTitle;

  /**
   * Private, so instances only come from bind after every lookup has succeeded, which keeps each
   * field non-null.
   */
  private HomeCategoriesItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bookItemContainer, @NonNull CircleImageView categoryCover,
      @NonNull ImageView categoryImageView, @NonNull IqraalyTextView categoryTitle) {
    this.rootView = rootView;
    this.bookItemContainer = bookItemContainer;
    this.categoryCover = categoryCover;
    this.categoryImageView = categoryImageView;
    this.categoryTitle = categoryTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCategoriesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCategoriesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is fixed to false here, so parent only supplies layout params; attaching happens
    // by hand below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.home_categories_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCategoriesItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first view not found;
    // for example, a missing category_imageView ends the search before category_title is tried.
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any missing-view check.
      FrameLayout bookItemContainer = (FrameLayout) rootView;

      id = R.id.category_cover;
      CircleImageView categoryCover = ViewBindings.findChildViewById(rootView, id);
      if (categoryCover == null) {
        break missingId;
      }

      id = R.id.category_imageView;
      ImageView categoryImageView = ViewBindings.findChildViewById(rootView, id);
      if (categoryImageView == null) {
        break missingId;
      }

      id = R.id.category_title;
      IqraalyTextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      return new HomeCategoriesItemBinding((FrameLayout) rootView, bookItemContainer, categoryCover,
          categoryImageView, categoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
