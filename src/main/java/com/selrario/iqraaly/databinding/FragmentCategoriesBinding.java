/*
 * Binds the categories layout, a FrameLayout root with a list, a pull-to-refresh container and two
 * empty-state panels, to typed final fields. inflate builds the tree from the layout resource and
 * hands it to bind. bind looks up the four children in order and throws a NullPointerException
 * naming the first missing id.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;

public final class FragmentCategoriesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyNoCat;

  @NonNull
  public final LinearLayout emptyNoConnection;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout srl;

  private FragmentCategoriesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout emptyNoCat, @NonNull LinearLayout emptyNoConnection,
      @NonNull RecyclerView rv, @NonNull SwipeRefreshLayout srl) {
    this.rootView = rootView;
    this.emptyNoCat = emptyNoCat;
    this.emptyNoConnection = emptyNoConnection;
    this.rv = rv;
    this.srl = srl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lends layout params during inflation only; attachToParent true then adds the root
   * by hand and needs a non-null parent.
   */
  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is empty_no_cat, empty_no_connection, rv, srl; when several are absent, only the
   * first in this order is named.
   */
  @NonNull
  public static FragmentCategoriesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_no_cat;
      LinearLayout emptyNoCat = ViewBindings.findChildViewById(rootView, id);
      if (emptyNoCat == null) {
        break missingId;
      }

      id = R.id.empty_no_connection;
      LinearLayout emptyNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (emptyNoConnection == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.srl;
      SwipeRefreshLayout srl = ViewBindings.findChildViewById(rootView, id);
      if (srl == null) {
        break missingId;
      }

      // The root is cast only here; a root that is not a FrameLayout throws ClassCastException
      // after all four children were found.
      return new FragmentCategoriesBinding((FrameLayout) rootView, emptyNoCat, emptyNoConnection,
          rv, srl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
