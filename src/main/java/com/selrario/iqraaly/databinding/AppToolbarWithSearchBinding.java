/*
 * Binds the app_toolbar_with_search layout, whose root is a Toolbar holding a notifications
 * button, a search box FrameLayout with an IqraalyEditText, a menu icon, a title and a plain View.
 * Bind resolves five children by id in sequence and throws on the first absent one. The toolbar
 * field comes from the root itself, not from a lookup. Both inflate overloads end in bind, so
 * every instance has all seven view fields non-null.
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

public final class AppToolbarWithSearchBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton notifications;

  @NonNull
  public final FrameLayout searchBox;

  @NonNull
  public final IqraalyEditText searchEdittext;

  /**
   * This is the same object as the private root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView topMenuIcon;

  @NonNull
  public final IqraalyTextView topTitle;

  @NonNull
  public final View view;

  private AppToolbarWithSearchBinding(@NonNull Toolbar rootView,
      @NonNull ImageButton notifications, @NonNull FrameLayout searchBox,
      @NonNull IqraalyEditText searchEdittext, @NonNull Toolbar toolbar,
      @NonNull ImageView topMenuIcon, @NonNull IqraalyTextView topTitle, @NonNull View view) {
    this.rootView = rootView;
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
  public static AppToolbarWithSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppToolbarWithSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the parent only supplies layout params. addView below
    // attaches it, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.app_toolbar_with_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppToolbarWithSearchBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Lookups run notifications, search_box, search_edittext, top_menu_icon, top_title, view. If
    // only view is absent, the five earlier lookups succeed and the message names view.
    missingId: {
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

      // The toolbar is taken by casting the root, not by searching for it, so it can never be
      // reported missing. A non-Toolbar root throws ClassCastException here, before top_menu_icon
      // is searched.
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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as the toolbar field, so both
      // refer to one Toolbar.
      return new AppToolbarWithSearchBinding((Toolbar) rootView, notifications, searchBox,
          searchEdittext, toolbar, topMenuIcon, topTitle, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
