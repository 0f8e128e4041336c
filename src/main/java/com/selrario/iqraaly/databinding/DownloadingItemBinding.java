/*
 * Gives typed access to the views of a downloading item, built from the downloading_item layout.
 * The inflate methods inflate that layout and hand the root to bind. bind resolves seven child
 * views by id in a fixed order and builds the holder only when every one is present; otherwise it
 * throws with the name of the first missing id. Unlike the downloaded-item holder, the root is
 * kept only as rootView and is not exposed under a second field.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class DownloadingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final IqraalyTextView bookName;

  @NonNull
  public final IqraalyTextView chapterTitle;

  @NonNull
  public final LinearLayout contentContainter;

  @NonNull
  public final ImageView downloadingItemLoadingImageView;

  @NonNull
  public final AppCompatImageView overFlow;

  @NonNull
  public final CircularProgressBar percent;

  /**
   * Private; bind is the only caller, and it calls this only after every lookup has succeeded.
   */
  private DownloadingItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView bookCover,
      @NonNull IqraalyTextView bookName, @NonNull IqraalyTextView chapterTitle,
      @NonNull LinearLayout contentContainter, @NonNull ImageView downloadingItemLoadingImageView,
      @NonNull AppCompatImageView overFlow, @NonNull CircularProgressBar percent) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.bookName = bookName;
    this.chapterTitle = chapterTitle;
    this.contentContainter = contentContainter;
    this.downloadingItemLoadingImageView = downloadingItemLoadingImageView;
    this.overFlow = overFlow;
    this.percent = percent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with a null parent and no attaching.
   */
  @NonNull
  public static DownloadingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so the parent only shapes the layout params. Passing
   * attachToParent as true with a null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static DownloadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.downloading_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout whose descendants carry all seven ids. The cast happens only
   * after the lookups pass, so a root of the wrong type with all children present gives a
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static DownloadingItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view in "id".
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves it on the one that failed. For
      // example, with book_name absent, the lookups stop there, chapter_title and later ids are
      // never checked, and the message names book_name.
      id = R.id.book_cover;
      ImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_name;
      IqraalyTextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.chapter_title;
      IqraalyTextView chapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitle == null) {
        break missingId;
      }

      id = R.id.content_containter;
      LinearLayout contentContainter = ViewBindings.findChildViewById(rootView, id);
      if (contentContainter == null) {
        break missingId;
      }

      id = R.id.downloading_item_loading_imageView;
      ImageView downloadingItemLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (downloadingItemLoadingImageView == null) {
        break missingId;
      }

      id = R.id.over_flow;
      AppCompatImageView overFlow = ViewBindings.findChildViewById(rootView, id);
      if (overFlow == null) {
        break missingId;
      }

      id = R.id.percent;
      CircularProgressBar percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      return new DownloadingItemBinding((LinearLayout) rootView, bookCover, bookName, chapterTitle,
          contentContainter, downloadingItemLoadingImageView, overFlow, percent);
    }
    // The message is built from the resource name; for example, it ends in id/percent when the
    // progress bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
