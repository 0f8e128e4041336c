/*
 * Binds the verify_account_toolbar layout, a Toolbar root holding a menu icon and a title, to
 * typed fields. Both inflate methods end in bind, which looks up each child by ID and builds the
 * holder only when all are found, otherwise throwing.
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

public final class VerifyAccountToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView topMenuIcon;

  @NonNull
  public final IqraalyTextView topTitle;

  private VerifyAccountToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView topMenuIcon,
      @NonNull IqraalyTextView topTitle) {
    this.rootView = rootView;
    this.topMenuIcon = topMenuIcon;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyAccountToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyAccountToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens next and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.verify_account_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyAccountToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, so a break leaves id at the first missing view,
    // which the exception then names.
    missingId: {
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

      // The cast requires the root to be a Toolbar; another root type throws ClassCastException.
      return new VerifyAccountToolbarBinding((Toolbar) rootView, topMenuIcon, topTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
