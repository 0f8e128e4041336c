/*
 * Binds the saved_wallets_item layout, whose root is itself a single RadioButton with no child
 * views to look up.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrario.iqraaly.R;

public final class SavedWalletsItemBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  @NonNull
  public final RadioButton savedCardButton;

  private SavedWalletsItemBinding(@NonNull RadioButton rootView,
      @NonNull RadioButton savedCardButton) {
    this.rootView = rootView;
    this.savedCardButton = savedCardButton;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SavedWalletsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavedWalletsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.saved_wallets_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavedWalletsItemBinding bind(@NonNull View rootView) {
    // Checked explicitly because bind performs no child lookup that would otherwise fail on a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // savedCardButton and rootView are the same object, so getRoot() and savedCardButton return
    // one view. A root of any other type throws ClassCastException here.
    RadioButton savedCardButton = (RadioButton) rootView;

    return new SavedWalletsItemBinding((RadioButton) rootView, savedCardButton);
  }
}
