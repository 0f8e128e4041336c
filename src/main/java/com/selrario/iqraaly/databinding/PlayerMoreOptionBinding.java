/*
 * Wraps an inflated player_more_option layout, a LinearLayout holding three IqraalyTextView
 * children, and exposes those children as fields. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up each child by id and either returns a binding with all
 * three set or throws, naming the first id it could not find.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class PlayerMoreOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IqraalyTextView bookmarkBtn;

  @NonNull
  public final IqraalyTextView episodesListBtn;

  @NonNull
  public final IqraalyTextView viewPlayerTv;

  private PlayerMoreOptionBinding(@NonNull LinearLayout rootView,
      @NonNull IqraalyTextView bookmarkBtn, @NonNull IqraalyTextView episodesListBtn,
      @NonNull IqraalyTextView viewPlayerTv) {
    this.rootView = rootView;
    this.bookmarkBtn = bookmarkBtn;
    this.episodesListBtn = episodesListBtn;
    this.viewPlayerTv = viewPlayerTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerMoreOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerMoreOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params, and the layout root itself is returned,
    // not the parent. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.player_more_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerMoreOptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run bookmark_btn, episodes_list_btn, view_player_tv; if the first is absent, the
    // other two are never searched.
    missingId: {
      id = R.id.bookmark_btn;
      IqraalyTextView bookmarkBtn = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkBtn == null) {
        break missingId;
      }

      id = R.id.episodes_list_btn;
      IqraalyTextView episodesListBtn = ViewBindings.findChildViewById(rootView, id);
      if (episodesListBtn == null) {
        break missingId;
      }

      id = R.id.view_player_tv;
      IqraalyTextView viewPlayerTv = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all three
      // lookups have passed.
      return new PlayerMoreOptionBinding((LinearLayout) rootView, bookmarkBtn, episodesListBtn,
          viewPlayerTv);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
