/*
 * Binds the card_collection layout: four book cover images, two Guideline views, a loading image,
 * and the root ConstraintLayout, which is also exposed as imageContainer. The inflate overloads
 * produce the tree and delegate to bind, which looks up seven children by ID in order and throws a
 * NullPointerException naming the first one missing. Every field is final and set once in the
 * private constructor.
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

public final class CardCollectionBinding implements ViewBinding {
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
   * A Guideline is a ConstraintLayout helper view, but it still carries an ID and must exist under
   * the root for bind to succeed.
   */
  @NonNull
  public final Guideline guidelineHor;

  @NonNull
  public final Guideline guidelineVer;

  /**
   * Same object as rootView; it is not looked up as a child.
   */
  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final ImageView itemLibraryLoadingImageView;

  private CardCollectionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bookCover1,
      @NonNull ImageView bookCover2, @NonNull ImageView bookCover3, @NonNull ImageView bookCover4,
      @NonNull Guideline guidelineHor, @NonNull Guideline guidelineVer,
      @NonNull ConstraintLayout imageContainer, @NonNull ImageView itemLibraryLoadingImageView) {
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
  public static CardCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here; attaching happens through addView so that bind
    // always receives the inflated root.
    View root = inflater.inflate(R.layout.card_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardCollectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The four cover lookups run one after another; the first missing one ends the block, so
      // later covers are not checked.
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
      // A view with this ID that is not a Guideline makes the assignment throw ClassCastException
      // instead of taking the break.
      Guideline guidelineHor = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHor == null) {
        break missingId;
      }

      id = R.id.guideline_ver;
      Guideline guidelineVer = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVer == null) {
        break missingId;
      }

      // findChildViewById skips the root, so the root is cast directly as the container; it cannot
      // be missing, and id is not changed for it.
      ConstraintLayout imageContainer = (ConstraintLayout) rootView;

      id = R.id.item_library_loading_imageView;
      ImageView itemLibraryLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemLibraryLoadingImageView == null) {
        break missingId;
      }

      // Reaching here means all seven lookups passed; the cast can still fail if the root is not a
      // ConstraintLayout.
      return new CardCollectionBinding((ConstraintLayout) rootView, bookCover1, bookCover2,
          bookCover3, bookCover4, guidelineHor, guidelineVer, imageContainer,
          itemLibraryLoadingImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
