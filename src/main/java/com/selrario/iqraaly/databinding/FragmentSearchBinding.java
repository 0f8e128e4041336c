/*
 * Gives typed access to the views of the search screen, inflated from R.layout.fragment_search
 * with a ConstraintLayout at the root. inflate produces the tree and calls bind, which finds seven
 * required children by id in a fixed order. bind throws a NullPointerException naming the first id
 * it cannot find. On success, the result list, the loader, the empty-state views, the search field
 * and the back icon all become final public fields.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;
import com.wang.avi.AVLoadingIndicatorView;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView activitySearchResultRecycler;

  @NonNull
  public final IqraalyTextView emptyView;

  @NonNull
  public final ImageView noSearchResultImage;

  @NonNull
  public final IqraalyEditText searchBox2;

  /**
   * A ConstraintLayout Group is not drawn itself; changing its visibility changes that of the
   * views it references, so one call can show or hide the whole empty-result message.
   */
  @NonNull
  public final Group searchEmptyMess;

  /**
   * A loading indicator view from the com.wang.avi library, not a platform ProgressBar.
   */
  @NonNull
  public final AVLoadingIndicatorView searchLoader;

  @NonNull
  public final ImageView toolbarSearchBack;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView activitySearchResultRecycler, @NonNull IqraalyTextView emptyView,
      @NonNull ImageView noSearchResultImage, @NonNull IqraalyEditText searchBox2,
      @NonNull Group searchEmptyMess, @NonNull AVLoadingIndicatorView searchLoader,
      @NonNull ImageView toolbarSearchBack) {
    this.rootView = rootView;
    this.activitySearchResultRecycler = activitySearchResultRecycler;
    this.emptyView = emptyView;
    this.noSearchResultImage = noSearchResultImage;
    this.searchBox2 = searchBox2;
    this.searchEmptyMess = searchEmptyMess;
    this.searchLoader = searchLoader;
    this.toolbarSearchBack = toolbarSearchBack;
  }

  /**
   * Returns the root with its ConstraintLayout type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-based layout parameters, and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater work out the root's layout parameters; the tree is never
    // attached here, so the returned view is the layout's own root.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // Needs a non-null parent, or addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // id always names the view looked up last, which is the one the error reports after a break.
    missingId: {
      id = R.id.activity_search_result_recycler;
      RecyclerView activitySearchResultRecycler = ViewBindings.findChildViewById(rootView, id);
      if (activitySearchResultRecycler == null) {
        break missingId;
      }

      id = R.id.empty_view;
      IqraalyTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.no_search_result_image;
      ImageView noSearchResultImage = ViewBindings.findChildViewById(rootView, id);
      if (noSearchResultImage == null) {
        break missingId;
      }

      id = R.id.search_box2;
      IqraalyEditText searchBox2 = ViewBindings.findChildViewById(rootView, id);
      if (searchBox2 == null) {
        break missingId;
      }

      id = R.id.search_empty_mess;
      // A Group is looked up by id like any other child, and it is required just like the views it
      // controls.
      Group searchEmptyMess = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyMess == null) {
        break missingId;
      }

      id = R.id.search_loader;
      AVLoadingIndicatorView searchLoader = ViewBindings.findChildViewById(rootView, id);
      if (searchLoader == null) {
        break missingId;
      }

      id = R.id.toolbar_search_back;
      ImageView toolbarSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchBack == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentSearchBinding((ConstraintLayout) rootView, activitySearchResultRecycler,
          emptyView, noSearchResultImage, searchBox2, searchEmptyMess, searchLoader,
          toolbarSearchBack);
    }
    // The numeric id is turned into its resource name so that the message identifies which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
