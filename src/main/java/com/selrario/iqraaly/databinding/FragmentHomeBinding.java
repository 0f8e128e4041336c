/*
 * Binds the fragment_home layout, rooted at a LinearLayout, to typed fields for a slider, a view
 * flipper, a RecyclerView, a swipe-refresh layout, loading indicators, a shimmer layout and
 * several containers. inflate builds the tree and calls bind, which resolves twelve child ids in a
 * fixed order. One of them, bottom_loading, is not stored as a plain view but wrapped in its own
 * ShimmerHomeBinding. If every lookup succeeds, all views go into one holder with final fields.
 * The first failure stops binding with an exception.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selrario.iqraaly.R;
import com.wang.avi.AVLoadingIndicatorView;

import ss.com.bannerslider.Slider;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built by ShimmerHomeBinding.bind from the bottom_loading view, not the view
   * itself.
   */
  @NonNull
  public final ShimmerHomeBinding bottomLoading;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final FrameLayout homeContainer;

  @NonNull
  public final LinearLayout homeFragmentsContainer;

  @NonNull
  public final AVLoadingIndicatorView homeLoader;

  @NonNull
  public final Slider homeSlider;

  @NonNull
  public final ViewFlipper homeViewFlipper;

  @NonNull
  public final FrameLayout inMessage;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final SwipeRefreshLayout srl;

  /**
   * Takes the nested binding, not a raw View, for bottomLoading. The argument order must match the
   * call at the end of bind.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ShimmerHomeBinding bottomLoading, @NonNull LinearLayout empty,
      @NonNull FrameLayout homeContainer, @NonNull LinearLayout homeFragmentsContainer,
      @NonNull AVLoadingIndicatorView homeLoader, @NonNull Slider homeSlider,
      @NonNull ViewFlipper homeViewFlipper, @NonNull FrameLayout inMessage,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView rv,
      @NonNull ShimmerFrameLayout shimmerFrameLayout, @NonNull SwipeRefreshLayout srl) {
    this.rootView = rootView;
    this.bottomLoading = bottomLoading;
    this.empty = empty;
    this.homeContainer = homeContainer;
    this.homeFragmentsContainer = homeFragmentsContainer;
    this.homeLoader = homeLoader;
    this.homeSlider = homeSlider;
    this.homeViewFlipper = homeViewFlipper;
    this.inMessage = inMessage;
    this.nestedScrollView = nestedScrollView;
    this.rv = rv;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.srl = srl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching happens through addView. That call
    // throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the shared error path after the labeled block can report
    // it.
    int id;
    missingId: {
      id = R.id.bottom_loading;
      // Fetched as a plain View and handed to ShimmerHomeBinding.bind rather than cast here.
      View bottomLoading = ViewBindings.findChildViewById(rootView, id);
      if (bottomLoading == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception from the nested bind propagates out and
      // the other eleven ids are never checked.
      ShimmerHomeBinding binding_bottomLoading = ShimmerHomeBinding.bind(bottomLoading);

      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.home_container;
      FrameLayout homeContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeContainer == null) {
        break missingId;
      }

      id = R.id.home_fragments_container;
      LinearLayout homeFragmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeFragmentsContainer == null) {
        break missingId;
      }

      id = R.id.home_loader;
      AVLoadingIndicatorView homeLoader = ViewBindings.findChildViewById(rootView, id);
      if (homeLoader == null) {
        break missingId;
      }

      id = R.id.home_slider;
      Slider homeSlider = ViewBindings.findChildViewById(rootView, id);
      if (homeSlider == null) {
        break missingId;
      }

      id = R.id.home_view_flipper;
      ViewFlipper homeViewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (homeViewFlipper == null) {
        break missingId;
      }

      id = R.id.in_message;
      FrameLayout inMessage = ViewBindings.findChildViewById(rootView, id);
      if (inMessage == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout;
      ShimmerFrameLayout shimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.srl;
      SwipeRefreshLayout srl = ViewBindings.findChildViewById(rootView, id);
      if (srl == null) {
        break missingId;
      }

      // Casting requires the root to be a LinearLayout. The arguments follow the constructor's
      // order, so adding a view means changing the field, the constructor and this call together.
      return new FragmentHomeBinding((LinearLayout) rootView, binding_bottomLoading, empty,
          homeContainer, homeFragmentsContainer, homeLoader, homeSlider, homeViewFlipper, inMessage,
          nestedScrollView, rv, shimmerFrameLayout, srl);
    }
    // For example, if rv and srl are both missing, the block breaks at rv. The message names rv's
    // resource, and srl is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
