/*
 * Binds the app_toolbar_search layout, a FrameLayout root with a single back ImageView. The
 * inflate overloads lead into bind, which either finds toolbar_search_back under the root and
 * builds the binding, or throws a NullPointerException naming that id.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;

public final class AppToolbarSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView toolbarSearchBack;

  private AppToolbarSearchBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView toolbarSearchBack) {
    this.rootView = rootView;
    this.toolbarSearchBack = toolbarSearchBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppToolbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the parent's layout params while leaving the add
    // to the branch below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.app_toolbar_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppToolbarSearchBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Only one lookup happens, so toolbar_search_back is the only id this method can report as
    // missing.
    missingId: {
      id = R.id.toolbar_search_back;
      ImageView toolbarSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchBack == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new AppToolbarSearchBinding((FrameLayout) rootView, toolbarSearchBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
