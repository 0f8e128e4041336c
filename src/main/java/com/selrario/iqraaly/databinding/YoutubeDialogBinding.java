/*
 * Binds the youtube_dialog layout, a RelativeLayout root, to typed fields for cancelFrame, the ok
 * button, youtubeLinear and a YouTubePlayerView. Every path ends in bind, which searches the
 * root's descendants for the four IDs in that order and returns a holder only when all four are
 * present; otherwise it throws a NullPointerException naming the first absent one.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class YoutubeDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout cancelFrame;

  @NonNull
  public final IqraalyButton ok;

  @NonNull
  public final LinearLayout youtubeLinear;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  private YoutubeDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout cancelFrame, @NonNull IqraalyButton ok,
      @NonNull LinearLayout youtubeLinear, @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.cancelFrame = cancelFrame;
    this.ok = ok;
    this.youtubeLinear = youtubeLinear;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YoutubeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YoutubeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than parent, which bind
    // needs; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.youtube_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YoutubeDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_frame;
      FrameLayout cancelFrame = ViewBindings.findChildViewById(rootView, id);
      if (cancelFrame == null) {
        break missingId;
      }

      id = R.id.ok;
      IqraalyButton ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.youtube_linear;
      LinearLayout youtubeLinear = ViewBindings.findChildViewById(rootView, id);
      if (youtubeLinear == null) {
        break missingId;
      }

      id = R.id.youtube_player_view;
      // Checked last, so a missing player view is only reported when the three earlier views were
      // all found.
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      return new YoutubeDialogBinding((RelativeLayout) rootView, cancelFrame, ok, youtubeLinear,
          youtubePlayerView);
    }
    // Converts the failed lookup's ID to its resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
