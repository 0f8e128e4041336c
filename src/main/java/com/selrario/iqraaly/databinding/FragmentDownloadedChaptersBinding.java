/*
 * Wraps the downloaded-chapters screen layout in an object that holds each required view as a
 * final field, so callers reach views without doing their own id lookups. Either inflate overload
 * builds the view tree from the layout resource and hands its root to bind. bind looks up every
 * required child by id, wraps the included app-bar view in its own nested binding, and then calls
 * the private constructor. A layout that lacks any required id fails inside bind with an exception
 * naming that id, rather than later through a null field.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentDownloadedChaptersBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the same object as downloadedChapterBook, since bind fills both
   * from the one root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IqraalyTextView downloadBookTitleTextView;

  @NonNull
  public final ConstraintLayout downloadFullBookButton;

  /**
   * A nested binding rather than a view: it is built over the included app-bar view, and that
   * layout's children are reached through it.
   */
  @NonNull
  public final AppToolbarBinding downloadedChapterAppBar;

  @NonNull
  public final ConstraintLayout downloadedChapterBook;

  @NonNull
  public final RecyclerView downloadedChaptersRecyclerView;

  @NonNull
  public final IqraalyTextView emptyListMessage;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ProgressBar remainingSizeProgressBar;

  @NonNull
  public final IqraalyTextView remainingSizeTextView;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private FragmentDownloadedChaptersBinding(@NonNull ConstraintLayout rootView,
      @NonNull IqraalyTextView downloadBookTitleTextView,
      @NonNull ConstraintLayout downloadFullBookButton,
      @NonNull AppToolbarBinding downloadedChapterAppBar,
      @NonNull ConstraintLayout downloadedChapterBook,
      @NonNull RecyclerView downloadedChaptersRecyclerView,
      @NonNull IqraalyTextView emptyListMessage, @NonNull LinearLayout emptyView,
      @NonNull ImageView imageView3, @NonNull ProgressBar remainingSizeProgressBar,
      @NonNull IqraalyTextView remainingSizeTextView) {
    this.rootView = rootView;
    this.downloadBookTitleTextView = downloadBookTitleTextView;
    this.downloadFullBookButton = downloadFullBookButton;
    this.downloadedChapterAppBar = downloadedChapterAppBar;
    this.downloadedChapterBook = downloadedChapterBook;
    this.downloadedChaptersRecyclerView = downloadedChaptersRecyclerView;
    this.emptyListMessage = emptyListMessage;
    this.emptyView = emptyView;
    this.imageView3 = imageView3;
    this.remainingSizeProgressBar = remainingSizeProgressBar;
    this.remainingSizeTextView = remainingSizeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadedChaptersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadedChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is asked for, so the parent only
    // supplies layout params and the inflater returns the layout root rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_downloaded_chapters, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView, so callers that
    // attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does no inflation itself, so it can also be called on a tree of this layout inflated
   * elsewhere.
   */
  @NonNull
  public static FragmentDownloadedChaptersBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first missing id in
    // this order and later views go unchecked; if both the recycler view and the empty view are
    // absent, only the recycler view's id is reported.
    missingId: {
      id = R.id.download_book_title_textView;
      IqraalyTextView downloadBookTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadBookTitleTextView == null) {
        break missingId;
      }

      id = R.id.download_full_book_button;
      ConstraintLayout downloadFullBookButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadFullBookButton == null) {
        break missingId;
      }

      id = R.id.downloaded_chapter_appBar;
      // Found as a plain View because it stands for an included layout; the nested binding is
      // built only after the null check passes.
      View downloadedChapterAppBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadedChapterAppBar == null) {
        break missingId;
      }
      AppToolbarBinding binding_downloadedChapterAppBar = AppToolbarBinding.bind(downloadedChapterAppBar);

      // Filled by casting the root, not by a lookup, so it can never be the reported missing id; a
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout downloadedChapterBook = (ConstraintLayout) rootView;

      id = R.id.downloaded_chapters_recyclerView;
      RecyclerView downloadedChaptersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (downloadedChaptersRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_list_message;
      IqraalyTextView emptyListMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyListMessage == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.remainingSizeProgressBar;
      ProgressBar remainingSizeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (remainingSizeProgressBar == null) {
        break missingId;
      }

      id = R.id.remaining_size_textView;
      IqraalyTextView remainingSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainingSizeTextView == null) {
        break missingId;
      }

      // The root is cast again for the rootView slot, so both constructor slots receive the same
      // object.
      return new FragmentDownloadedChaptersBinding((ConstraintLayout) rootView,
          downloadBookTitleTextView, downloadFullBookButton, binding_downloadedChapterAppBar,
          downloadedChapterBook, downloadedChaptersRecyclerView, emptyListMessage, emptyView,
          imageView3, remainingSizeProgressBar, remainingSizeTextView);
    }
    // Reached only through a break; getResourceName turns the saved numeric id back into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a NullPointerException carrying that name; no binding is returned on
    // this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
