/*
 * Wraps the item_downloaded_chapter layout: a card and a nested info container, title and duration
 * texts, a state icon, a delete icon, and an expandable section with delete and cancel texts. The
 * inflate overloads build the tree and pass it to bind. bind resolves nine children by id and
 * stops at the first one absent. The root LinearLayout is held only privately and exposed through
 * getRoot.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ItemDownloadedChapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bookInfoContainer;

  @NonNull
  public final IqraalyTextView cancelDeleteChapter;

  @NonNull
  public final ExpandableLayout cancelExpand;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final IqraalyTextView chapterDurationTextView;

  @NonNull
  public final IqraalyTextView chapterTitleTextView;

  @NonNull
  public final IqraalyTextView deleteChapter;

  @NonNull
  public final ImageView deleteChapterImageView;

  @NonNull
  public final ImageView stateImageView;

  /**
   * Reached only from bind once all nine lookups have succeeded, so no public field is null.
   */
  private ItemDownloadedChapterBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bookInfoContainer, @NonNull IqraalyTextView cancelDeleteChapter,
      @NonNull ExpandableLayout cancelExpand, @NonNull CardView cardContainer,
      @NonNull IqraalyTextView chapterDurationTextView,
      @NonNull IqraalyTextView chapterTitleTextView, @NonNull IqraalyTextView deleteChapter,
      @NonNull ImageView deleteChapterImageView, @NonNull ImageView stateImageView) {
    this.rootView = rootView;
    this.bookInfoContainer = bookInfoContainer;
    this.cancelDeleteChapter = cancelDeleteChapter;
    this.cancelExpand = cancelExpand;
    this.cardContainer = cardContainer;
    this.chapterDurationTextView = chapterDurationTextView;
    this.chapterTitleTextView = chapterTitleTextView;
    this.deleteChapter = deleteChapter;
    this.deleteChapterImageView = deleteChapterImageView;
    this.stateImageView = stateImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadedChapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view is created detached, with no layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadedChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only informs layout params, and addView below attaches
    // on request, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_downloaded_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadedChapterBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written just before its lookup, so breaking out leaves id on the first missing
    // view, which the code after the block reports.
    missingId: {
      id = R.id.book_info_container;
      ConstraintLayout bookInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookInfoContainer == null) {
        break missingId;
      }

      id = R.id.cancel_delete_chapter;
      IqraalyTextView cancelDeleteChapter = ViewBindings.findChildViewById(rootView, id);
      if (cancelDeleteChapter == null) {
        break missingId;
      }

      // bind checks only that the ExpandableLayout child exists, not whether it is expanded.
      id = R.id.cancel_expand;
      ExpandableLayout cancelExpand = ViewBindings.findChildViewById(rootView, id);
      if (cancelExpand == null) {
        break missingId;
      }

      id = R.id.card_container;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.chapter_duration_textView;
      IqraalyTextView chapterDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (chapterDurationTextView == null) {
        break missingId;
      }

      id = R.id.chapter_title_textView;
      IqraalyTextView chapterTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitleTextView == null) {
        break missingId;
      }

      id = R.id.delete_chapter;
      IqraalyTextView deleteChapter = ViewBindings.findChildViewById(rootView, id);
      if (deleteChapter == null) {
        break missingId;
      }

      // Example: with delete_chapter_imageView absent, seven lookups succeed, the break fires
      // here, and state_imageView is never searched.
      id = R.id.delete_chapter_imageView;
      ImageView deleteChapterImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteChapterImageView == null) {
        break missingId;
      }

      id = R.id.state_imageView;
      ImageView stateImageView = ViewBindings.findChildViewById(rootView, id);
      if (stateImageView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all lookups, so a root of another type throws
      // ClassCastException here instead of the missing-view error.
      return new ItemDownloadedChapterBinding((LinearLayout) rootView, bookInfoContainer,
          cancelDeleteChapter, cancelExpand, cardContainer, chapterDurationTextView,
          chapterTitleTextView, deleteChapter, deleteChapterImageView, stateImageView);
    }
    // getResourceName maps the stored id to its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
