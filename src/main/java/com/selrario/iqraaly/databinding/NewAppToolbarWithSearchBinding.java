/*
 * Holds typed references to the children of the new_app_toolbar_with_search layout, whose root is
 * a Toolbar. These are two title texts, a notifications button, a search box with its edit text, a
 * menu icon and a plain view. The inflate overloads build the tree and pass it to bind. bind finds
 * each child by ID in turn and throws on the first one absent, so a returned binding has every
 * field set.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class NewAppToolbarWithSearchBinding implements ViewBinding {
  /**
   * Same object as the public toolbar field; both come from casting the root.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final IqraalyTextView bottomTitle;

  @NonNull
  public final ImageButton notifications;

  @NonNull
  public final FrameLayout searchBox;

  @NonNull
  public final IqraalyEditText searchEdittext;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView topMenuIcon;

  @NonNull
  public final IqraalyTextView topTitle;

  /**
   * Typed only as View, so callers get base View methods unless they cast it themselves.
   */
  @NonNull
  public final View view;

  private NewAppToolbarWithSearchBinding(@NonNull Toolbar rootView,
      @NonNull IqraalyTextView bottomTitle, @NonNull ImageButton notifications,
      @NonNull FrameLayout searchBox, @NonNull IqraalyEditText searchEdittext,
      @NonNull Toolbar toolbar, @NonNull ImageView topMenuIcon, @NonNull IqraalyTextView topTitle,
      @NonNull View view) {
    this.rootView = rootView;
    this.bottomTitle = bottomTitle;
    this.notifications = notifications;
    this.searchBox = searchBox;
    this.searchEdittext = searchEdittext;
    this.toolbar = toolbar;
    this.topMenuIcon = topMenuIcon;
    this.topTitle = topTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static NewAppToolbarWithSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewAppToolbarWithSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given only supplies LayoutParams here; attaching is done below, so that inflate
    // returns the Toolbar itself for bind to use.
    View root = inflater.inflate(R.layout.new_app_toolbar_with_search, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewAppToolbarWithSearchBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_title;
      IqraalyTextView bottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomTitle == null) {
        break missingId;
      }

      id = R.id.notifications;
      ImageButton notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.search_box;
      FrameLayout searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.search_edittext;
      IqraalyEditText searchEdittext = ViewBindings.findChildViewById(rootView, id);
      if (searchEdittext == null) {
        break missingId;
      }

      // The lookups search only beneath rootView, so the root is taken by cast instead of by ID;
      // this throws ClassCastException if the layout's root is not a Toolbar.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.top_menu_icon;
      ImageView topMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (topMenuIcon == null) {
        break missingId;
      }

      id = R.id.top_title;
      IqraalyTextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // Example: if every child except view is present, all six earlier lookups succeed and the
      // exception names R.id.view.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new NewAppToolbarWithSearchBinding((Toolbar) rootView, bottomTitle, notifications,
          searchBox, searchEdittext, toolbar, topMenuIcon, topTitle, view);
    }
    // Runs only after a break and converts the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
