/*
 * Exposes the views of the item_program layout through typed fields. The CardView root holds a
 * cover image and its container, a progress bar, a play/pause image, a loader image, a
 * MediaSeekBar and two text views. inflate builds the layout and hands the root to bind. bind
 * resolves all eight children by id and builds the binding only if every one is found; otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.EmphasisIqraalyTextView;
import com.selrario.iqraaly.customviews.IqraalyTextView;
import com.selrario.iqraaly.player.ui.MediaSeekBar;

public final class ItemProgramBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final FrameLayout ivContainer;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final ImageView programCoverLoaderImageView;

  @NonNull
  public final MediaSeekBar seek;

  @NonNull
  public final IqraalyTextView subTitle;

  @NonNull
  public final EmphasisIqraalyTextView title;

  private ItemProgramBinding(@NonNull CardView rootView, @NonNull ImageView cover,
      @NonNull FrameLayout ivContainer, @NonNull ProgressBar loading,
      @NonNull ImageView playPause, @NonNull ImageView programCoverLoaderImageView,
      @NonNull MediaSeekBar seek, @NonNull IqraalyTextView subTitle,
      @NonNull EmphasisIqraalyTextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.ivContainer = ivContainer;
    this.loading = loading;
    this.playPause = playPause;
    this.programCoverLoaderImageView = programCoverLoaderImageView;
    this.seek = seek;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the parent only shapes the root's layout parameters, and
    // adding it is done below so bind gets the card itself.
    View root = inflater.inflate(R.layout.item_program, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Example: if only title is absent, the seven earlier lookups succeed, id ends as R.id.title,
    // the break skips the constructor, and the message names title.
    missingId: {
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.iv_container;
      FrameLayout ivContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.playPause;
      ImageView playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.program_cover_loader_imageView;
      ImageView programCoverLoaderImageView = ViewBindings.findChildViewById(rootView, id);
      if (programCoverLoaderImageView == null) {
        break missingId;
      }

      id = R.id.seek;
      // findChildViewById casts to the requested type without checking, so a view of another class
      // under the seek id fails with ClassCastException here instead of reaching the missing-view
      // error.
      MediaSeekBar seek = ViewBindings.findChildViewById(rootView, id);
      if (seek == null) {
        break missingId;
      }

      id = R.id.subTitle;
      IqraalyTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      EmphasisIqraalyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a CardView; any other view type makes this cast throw ClassCastException
      // after all lookups have passed.
      return new ItemProgramBinding((CardView) rootView, cover, ivContainer, loading, playPause,
          programCoverLoaderImageView, seek, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
