/*
 * Binds the library layout's four required children to typed fields. inflate always inflates
 * without attaching and hands the layout root to bind. bind looks each id up in turn and either
 * builds the binding or throws with the resource name of the first id not found.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.NonSwipeViewPaper;

public final class FragmentLibraryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final FrameLayout libraryAdView;

  @NonNull
  public final TabLayout tl;

  @NonNull
  public final NonSwipeViewPaper vp;

  /**
   * Private; bind calls it only once all four lookups succeed, so none of the fields is ever null.
   */
  private FragmentLibraryBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout empty,
      @NonNull FrameLayout libraryAdView, @NonNull TabLayout tl, @NonNull NonSwipeViewPaper vp) {
    this.rootView = rootView;
    this.empty = empty;
    this.libraryAdView = libraryAdView;
    this.tl = tl;
    this.vp = vp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout root. Attaching to parent, which must
    // then be non-null, is done by the next step.
    View root = inflater.inflate(R.layout.fragment_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, R.id.empty);
      if (empty == null) {
        break missingId;
      }

      id = R.id.library_adView;
      FrameLayout libraryAdView = ViewBindings.findChildViewById(rootView, R.id.library_adView);
      if (libraryAdView == null) {
        break missingId;
      }

      id = R.id.tl;
      TabLayout tl = ViewBindings.findChildViewById(rootView, R.id.tl);
      if (tl == null) {
        break missingId;
      }

      id = R.id.vp;
      NonSwipeViewPaper vp = ViewBindings.findChildViewById(rootView, R.id.vp);
      if (vp == null) {
        break missingId;
      }

      // rootView is cast here, so the layout's top element must be a FrameLayout or this line
      // throws ClassCastException.
      return new FragmentLibraryBinding((FrameLayout) rootView, empty, libraryAdView, tl, vp);
    }
    // id still holds the last id tried, for example R.id.tl when no TabLayout with that id is
    // found, and getResourceName turns it into its package:id/tl name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
