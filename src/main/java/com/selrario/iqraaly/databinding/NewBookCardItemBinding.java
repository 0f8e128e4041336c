/*
 * Wraps the new_book_card_item layout, whose root is a ConstraintLayout. It exposes the cover,
 * book name, author, rating bar with its text, a loading image and a paid icon. Callers either
 * inflate the layout, optionally under a parent, or bind a tree that already exists. bind looks up
 * eight children by ID in a set order and returns a binding only when all of them exist; otherwise
 * it throws, naming the first absent ID.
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

public final class NewBookCardItemBinding implements ViewBinding {
  /**
   * Outermost layout, returned by getRoot; bookItemContainer is a different view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IqraalyTextView authorName;

  @NonNull
  public final ImageView bookCardLoading;

  @NonNull
  public final ShapeableImageView bookCoverRound;

  /**
   * Found by ID beneath the root, so it is a distinct inner layout rather than the root cast under
   * another name.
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

  private NewBookCardItemBinding(@NonNull ConstraintLayout rootView,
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
  public static NewBookCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewBookCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies LayoutParams; passing false keeps the returned view as the
    // card root that bind expects.
    View root = inflater.inflate(R.layout.new_book_card_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById never matches rootView itself, so if book_item_container were set on the
   * root instead of a child, this method would throw.
   */
  @NonNull
  public static NewBookCardItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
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

      // If this lookup fails, id is R.id.book_item_container, and author_name, book_card_loading
      // and book_cover_round have already been found.
      id = R.id.book_item_container;
      ConstraintLayout bookItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookItemContainer == null) {
        break missingId;
      }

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

      // The root is cast only here, after all children are found; a root that is not a
      // ConstraintLayout but has every child therefore throws ClassCastException at this point.
      return new NewBookCardItemBinding((ConstraintLayout) rootView, authorName, bookCardLoading,
          bookCoverRound, bookItemContainer, bookName, bookRating, paidIcon, rateText);
    }
    // Reached only by a break; id still holds the lookup that failed, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
