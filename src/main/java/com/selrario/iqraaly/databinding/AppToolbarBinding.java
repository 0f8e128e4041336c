/*
 * Holds the four children of the app_toolbar layout, whose root is a Toolbar: a plain View, two
 * ImageViews and an IqraalyTextView. Inflating runs through bind, which looks up each child by id
 * in field order and stops at the first absent one with a NullPointerException naming that id. A
 * returned binding therefore has every field filled, and getRoot hands back the Toolbar itself.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class AppToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final View appToolbarBottomView;

  @NonNull
  public final ImageView share;

  @NonNull
  public final ImageView topMenuIcon;

  @NonNull
  public final IqraalyTextView topTitle;

  private AppToolbarBinding(@NonNull Toolbar rootView, @NonNull View appToolbarBottomView,
      @NonNull ImageView share, @NonNull ImageView topMenuIcon, @NonNull IqraalyTextView topTitle) {
    this.rootView = rootView;
    this.appToolbarBottomView = appToolbarBottomView;
    this.share = share;
    this.topMenuIcon = topMenuIcon;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the parent only contributes layout params. Attaching is
    // done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.app_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppToolbarBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The order is app_toolbar_bottomView, share, top_menu_icon, top_title. For example, if share
    // is absent, the block exits with R.id.share in id, and top_menu_icon and top_title are never
    // searched.
    missingId: {
      id = R.id.app_toolbar_bottomView;
      View appToolbarBottomView = ViewBindings.findChildViewById(rootView, id);
      if (appToolbarBottomView == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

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

      // The root must be a Toolbar for this cast to succeed, independent of the child checks
      // above.
      return new AppToolbarBinding((Toolbar) rootView, appToolbarBottomView, share, topMenuIcon,
          topTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception text
    // shows a readable id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
