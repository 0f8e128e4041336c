/*
 * Binds the new_library_layout screen, whose root is a RelativeLayout. It holds a no-connection
 * placeholder, a RecyclerView, a toolbar frame and a swipe-to-refresh container. The inflate
 * overloads create the tree and hand it to bind. bind requires all four children and returns a
 * binding only when each one is found; otherwise it throws, naming the first one absent. The root
 * is exposed both through getRoot and as mainLibrary.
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

public final class NewLibraryLayoutBinding implements ViewBinding {
  /**
   * Also stored in mainLibrary; both fields hold the same RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emptyNoConnection;

  @NonNull
  public final RecyclerView libraryRv;

  @NonNull
  public final RelativeLayout mainLibrary;

  @NonNull
  public final FrameLayout pageToolbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private NewLibraryLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emptyNoConnection, @NonNull RecyclerView libraryRv,
      @NonNull RelativeLayout mainLibrary, @NonNull FrameLayout pageToolbar,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyNoConnection = emptyNoConnection;
    this.libraryRv = libraryRv;
    this.mainLibrary = mainLibrary;
    this.pageToolbar = pageToolbar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewLibraryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewLibraryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent only supplies LayoutParams, so the view returned is the RelativeLayout root that
    // bind casts.
    View root = inflater.inflate(R.layout.new_library_layout, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewLibraryLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_no_connection;
      LinearLayout emptyNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (emptyNoConnection == null) {
        break missingId;
      }

      id = R.id.library_rv;
      RecyclerView libraryRv = ViewBindings.findChildViewById(rootView, id);
      if (libraryRv == null) {
        break missingId;
      }

      // Cast rather than looked up, since the ID search covers only descendants; it throws
      // ClassCastException before page_toolbar is checked if the root is not a RelativeLayout.
      RelativeLayout mainLibrary = (RelativeLayout) rootView;

      id = R.id.page_toolbar;
      FrameLayout pageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pageToolbar == null) {
        break missingId;
      }

      // Example: if swipe_refresh is absent but the other three children exist, the block is left
      // with id = R.id.swipe_refresh, and that name appears in the exception.
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new NewLibraryLayoutBinding((RelativeLayout) rootView, emptyNoConnection, libraryRv,
          mainLibrary, pageToolbar, swipeRefresh);
    }
    // Only a break reaches this line; id is the lookup that returned null, converted to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
