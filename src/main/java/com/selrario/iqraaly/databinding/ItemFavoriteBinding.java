/*
 * Holds typed references to the views of the item_favorite layout, so callers reach each child
 * without repeated lookups. An instance comes either from inflate, which creates the layout and
 * passes its root to bind, or from bind called on a view that is already inflated. bind resolves
 * each required child by id in a fixed order and builds the binding only when every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the first id it could not find. The
 * constructor only stores what bind found, and every field is final, so an instance stays tied to
 * one view tree.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class ItemFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView bookItemContainer;

  @NonNull
  public final IqraalyTextView bookTitle;

  @NonNull
  public final IqraalyTextView chapterTitle;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final ImageView downloadedItemLoadingImageView;

  @NonNull
  public final FrameLayout downloadingFrame;

  @NonNull
  public final Guideline guidelineHor;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it can never trigger the
   * missing-view error.
   */
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final AppCompatImageView overFlow;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final IqraalyTextView progressNumber;

  /**
   * Private, so instances only come from bind, and every non-null annotation on the fields is
   * backed by bind's checks.
   */
  private ItemFavoriteBinding(@NonNull ConstraintLayout rootView, @NonNull CardView bookItemContainer,
      @NonNull IqraalyTextView bookTitle, @NonNull IqraalyTextView chapterTitle,
      @NonNull ImageView cover, @NonNull ImageView downloadIcon,
      @NonNull ImageView downloadedItemLoadingImageView, @NonNull FrameLayout downloadingFrame,
      @NonNull Guideline guidelineHor, @NonNull ConstraintLayout item,
      @NonNull AppCompatImageView overFlow, @NonNull CircularProgressIndicator progress,
      @NonNull IqraalyTextView progressNumber) {
    this.rootView = rootView;
    this.bookItemContainer = bookItemContainer;
    this.bookTitle = bookTitle;
    this.chapterTitle = chapterTitle;
    this.cover = cover;
    this.downloadIcon = downloadIcon;
    this.downloadedItemLoadingImageView = downloadedItemLoadingImageView;
    this.downloadingFrame = downloadingFrame;
    this.guidelineHor = guidelineHor;
    this.item = item;
    this.overFlow = overFlow;
    this.progress = progress;
    this.progressNumber = progressNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; parent only supplies layout parameters for the root.
    // Attaching is done by hand below, so bind receives the inflated root, not the parent that
    // inflate would return if it attached.
    View root = inflater.inflate(R.layout.item_favorite, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block, past the constructor and straight to the
    // error code, so reaching the return means all lookups succeeded. Example: if book_container
    // is found but book_title is absent, id holds R.id.book_title at the break, and the message
    // names that entry.
    missingId: {
      id = R.id.book_item_container;
      // findChildViewById returns the requested type by an unchecked cast, so a view of another
      // class under this id fails with ClassCastException at this assignment rather than with the
      // missing-view error.
      CardView bookItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookItemContainer == null) {
        break missingId;
      }

      id = R.id.book_title;
      IqraalyTextView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.chapter_title;
      IqraalyTextView chapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitle == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.download_icon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.downloaded_item_loading_imageView;
      ImageView downloadedItemLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (downloadedItemLoadingImageView == null) {
        break missingId;
      }

      id = R.id.downloading_frame;
      FrameLayout downloadingFrame = ViewBindings.findChildViewById(rootView, id);
      if (downloadingFrame == null) {
        break missingId;
      }

      id = R.id.guideline_hor;
      Guideline guidelineHor = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHor == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a ConstraintLayout; the later
      // lookups then never run.
      ConstraintLayout item = (ConstraintLayout) rootView;

      id = R.id.over_flow;
      AppCompatImageView overFlow = ViewBindings.findChildViewById(rootView, id);
      if (overFlow == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_number;
      IqraalyTextView progressNumber = ViewBindings.findChildViewById(rootView, id);
      if (progressNumber == null) {
        break missingId;
      }

      return new ItemFavoriteBinding((ConstraintLayout) rootView, bookItemContainer, bookTitle,
          chapterTitle, cover, downloadIcon, downloadedItemLoadingImageView, downloadingFrame,
          guidelineHor, item, overFlow, progress, progressNumber);
    }
    // getResourceName yields the full package:type/entry name of the id that failed, for example
    // an entry of type id named book_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
