/*
 * Binds the new_card_collection layout: a ConstraintLayout root holding four cover images, a
 * horizontal and a vertical guideline, and a loading image. The inflate overloads create the tree
 * and pass it to bind. bind resolves the children in a fixed order and returns a binding only when
 * each one is present. A missing child makes it throw with that child's resource name, and the
 * root is exposed both through getRoot and as imageContainer.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;

public final class NewCardCollectionBinding implements ViewBinding {
  /**
   * Also stored in imageContainer; both fields hold the same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookCover1;

  @NonNull
  public final ImageView bookCover2;

  @NonNull
  public final ImageView bookCover3;

  @NonNull
  public final ImageView bookCover4;

  /**
   * The guidelines are required just like the images: a layout without either one makes bind
   * throw.
   */
  @NonNull
  public final Guideline guidelineHor;

  @NonNull
  public final Guideline guidelineVer;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final ImageView itemLibraryLoadingImageView;

  private NewCardCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bookCover1, @NonNull ImageView bookCover2, @NonNull ImageView bookCover3,
      @NonNull ImageView bookCover4, @NonNull Guideline guidelineHor,
      @NonNull Guideline guidelineVer, @NonNull ConstraintLayout imageContainer,
      @NonNull ImageView itemLibraryLoadingImageView) {
    this.rootView = rootView;
    this.bookCover1 = bookCover1;
    this.bookCover2 = bookCover2;
    this.bookCover3 = bookCover3;
    this.bookCover4 = bookCover4;
    this.guidelineHor = guidelineHor;
    this.guidelineVer = guidelineVer;
    this.imageContainer = imageContainer;
    this.itemLibraryLoadingImageView = itemLibraryLoadingImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewCardCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewCardCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent passed here only supplies LayoutParams; attaching happens below, so the returned
    // view is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.new_card_collection, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewCardCollectionBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.book_cover1;
      ImageView bookCover1 = ViewBindings.findChildViewById(rootView, id);
      if (bookCover1 == null) {
        break missingId;
      }

      id = R.id.book_cover2;
      ImageView bookCover2 = ViewBindings.findChildViewById(rootView, id);
      if (bookCover2 == null) {
        break missingId;
      }

      id = R.id.book_cover3;
      ImageView bookCover3 = ViewBindings.findChildViewById(rootView, id);
      if (bookCover3 == null) {
        break missingId;
      }

      id = R.id.book_cover4;
      ImageView bookCover4 = ViewBindings.findChildViewById(rootView, id);
      if (bookCover4 == null) {
        break missingId;
      }

      id = R.id.guideline_hor;
      Guideline guidelineHor = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHor == null) {
        break missingId;
      }

      id = R.id.guideline_ver;
      Guideline guidelineVer = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVer == null) {
        break missingId;
      }

      // The root is cast, not looked up, because the ID search covers only descendants; a root
      // that is not a ConstraintLayout throws ClassCastException here, before the loading image is
      // checked.
      ConstraintLayout imageContainer = (ConstraintLayout) rootView;

      // Example: if only this view is missing, the four covers and both guidelines are found
      // first, then the exception names R.id.item_library_loading_imageView.
      id = R.id.item_library_loading_imageView;
      ImageView itemLibraryLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemLibraryLoadingImageView == null) {
        break missingId;
      }

      return new NewCardCollectionBinding((ConstraintLayout) rootView, bookCover1, bookCover2,
          bookCover3, bookCover4, guidelineHor, guidelineVer, imageContainer,
          itemLibraryLoadingImageView);
    }
    // Only a break reaches here; id is the failed lookup, converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
