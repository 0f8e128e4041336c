/*
 * Binds the tab_item layout, whose root is itself an IqraalyTextView, so no child lookup is
 * needed. inflate builds the view and bind casts it, leaving rootView and text1 holding that same
 * object.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class TabItemBinding implements ViewBinding {
  @NonNull
  private final IqraalyTextView rootView;

  @NonNull
  public final IqraalyTextView text1;

  private TabItemBinding(@NonNull IqraalyTextView rootView, @NonNull IqraalyTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public IqraalyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params; when
    // attachToParent is true, parent must be non-null or addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException, not with the
    // NullPointerException above.
    IqraalyTextView text1 = (IqraalyTextView) rootView;

    return new TabItemBinding((IqraalyTextView) rootView, text1);
  }
}
