/*
 * Binds the book_card_item_library layout, a CardView root containing author and title texts, a
 * cover ImageView, a Guideline, a download icon, a downloading FrameLayout and a paid ImageView.
 * Bind checks six children by id in field order and throws a NullPointerException naming the first
 * absent one. The bookItemContainer field is the root itself. Both inflate overloads pass through
 * bind, so an instance has all eight view fields filled.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class BookCardItemLibraryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final IqraalyTextView author;

  @NonNull
  public final ImageView bookCover;

  /**
   * Holds the root CardView, the same object that getRoot returns.
   */
  @NonNull
  public final CardView bookItemContainer;

  @NonNull
  public final IqraalyTextView bookTitle;

  @NonNull
  public final Guideline cardBookInfo;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final FrameLayout downloadingFrame;

  @NonNull
  public final ImageView paid;

  private BookCardItemLibraryBinding(@NonNull CardView rootView, @NonNull IqraalyTextView author,
      @NonNull ImageView bookCover, @NonNull CardView bookItemContainer,
      @NonNull IqraalyTextView bookTitle, @NonNull Guideline cardBookInfo,
      @NonNull ImageView downloadIcon, @NonNull FrameLayout downloadingFrame,
      @NonNull ImageView paid) {
    this.rootView = rootView;
    this.author = author;
    this.bookCover = bookCover;
    this.bookItemContainer = bookItemContainer;
    this.bookTitle = bookTitle;
    this.cardBookInfo = cardBookInfo;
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
  public static BookCardItemLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookCardItemLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by hand, so a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.book_card_item_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookCardItemLibraryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The order is author, book_cover, book_title, card_book_info, download_icon,
    // downloading_frame, paid. For example, a layout lacking only downloading_frame gets past five
    // lookups and reports downloading_frame.
    missingId: {
      id = R.id.author;
      IqraalyTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.book_cover;
      ImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      // Set by casting the root rather than searching, so this field cannot trigger the
      // missing-view error. A root that is not a CardView throws ClassCastException here.
      CardView bookItemContainer = (CardView) rootView;

      id = R.id.book_title;
      IqraalyTextView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.card_book_info;
      // The Guideline is found by id like any other view under the root, so it must exist
      // somewhere in the inflated hierarchy.
      Guideline cardBookInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardBookInfo == null) {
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

      // The root appears twice in this call, as the private root and as bookItemContainer, so both
      // fields share one CardView.
      return new BookCardItemLibraryBinding((CardView) rootView, author, bookCover,
          bookItemContainer, bookTitle, cardBookInfo, downloadIcon, downloadingFrame, paid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
