/*
 * Binds the car player layout to typed final fields: a LinearLayout root with book and chapter
 * labels and close, play/pause and seek controls. inflate builds the view tree from the layout
 * resource and always finishes through bind. bind resolves seven child ids in a fixed order and
 * either returns the holder or throws a NullPointerException naming the first id it could not
 * find. No field refers back to the root, so it is reachable only through getRoot.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentCarPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IqraalyTextView bookName;

  @NonNull
  public final IqraalyTextView chapterName;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final LinearLayout playPauseContainer;

  @NonNull
  public final ImageView seekBackward;

  @NonNull
  public final ImageView seekForward;

  private FragmentCarPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull IqraalyTextView bookName, @NonNull IqraalyTextView chapterName,
      @NonNull ImageView close, @NonNull ImageView playPause,
      @NonNull LinearLayout playPauseContainer, @NonNull ImageView seekBackward,
      @NonNull ImageView seekForward) {
    this.rootView = rootView;
    this.bookName = bookName;
    this.chapterName = chapterName;
    this.close = close;
    this.playPause = playPause;
    this.playPauseContainer = playPauseContainer;
    this.seekBackward = seekBackward;
    this.seekForward = seekForward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so no parent layout params reach the root.
   */
  @NonNull
  public static FragmentCarPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; the root is added afterwards only if
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static FragmentCarPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_car_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view found under the right id but of another class throws ClassCastException on assignment
   * rather than the missing-view error.
   */
  @NonNull
  public static FragmentCarPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.book_name;
      IqraalyTextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.chapter_name;
      IqraalyTextView chapterName = ViewBindings.findChildViewById(rootView, id);
      if (chapterName == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageView playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.play_pause_container;
      LinearLayout playPauseContainer = ViewBindings.findChildViewById(rootView, id);
      if (playPauseContainer == null) {
        break missingId;
      }

      id = R.id.seek_backward;
      ImageView seekBackward = ViewBindings.findChildViewById(rootView, id);
      if (seekBackward == null) {
        break missingId;
      }

      id = R.id.seek_forward;
      ImageView seekForward = ViewBindings.findChildViewById(rootView, id);
      if (seekForward == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup has passed, so a root of
      // another type is reported only once all seven children exist.
      return new FragmentCarPlayerBinding((LinearLayout) rootView, bookName, chapterName, close,
          playPause, playPauseContainer, seekBackward, seekForward);
    }
    // The resource name has package:type/entry form, so a missing seek_forward gives a message
    // ending in id/seek_forward.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
