/*
 * Binds the category_item layout, giving typed access to a loading image, an icon and an
 * IqraalyTextView title under a ConstraintLayout root. bind resolves these three in order and
 * throws with the resource name of the first missing one; both inflate overloads end in bind.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class CategoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView categoryLoadingImageView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final IqraalyTextView title;

  private CategoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView categoryLoadingImageView, @NonNull ImageView icon,
      @NonNull IqraalyTextView title) {
    this.rootView = rootView;
    this.categoryLoadingImageView = categoryLoadingImageView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below, which needs a non-null parent when the flag is
    // true.
    View root = inflater.inflate(R.layout.category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each ID is stored in id before its lookup; if the icon is missing, id is R.id.icon when
      // the break runs and the message names it.
      id = R.id.category_loading_imageView;
      ImageView categoryLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (categoryLoadingImageView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      IqraalyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CategoryItemBinding((ConstraintLayout) rootView, categoryLoadingImageView, icon,
          title);
    }
    // getResourceName gives the package-qualified name of the ID, which is what the exception
    // reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
