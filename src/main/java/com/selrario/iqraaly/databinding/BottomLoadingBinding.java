/*
 * Binds the bottom_loading layout, whose root LinearLayout is also exposed as the progress field,
 * so no child lookup takes place and binding cannot fail on a missing ID.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrario.iqraaly.R;

public final class BottomLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout progress;

  private BottomLoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomLoadingBinding bind(@NonNull View rootView) {
    // The parameter is marked non-null, yet this check turns a null argument into a
    // NullPointerException with the message rootView instead of a failure at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // progress and rootView are the same object; the cast throws ClassCastException if the root is
    // not a LinearLayout.
    LinearLayout progress = (LinearLayout) rootView;

    return new BottomLoadingBinding((LinearLayout) rootView, progress);
  }
}
