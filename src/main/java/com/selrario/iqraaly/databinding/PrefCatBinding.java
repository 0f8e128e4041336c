/*
 * Wraps a pref_cat layout whose root is itself a TextView and exposes it both as the root and as
 * title. bind does no id lookup, so the only failures are a null root or a root that is not a
 * TextView.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrario.iqraaly.R;

public final class PrefCatBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the very same view as rootView, not to a child of it.
   */
  @NonNull
  public final TextView title;

  private PrefCatBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefCatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefCatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pref_cat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefCatBinding bind(@NonNull View rootView) {
    // Checked explicitly because @NonNull does not stop a null at runtime; the message names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView title = (TextView) rootView;

    return new PrefCatBinding((TextView) rootView, title);
  }
}
