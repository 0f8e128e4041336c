/*
 * Binds the fragment_programs layout: a LinearLayout root with a LinearLayout named empty, a
 * RecyclerView and a SwipeRefreshLayout. inflate feeds bind, which finds the three by id in the
 * order empty, rv, srl, and constructs the binding only when all are present; otherwise it throws
 * naming the first missing one.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;

public final class FragmentProgramsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A container rather than a single widget; the binding has no fields for its children, so they
   * are reached through this view.
   */
  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final RecyclerView rv;

  /**
   * Lookups search every depth beneath the root, so bind finds rv whether or not it is nested
   * inside srl.
   */
  @NonNull
  public final SwipeRefreshLayout srl;

  /**
   * Private so bind, after its three null checks, is the only creator.
   */
  private FragmentProgramsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout empty,
      @NonNull RecyclerView rv, @NonNull SwipeRefreshLayout srl) {
    this.rootView = rootView;
    this.empty = empty;
    this.rv = rv;
    this.srl = srl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind; attaching, when
    // requested, happens afterwards.
    View root = inflater.inflate(R.layout.fragment_programs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null, e.g. with both rv and srl absent only rv is reported.
    missingId: {
      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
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

      // Requires the layout root to be a LinearLayout; otherwise a ClassCastException is thrown
      // here.
      return new FragmentProgramsBinding((LinearLayout) rootView, empty, rv, srl);
    }
    // getResourceName turns the failed id into its package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
