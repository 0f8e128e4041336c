/*
 * Binds the downloaded-items layout to typed final fields: a RelativeLayout root with a toolbar
 * frame, an included toolbar, a list inside a pull-to-refresh container and an empty-state panel.
 * inflate builds the tree from the layout resource and passes it to bind. bind looks up each child
 * by id in order and throws a NullPointerException naming the first one missing. The included
 * toolbar is bound as a nested AppToolbarBinding rather than as a plain view, and the root is
 * exposed both through getRoot and through relativeDownload.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentDownloadedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding over the included toolbar's root view, not the view itself; reach its
   * children through this object.
   */
  @NonNull
  public final AppToolbarBinding downloadedAppToolbarLayout;

  @NonNull
  public final IqraalyTextView emptyListMessage;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final FrameLayout framToolbar;

  /**
   * Same object as rootView, taken by casting the root in bind.
   */
  @NonNull
  public final RelativeLayout relativeDownload;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout srl;

  private FragmentDownloadedBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbarBinding downloadedAppToolbarLayout,
      @NonNull IqraalyTextView emptyListMessage, @NonNull LinearLayout emptyView,
      @NonNull FrameLayout framToolbar, @NonNull RelativeLayout relativeDownload,
      @NonNull RecyclerView rv, @NonNull SwipeRefreshLayout srl) {
    this.rootView = rootView;
    this.downloadedAppToolbarLayout = downloadedAppToolbarLayout;
    this.emptyListMessage = emptyListMessage;
    this.emptyView = emptyView;
    this.framToolbar = framToolbar;
    this.relativeDownload = relativeDownload;
    this.rv = rv;
    this.srl = srl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lends layout params during inflation only; attachToParent true adds the root by
   * hand and then needs a non-null parent.
   */
  @NonNull
  public static FragmentDownloadedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_downloaded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.downloaded_app_toolbar_layout;
      // Kept as a plain View because AppToolbarBinding.bind, not this method, resolves the
      // toolbar's own children.
      View downloadedAppToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadedAppToolbarLayout == null) {
        break missingId;
      }
      // The nested bind runs before empty_list_message is looked up, so its outcome comes before
      // any check of the later ids.
      AppToolbarBinding binding_downloadedAppToolbarLayout = AppToolbarBinding.bind(downloadedAppToolbarLayout);

      id = R.id.empty_list_message;
      IqraalyTextView emptyListMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyListMessage == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fram_toolbar;
      FrameLayout framToolbar = ViewBindings.findChildViewById(rootView, id);
      if (framToolbar == null) {
        break missingId;
      }

      // Cast after fram_toolbar is found, so a root that is not a RelativeLayout throws
      // ClassCastException before rv or srl is checked.
      RelativeLayout relativeDownload = (RelativeLayout) rootView;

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

      // Reached only when every lookup and the nested bind succeed; the repeated cast makes
      // rootView and relativeDownload the same instance.
      return new FragmentDownloadedBinding((RelativeLayout) rootView,
          binding_downloadedAppToolbarLayout, emptyListMessage, emptyView, framToolbar,
          relativeDownload, rv, srl);
    }
    // With rv absent, for example, the message ends in id/rv, the first missing id in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
