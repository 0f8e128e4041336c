/*
 * Binds the custom-list screen layout to typed final fields: a ConstraintLayout root with an add
 * button, a list inside a pull-to-refresh container, an empty-list panel and a toolbar frame.
 * inflate builds the tree from the layout resource and hands it to bind. bind resolves each child
 * by id in order and throws a NullPointerException naming the first one missing. The root is
 * exposed both by getRoot and by customListMain, which are the same object.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentCustomListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IqraalyButton addCustom;

  /**
   * Not looked up by id; bind fills it by casting the root.
   */
  @NonNull
  public final ConstraintLayout customListMain;

  @NonNull
  public final IqraalyTextView emptyListMessage;

  @NonNull
  public final LinearLayout emptyNoList;

  @NonNull
  public final LinearLayout mainList;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout srl;

  @NonNull
  public final FrameLayout toolbar;

  private FragmentCustomListBinding(@NonNull ConstraintLayout rootView,
      @NonNull IqraalyButton addCustom, @NonNull ConstraintLayout customListMain,
      @NonNull IqraalyTextView emptyListMessage, @NonNull LinearLayout emptyNoList,
      @NonNull LinearLayout mainList, @NonNull RecyclerView rv,
      @NonNull SwipeRefreshLayout srl, @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.addCustom = addCustom;
    this.customListMain = customListMain;
    this.emptyListMessage = emptyListMessage;
    this.emptyNoList = emptyNoList;
    this.mainList = mainList;
    this.rv = rv;
    this.srl = srl;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params while inflating; when attachToParent is true the root
   * is added by hand, so the parent must not be null.
   */
  @NonNull
  public static FragmentCustomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_custom_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked as add_custom, empty_list_message, empty_no_list, main_list, rv, srl, toolbar;
   * with several absent, only the earliest is reported.
   */
  @NonNull
  public static FragmentCustomListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_custom;
      IqraalyButton addCustom = ViewBindings.findChildViewById(rootView, id);
      if (addCustom == null) {
        break missingId;
      }

      // Cast right after the first lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any later child is checked.
      ConstraintLayout customListMain = (ConstraintLayout) rootView;

      id = R.id.empty_list_message;
      IqraalyTextView emptyListMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyListMessage == null) {
        break missingId;
      }

      id = R.id.empty_no_list;
      LinearLayout emptyNoList = ViewBindings.findChildViewById(rootView, id);
      if (emptyNoList == null) {
        break missingId;
      }

      id = R.id.main_list;
      LinearLayout mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      id = R.id.rv;
      // A view with this id but another class throws ClassCastException on assignment rather than
      // breaking out.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.srl;
      SwipeRefreshLayout srl = ViewBindings.findChildViewById(rootView, id);
      if (srl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the repeated cast gives rootView and
      // customListMain the same instance.
      return new FragmentCustomListBinding((ConstraintLayout) rootView, addCustom, customListMain,
          emptyListMessage, emptyNoList, mainList, rv, srl, toolbar);
    }
    // The message carries the full package:id/name, for example ending in id/main_list when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
