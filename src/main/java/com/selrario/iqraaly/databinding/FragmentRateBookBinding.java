/*
 * Holds typed references to the views of the book-rating screen, which is inflated from
 * R.layout.fragment_rate_book, so callers don't have to look views up by id again. inflate builds
 * the view tree and passes it to bind, and bind can also be called on its own for a tree inflated
 * elsewhere. bind finds each required child by id, checks it, and hands them all to the private
 * constructor. If any id has no matching view, bind throws a NullPointerException that names the
 * id, and no partly filled object is ever returned. The root FrameLayout is kept twice: privately
 * as rootView for getRoot, and publicly as root.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;

/**
 * Instances come only from bind, which checks every lookup, and each field is final, so every
 * public field is set once and is never null.
 */
public final class FragmentRateBookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final AppCompatImageView bookCoverLarge;

  @NonNull
  public final AppCompatImageView cancel;

  @NonNull
  public final IqraalyEditText comment;

  @NonNull
  public final IqraalyTextView iqraalyTextView;

  @NonNull
  public final CardView materialCardView;

  @NonNull
  public final IqraalyButton rateBook;

  @NonNull
  public final IqraalyTextView rateBookTV;

  @NonNull
  public final AppCompatRatingBar ratingBarBook;

  @NonNull
  public final AppCompatRatingBar ratingBarNarrator;

  @NonNull
  public final IqraalyTextView ratingNarratorTV;

  /**
   * Refers to the same object as rootView, because bind casts the one root view for both; callers
   * can reach it by this name or through getRoot.
   */
  @NonNull
  public final FrameLayout root;

  private FragmentRateBookBinding(@NonNull FrameLayout rootView, @NonNull ImageView bookCover,
      @NonNull AppCompatImageView bookCoverLarge, @NonNull AppCompatImageView cancel,
      @NonNull IqraalyEditText comment, @NonNull IqraalyTextView iqraalyTextView,
      @NonNull CardView materialCardView, @NonNull IqraalyButton rateBook,
      @NonNull IqraalyTextView rateBookTV, @NonNull AppCompatRatingBar ratingBarBook,
      @NonNull AppCompatRatingBar ratingBarNarrator, @NonNull IqraalyTextView ratingNarratorTV,
      @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.bookCoverLarge = bookCoverLarge;
    this.cancel = cancel;
    this.comment = comment;
    this.iqraalyTextView = iqraalyTextView;
    this.materialCardView = materialCardView;
    this.rateBook = rateBook;
    this.rateBookTV = rateBookTV;
    this.ratingBarBook = ratingBarBook;
    this.ratingBarNarrator = ratingBarNarrator;
    this.ratingNarratorTV = ratingNarratorTV;
    this.root = root;
  }

  /**
   * Narrows the return type that ViewBinding declares to FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRateBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters are not resolved
    // against any container, and the caller must add the returned root to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRateBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attachToRoot is always false here, and attaching is done by hand below, so bind receives the
    // layout's root view in both cases.
    View root = inflater.inflate(R.layout.fragment_rate_book, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRateBookBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // id always holds the id looked up last, so after any break it names the view that was
    // missing.
    missingId: {
      // The lookups run in this fixed order, so if several views are absent only the first one in
      // this order is reported.
      id = R.id.book_cover;
      ImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_cover_large;
      AppCompatImageView bookCoverLarge = ViewBindings.findChildViewById(rootView, id);
      if (bookCoverLarge == null) {
        break missingId;
      }

      id = R.id.cancel;
      AppCompatImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.comment;
      IqraalyEditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView;
      IqraalyTextView iqraalyTextView = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      CardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.rate_book;
      IqraalyButton rateBook = ViewBindings.findChildViewById(rootView, id);
      if (rateBook == null) {
        break missingId;
      }

      id = R.id.rateBookTV;
      IqraalyTextView rateBookTV = ViewBindings.findChildViewById(rootView, id);
      if (rateBookTV == null) {
        break missingId;
      }

      id = R.id.rating_bar_book;
      AppCompatRatingBar ratingBarBook = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarBook == null) {
        break missingId;
      }

      id = R.id.rating_bar_narrator;
      AppCompatRatingBar ratingBarNarrator = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarNarrator == null) {
        break missingId;
      }

      id = R.id.ratingNarratorTV;
      IqraalyTextView ratingNarratorTV = ViewBindings.findChildViewById(rootView, id);
      if (ratingNarratorTV == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout; when it
      // succeeds, root is the very object passed as rootView just below.
      FrameLayout root = (FrameLayout) rootView;

      return new FragmentRateBookBinding((FrameLayout) rootView, bookCover, bookCoverLarge, cancel,
          comment, iqraalyTextView, materialCardView, rateBook, rateBookTV, ratingBarBook,
          ratingBarNarrator, ratingNarratorTV, root);
    }
    // getResourceName turns the numeric id into its "package:type/entry" name, so a missing cancel
    // view shows up as something ending in ":id/cancel" rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
