/*
 * Binds the view_episode_list layout, a RelativeLayout root with a RecyclerView and a
 * no_bookmark_message text view, to typed fields. Inflation goes through bind, which finds the
 * text view first and the list second and throws NullPointerException naming the first ID it could
 * not find.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class ViewEpisodeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IqraalyTextView noBookmarkMessage;

  @NonNull
  public final RecyclerView viewChapterList;

  private ViewEpisodeListBinding(@NonNull RelativeLayout rootView,
      @NonNull IqraalyTextView noBookmarkMessage, @NonNull RecyclerView viewChapterList) {
    this.rootView = rootView;
    this.noBookmarkMessage = noBookmarkMessage;
    this.viewChapterList = viewChapterList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEpisodeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEpisodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root; adding it to parent afterwards
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_episode_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEpisodeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.no_bookmark_message;
      IqraalyTextView noBookmarkMessage = ViewBindings.findChildViewById(rootView, id);
      if (noBookmarkMessage == null) {
        break missingId;
      }

      id = R.id.view_chapter_list;
      RecyclerView viewChapterList = ViewBindings.findChildViewById(rootView, id);
      if (viewChapterList == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast requires the root to be a
      // RelativeLayout or it throws ClassCastException.
      return new ViewEpisodeListBinding((RelativeLayout) rootView, noBookmarkMessage,
          viewChapterList);
    }
    // id still holds the ID of the failed lookup, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
