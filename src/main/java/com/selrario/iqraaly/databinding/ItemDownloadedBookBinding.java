/*
 * Wraps the item_downloaded_book layout: cover and loading images, title and chapter-count texts,
 * a download icon and frame, a delete icon, and an expandable section holding delete and cancel
 * texts. Inflation goes through either inflate overload into bind, which resolves eleven children
 * by id in a fixed order and stops at the first one absent. No public field aliases the root, so
 * the root LinearLayout is reached only through getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ItemDownloadedBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IqraalyTextView cancelDeleteBook;

  @NonNull
  public final ExpandableLayout cancelExpand;

  @NonNull
  public final IqraalyTextView deleteBook;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final ImageView downloadedBookCoverImageView;

  @NonNull
  public final IqraalyTextView downloadedBookTitleTextView;

  @NonNull
  public final IqraalyTextView downloadedChapterCountTextView;

  @NonNull
  public final ImageView downloadedCoverLoadingImageView;

  @NonNull
  public final FrameLayout downloadingFrame;

  @NonNull
  public final ConstraintLayout infoContainer;

  @NonNull
  public final ImageView itemDeleteImageView;

  /**
   * Private; bind is the only caller and invokes it only once all eleven lookups have returned
   * non-null views, so every public field is non-null.
   */
  private ItemDownloadedBookBinding(@NonNull LinearLayout rootView,
      @NonNull IqraalyTextView cancelDeleteBook, @NonNull ExpandableLayout cancelExpand,
      @NonNull IqraalyTextView deleteBook, @NonNull ImageView downloadIcon,
      @NonNull ImageView downloadedBookCoverImageView,
      @NonNull IqraalyTextView downloadedBookTitleTextView,
      @NonNull IqraalyTextView downloadedChapterCountTextView,
      @NonNull ImageView downloadedCoverLoadingImageView, @NonNull FrameLayout downloadingFrame,
      @NonNull ConstraintLayout infoContainer, @NonNull ImageView itemDeleteImageView) {
    this.rootView = rootView;
    this.cancelDeleteBook = cancelDeleteBook;
    this.cancelExpand = cancelExpand;
    this.deleteBook = deleteBook;
    this.downloadIcon = downloadIcon;
    this.downloadedBookCoverImageView = downloadedBookCoverImageView;
    this.downloadedBookTitleTextView = downloadedBookTitleTextView;
    this.downloadedChapterCountTextView = downloadedChapterCountTextView;
    this.downloadedCoverLoadingImageView = downloadedCoverLoadingImageView;
    this.downloadingFrame = downloadingFrame;
    this.infoContainer = infoContainer;
    this.itemDeleteImageView = itemDeleteImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received, typed precisely so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemDownloadedBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent, so layout params are not resolved against a container and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadedBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is forced to false and parent is used only for layout params; the addView below
    // attaches on request, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_downloaded_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadedBookBinding bind(@NonNull View rootView) {
    int id;
    // Lookups proceed in alphabetical field order and stop at the first null. Because id is
    // updated before each search, the break leaves it on the view not found.
    missingId: {
      id = R.id.cancel_delete_book;
      IqraalyTextView cancelDeleteBook = ViewBindings.findChildViewById(rootView, id);
      if (cancelDeleteBook == null) {
        break missingId;
      }

      id = R.id.cancel_expand;
      ExpandableLayout cancelExpand = ViewBindings.findChildViewById(rootView, id);
      if (cancelExpand == null) {
        break missingId;
      }

      id = R.id.delete_book;
      IqraalyTextView deleteBook = ViewBindings.findChildViewById(rootView, id);
      if (deleteBook == null) {
        break missingId;
      }

      id = R.id.download_icon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      // Example: if downloaded_book_cover_imageView is absent, the four lookups before it have
      // already succeeded, the block exits here, and the six later ids are never searched.
      id = R.id.downloaded_book_cover_imageView;
      ImageView downloadedBookCoverImageView = ViewBindings.findChildViewById(rootView, id);
      if (downloadedBookCoverImageView == null) {
        break missingId;
      }

      id = R.id.downloaded_book_title_textView;
      IqraalyTextView downloadedBookTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadedBookTitleTextView == null) {
        break missingId;
      }

      id = R.id.downloaded_chapter_count_textView;
      IqraalyTextView downloadedChapterCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadedChapterCountTextView == null) {
        break missingId;
      }

      id = R.id.downloaded_cover_loading_imageView;
      ImageView downloadedCoverLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (downloadedCoverLoadingImageView == null) {
        break missingId;
      }

      id = R.id.downloading_frame;
      FrameLayout downloadingFrame = ViewBindings.findChildViewById(rootView, id);
      if (downloadingFrame == null) {
        break missingId;
      }

      id = R.id.info_container;
      // infoContainer is a nested ConstraintLayout found by id, not the root.
      ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.item_delete_imageView;
      ImageView itemDeleteImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteImageView == null) {
        break missingId;
      }

      // The root cast happens only after every lookup, so a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view exception.
      return new ItemDownloadedBookBinding((LinearLayout) rootView, cancelDeleteBook, cancelExpand,
          deleteBook, downloadIcon, downloadedBookCoverImageView, downloadedBookTitleTextView,
          downloadedChapterCountTextView, downloadedCoverLoadingImageView, downloadingFrame,
          infoContainer, itemDeleteImageView);
    }
    // Reached only through a break; the numeric id becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
