/*
 * Binds the book_card_item layout: a ConstraintLayout root holding author and book name texts, a
 * loading ImageView, a ShapeableImageView cover, a rating bar, a paid icon and a rating text. Bind
 * searches seven children by id in field order and exits at the first one it cannot find, throwing
 * a NullPointerException with that id's resource name. The bookItemContainer field is the root
 * itself. A returned binding therefore has all eight view fields set, and getRoot returns the same
 * ConstraintLayout as bookItemContainer.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class BookCardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IqraalyTextView authorName;

  @NonNull
  public final ImageView bookCardLoading;

  @NonNull
  public final ShapeableImageView bookCoverRound;

  /**
   * Refers to the root ConstraintLayout, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout bookItemContainer;

  @NonNull
  public final IqraalyTextView bookName;

  @NonNull
  public final AppCompatRatingBar bookRating;

  @NonNull
  public final ImageView paidIcon;

  @NonNull
  public final IqraalyTextView rateText;

  private BookCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IqraalyTextView authorName, @NonNull ImageView bookCardLoading,
      @NonNull ShapeableImageView bookCoverRound, @NonNull ConstraintLayout bookItemContainer,
      @NonNull IqraalyTextView bookName, @NonNull AppCompatRatingBar bookRating,
      @NonNull ImageView paidIcon, @NonNull IqraalyTextView rateText) {
    this.rootView = rootView;
    this.authorName = authorName;
    this.bookCardLoading = bookCardLoading;
    this.bookCoverRound = bookCoverRound;
    this.bookItemContainer = bookItemContainer;
    this.bookName = bookName;
    this.bookRating = bookRating;
    this.paidIcon = paidIcon;
    this.rateText = rateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params derived from its layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the parent only provides layout params. Attaching is
    // left to addView below, which throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.book_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookCardItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The order is author_name, book_card_loading, book_cover_round, book_name, book_rating,
    // paid_icon, rate_text. If book_rating is absent, id holds R.id.book_rating on exit, and
    // paid_icon and rate_text are never searched.
    missingId: {
      id = R.id.author_name;
      IqraalyTextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.book_card_loading;
      ImageView bookCardLoading = ViewBindings.findChildViewById(rootView, id);
      if (bookCardLoading == null) {
        break missingId;
      }

      id = R.id.book_cover_round;
      ShapeableImageView bookCoverRound = ViewBindings.findChildViewById(rootView, id);
      if (bookCoverRound == null) {
        break missingId;
      }

      // Taken from the root by cast, not by lookup, so a missing id is never reported for it. A
      // non-ConstraintLayout root throws ClassCastException here after the first three lookups.
      ConstraintLayout bookItemContainer = (ConstraintLayout) rootView;

      id = R.id.book_name;
      IqraalyTextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.book_rating;
      AppCompatRatingBar bookRating = ViewBindings.findChildViewById(rootView, id);
      if (bookRating == null) {
        break missingId;
      }

      id = R.id.paid_icon;
      ImageView paidIcon = ViewBindings.findChildViewById(rootView, id);
      if (paidIcon == null) {
        break missingId;
      }

      id = R.id.rate_text;
      IqraalyTextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      // The root is cast again and passed alongside bookItemContainer, so both arguments are the
      // same ConstraintLayout.
      return new BookCardItemBinding((ConstraintLayout) rootView, authorName, bookCardLoading,
          bookCoverRound, bookItemContainer, bookName, bookRating, paidIcon, rateText);
    }
    // The numeric id from the failed lookup becomes its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
