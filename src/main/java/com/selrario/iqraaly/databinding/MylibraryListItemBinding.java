/*
 * Binds the children of the mylibrary_list_item layout, whose root is a CardView, to final fields.
 * Callers then reach the title, author, five cover images, download icon and frame, image
 * container and paid marker without repeated lookups. Both inflate overloads build the view tree
 * and hand it to bind. bind resolves each child by ID in a fixed order and creates the instance
 * only when every one is found. The first missing child ends the call with an exception that names
 * its ID.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.EmphasisIqraalyTextView;

public final class MylibraryListItemBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bookItemContainer holds this same object, so
   * the two fields always refer to one view.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final EmphasisIqraalyTextView author;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final ImageView bookCover1;

  @NonNull
  public final ImageView bookCover2;

  @NonNull
  public final ImageView bookCover3;

  @NonNull
  public final ImageView bookCover4;

  /**
   * Not a separate child: bind fills it by casting the root, so anything done to it is done to
   * getRoot() as well.
   */
  @NonNull
  public final CardView bookItemContainer;

  @NonNull
  public final EmphasisIqraalyTextView bookTitle;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final FrameLayout downloadingFrame;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final ImageView paid;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the constructor just stores the references.
   */
  private MylibraryListItemBinding(@NonNull CardView rootView, @NonNull EmphasisIqraalyTextView author,
      @NonNull ImageView bookCover, @NonNull ImageView bookCover1, @NonNull ImageView bookCover2,
      @NonNull ImageView bookCover3, @NonNull ImageView bookCover4,
      @NonNull CardView bookItemContainer, @NonNull EmphasisIqraalyTextView bookTitle,
      @NonNull ImageView downloadIcon, @NonNull FrameLayout downloadingFrame,
      @NonNull LinearLayout imageContainer, @NonNull ImageView paid) {
    this.rootView = rootView;
    this.author = author;
    this.bookCover = bookCover;
    this.bookCover1 = bookCover1;
    this.bookCover2 = bookCover2;
    this.bookCover3 = bookCover3;
    this.bookCover4 = bookCover4;
    this.bookItemContainer = bookItemContainer;
    this.bookTitle = bookTitle;
    this.downloadIcon = downloadIcon;
    this.downloadingFrame = downloadingFrame;
    this.imageContainer = imageContainer;
    this.paid = paid;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes have no container to turn them into
   * LayoutParams, and the view is left detached.
   */
  @NonNull
  public static MylibraryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MylibraryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when a parent is given, so the parent only supplies LayoutParams;
    // inflating with true would return the parent rather than the item root, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.mylibrary_list_item, parent, false);
    // Precondition: attachToParent true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches only beneath rootView, so the root itself is never matched by ID;
   * its fields come from casts, which throw ClassCastException if the root is not a CardView.
   */
  @NonNull
  public static MylibraryListItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.author;
      EmphasisIqraalyTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.book_cover;
      ImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_cover1;
      ImageView bookCover1 = ViewBindings.findChildViewById(rootView, id);
      if (bookCover1 == null) {
        break missingId;
      }

      // Example: if the layout lacks book_cover2, the lookups for author, book_cover and
      // book_cover1 succeed, the block is left with id = R.id.book_cover2, and the exception
      // message names that resource.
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

      // This cast runs before the book_title check, so a root that is not a CardView fails here
      // even if later children are also missing.
      CardView bookItemContainer = (CardView) rootView;

      id = R.id.book_title;
      EmphasisIqraalyTextView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.download_icon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.downloading_frame;
      FrameLayout downloadingFrame = ViewBindings.findChildViewById(rootView, id);
      if (downloadingFrame == null) {
        break missingId;
      }

      id = R.id.image_container;
      LinearLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.paid;
      ImageView paid = ViewBindings.findChildViewById(rootView, id);
      if (paid == null) {
        break missingId;
      }

      return new MylibraryListItemBinding((CardView) rootView, author, bookCover, bookCover1,
          bookCover2, bookCover3, bookCover4, bookItemContainer, bookTitle, downloadIcon,
          downloadingFrame, imageContainer, paid);
    }
    // Reached only through a break, with id still holding the lookup that returned null;
    // getResourceName turns it into the readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
