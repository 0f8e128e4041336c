/*
 * Holds typed references to the views of one downloaded item, built from the downloaded_item
 * layout. Either inflate method inflates that layout and passes its root to bind. bind looks up
 * each required child by id in a fixed order and returns the holder only if every one is found;
 * otherwise it throws, naming the first missing id. The root LinearLayout is stored twice, as
 * rootView and as item, because bind casts the root for both.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class DownloadedItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object that item refers to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView bookItemContainer;

  @NonNull
  public final IqraalyTextView bookTitle;

  @NonNull
  public final IqraalyTextView cancelDeleteItem;

  @NonNull
  public final ExpandableLayout cancelExpand;

  @NonNull
  public final IqraalyTextView chapterTitle;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final IqraalyTextView deleteItem;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final ImageView downloadedItemLoadingImageView;

  @NonNull
  public final FrameLayout downloadingFrame;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final AppCompatImageView overFlow;

  @NonNull
  public final IqraalyTextView play;

  /**
   * Private, so every instance comes from bind, and bind calls it only after each lookup has
   * returned a non-null view.
   */
  private DownloadedItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView bookItemContainer, @NonNull IqraalyTextView bookTitle,
      @NonNull IqraalyTextView cancelDeleteItem, @NonNull ExpandableLayout cancelExpand,
      @NonNull IqraalyTextView chapterTitle, @NonNull ImageView cover,
      @NonNull IqraalyTextView deleteItem, @NonNull ImageView downloadIcon,
      @NonNull ImageView downloadedItemLoadingImageView, @NonNull FrameLayout downloadingFrame,
      @NonNull LinearLayout item, @NonNull AppCompatImageView overFlow,
      @NonNull IqraalyTextView play) {
    this.rootView = rootView;
    this.bookItemContainer = bookItemContainer;
    this.bookTitle = bookTitle;
    this.cancelDeleteItem = cancelDeleteItem;
    this.cancelExpand = cancelExpand;
    this.chapterTitle = chapterTitle;
    this.cover = cover;
    this.deleteItem = deleteItem;
    this.downloadIcon = downloadIcon;
    this.downloadedItemLoadingImageView = downloadedItemLoadingImageView;
    this.downloadingFrame = downloadingFrame;
    this.item = item;
    this.overFlow = overFlow;
    this.play = play;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root gets no layout params from a container and
   * is not added anywhere.
   */
  @NonNull
  public static DownloadedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the parent only supplies layout params and the
   * add is done separately. When attachToParent is true, parent must be non-null or addView throws
   * a NullPointerException.
   */
  @NonNull
  public static DownloadedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.downloaded_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of a downloaded_item layout and must be a LinearLayout, or the casts
   * further down throw a ClassCastException.
   */
  @NonNull
  public static DownloadedItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view in "id".
    int id;
    missingId: {
      // id is assigned before each lookup so that, on a break, it holds exactly the view that was
      // not found. Because lookups run in this order, if both book_title and cover are absent,
      // only book_title is reported.
      id = R.id.book_item_container;
      CardView bookItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookItemContainer == null) {
        break missingId;
      }

      id = R.id.book_title;
      IqraalyTextView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.cancel_delete_item;
      IqraalyTextView cancelDeleteItem = ViewBindings.findChildViewById(rootView, id);
      if (cancelDeleteItem == null) {
        break missingId;
      }

      id = R.id.cancel_expand;
      ExpandableLayout cancelExpand = ViewBindings.findChildViewById(rootView, id);
      if (cancelExpand == null) {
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

      id = R.id.delete_item;
      IqraalyTextView deleteItem = ViewBindings.findChildViewById(rootView, id);
      if (deleteItem == null) {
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

      // The item view is the root itself, taken by a cast rather than by id, because
      // findChildViewById skips the view it is given and so could not return the root.
      LinearLayout item = (LinearLayout) rootView;

      id = R.id.over_flow;
      AppCompatImageView overFlow = ViewBindings.findChildViewById(rootView, id);
      if (overFlow == null) {
        break missingId;
      }

      id = R.id.play;
      IqraalyTextView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new DownloadedItemBinding((LinearLayout) rootView, bookItemContainer, bookTitle,
          cancelDeleteItem, cancelExpand, chapterTitle, cover, deleteItem, downloadIcon,
          downloadedItemLoadingImageView, downloadingFrame, item, overFlow, play);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry; for
    // example, a missing cover view gives a message ending in id/cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
