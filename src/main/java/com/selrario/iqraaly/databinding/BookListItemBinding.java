/*
 * Binds the book_list_item layout, a CardView root holding author and title
 * EmphasisIqraalyTextViews, cover and loader ImageViews, a download icon, a downloading
 * FrameLayout and a paid ImageView. Bind looks up seven children in field order and stops at the
 * first absent one with a NullPointerException naming its id. The bookItemContainer field is taken
 * from the root. Inflation always ends in bind, so every field of a returned binding is non-null.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.EmphasisIqraalyTextView;

public final class BookListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final EmphasisIqraalyTextView author;

  @NonNull
  public final ImageView bookCover;

  /**
   * Refers to the root CardView itself, so it is identical to the value getRoot returns.
   */
  @NonNull
  public final CardView bookItemContainer;

  @NonNull
  public final ImageView bookItemLoaderImageView;

  @NonNull
  public final EmphasisIqraalyTextView bookTitle;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final FrameLayout downloadingFrame;

  @NonNull
  public final ImageView paid;

  private BookListItemBinding(@NonNull CardView rootView, @NonNull EmphasisIqraalyTextView author,
      @NonNull ImageView bookCover, @NonNull CardView bookItemContainer,
      @NonNull ImageView bookItemLoaderImageView, @NonNull EmphasisIqraalyTextView bookTitle,
      @NonNull ImageView downloadIcon, @NonNull FrameLayout downloadingFrame,
      @NonNull ImageView paid) {
    this.rootView = rootView;
    this.author = author;
    this.bookCover = bookCover;
    this.bookItemContainer = bookItemContainer;
    this.bookItemLoaderImageView = bookItemLoaderImageView;
    this.bookTitle = bookTitle;
    this.downloadIcon = downloadIcon;
    this.downloadingFrame = downloadingFrame;
    this.paid = paid;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as the parent means the root's layout_* attributes are not applied as layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached so the parent only shapes layout params. The explicit addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.book_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The order is author, book_cover, book_item_loader_imageView, book_title, download_icon,
    // downloading_frame, paid. If author and book_title are both absent, only author is named,
    // because the block exits on the first failure.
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

      // Obtained by casting the root, so it is never looked up and never reported missing. A
      // non-CardView root throws ClassCastException here, after author and book_cover are found.
      CardView bookItemContainer = (CardView) rootView;

      id = R.id.book_item_loader_imageView;
      ImageView bookItemLoaderImageView = ViewBindings.findChildViewById(rootView, id);
      if (bookItemLoaderImageView == null) {
        break missingId;
      }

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

      id = R.id.paid;
      ImageView paid = ViewBindings.findChildViewById(rootView, id);
      if (paid == null) {
        break missingId;
      }

      // The same CardView goes in as both root and bookItemContainer.
      return new BookListItemBinding((CardView) rootView, author, bookCover, bookItemContainer,
          bookItemLoaderImageView, bookTitle, downloadIcon, downloadingFrame, paid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
