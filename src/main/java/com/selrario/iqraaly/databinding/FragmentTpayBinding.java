/*
 * Binds the Tpay fragment layout, whose FrameLayout root contains two required FrameLayouts,
 * loading and root. bind finds both by id and takes the top of the tree itself as tpayRoot. It
 * throws NullPointerException naming the first id it cannot find, checking loading before root.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;

public final class FragmentTpayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loading;

  /**
   * A child FrameLayout whose id is root; it is a different view from rootView and from what
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * The same object as rootView: bind fills it by cast, not by lookup.
   */
  @NonNull
  public final FrameLayout tpayRoot;

  private FragmentTpayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout loading,
      @NonNull FrameLayout root, @NonNull FrameLayout tpayRoot) {
    this.rootView = rootView;
    this.loading = loading;
    this.root = root;
    this.tpayRoot = tpayRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTpayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTpayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens below by hand; if attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tpay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTpayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.root;
      FrameLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // findChildViewById searches only descendants, so the top view is taken directly. A root
      // that is not a FrameLayout throws ClassCastException here.
      FrameLayout tpayRoot = (FrameLayout) rootView;

      return new FragmentTpayBinding((FrameLayout) rootView, loading, root, tpayRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
