/*
 * Wraps the history layout, a LinearLayout holding a text view and an image view, and exposes both
 * as non-null fields. Inflation always finishes in bind, which finds historyBar and then
 * history_icon by id and throws for the first one it cannot find.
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

public final class HistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IqraalyTextView historyBar;

  @NonNull
  public final ImageView historyIcon;

  private HistoryBinding(@NonNull LinearLayout rootView, @NonNull IqraalyTextView historyBar,
      @NonNull ImageView historyIcon) {
    this.rootView = rootView;
    this.historyBar = historyBar;
    this.historyIcon = historyIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the caller to place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so the returned view is the layout's root, which is what bind expects;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id records the view being looked up, so after a break it names the missing one; if
    // historyBar is absent, history_icon is never searched.
    missingId: {
      id = R.id.historyBar;
      IqraalyTextView historyBar = ViewBindings.findChildViewById(rootView, id);
      if (historyBar == null) {
        break missingId;
      }

      // The id uses underscores while the field is historyIcon, so the layout must keep the name
      // history_icon.
      id = R.id.history_icon;
      ImageView historyIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyIcon == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both views are found, so a root of another type
      // throws ClassCastException here.
      return new HistoryBinding((LinearLayout) rootView, historyBar, historyIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the missing view's resource name, for example one ending in
    // id/historyBar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
