/*
 * Binds the children of the library list layout, among them a RecyclerView and a
 * SwipeRefreshLayout, to typed fields. The two inflate methods inflate the layout resource
 * unattached and pass its root to bind. bind checks each id in turn and either builds the binding
 * or throws naming the first missing id. The root layout is exposed twice, through getRoot and
 * through the public root field.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class FragmentLibraryListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bookListAdView;

  @NonNull
  public final ImageView emptyIv;

  @NonNull
  public final IqraalyTextView emptyListMessage;

  @NonNull
  public final LinearLayout emptyNoBooks;

  @NonNull
  public final LinearLayout emptyNoConnection;

  @NonNull
  public final IqraalyTextView emptyTv;

  @NonNull
  public final LinearLayout mainList;

  /**
   * Same object as rootView: bind assigns it by casting the root instead of searching for it, so
   * no missing-id check covers it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout srl;

  @NonNull
  public final FrameLayout toolbar;

  /**
   * Private and positional. rootView and root receive the same RelativeLayout from bind, and
   * several parameters share a type, so swapped arguments would compile unnoticed.
   */
  private FragmentLibraryListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bookListAdView, @NonNull ImageView emptyIv,
      @NonNull IqraalyTextView emptyListMessage, @NonNull LinearLayout emptyNoBooks,
      @NonNull LinearLayout emptyNoConnection, @NonNull IqraalyTextView emptyTv,
      @NonNull LinearLayout mainList, @NonNull RelativeLayout root, @NonNull RecyclerView rv,
      @NonNull SwipeRefreshLayout srl, @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.bookListAdView = bookListAdView;
    this.emptyIv = emptyIv;
    this.emptyListMessage = emptyListMessage;
    this.emptyNoBooks = emptyNoBooks;
    this.emptyNoConnection = emptyNoConnection;
    this.emptyTv = emptyTv;
    this.mainList = mainList;
    this.root = root;
    this.rv = rv;
    this.srl = srl;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself. When attachToParent is true, the next
    // step adds it to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_library_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryListBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.book_list_adView;
      FrameLayout bookListAdView = ViewBindings.findChildViewById(rootView, R.id.book_list_adView);
      if (bookListAdView == null) {
        break missingId;
      }

      id = R.id.empty_iv;
      ImageView emptyIv = ViewBindings.findChildViewById(rootView, R.id.empty_iv);
      if (emptyIv == null) {
        break missingId;
      }

      id = R.id.empty_list_message;
      IqraalyTextView emptyListMessage = ViewBindings.findChildViewById(rootView, R.id.empty_list_message);
      if (emptyListMessage == null) {
        break missingId;
      }

      id = R.id.empty_no_books;
      LinearLayout emptyNoBooks = ViewBindings.findChildViewById(rootView, R.id.empty_no_books);
      if (emptyNoBooks == null) {
        break missingId;
      }

      id = R.id.empty_no_connection;
      LinearLayout emptyNoConnection = ViewBindings.findChildViewById(rootView, R.id.empty_no_connection);
      if (emptyNoConnection == null) {
        break missingId;
      }

      id = R.id.empty_tv;
      IqraalyTextView emptyTv = ViewBindings.findChildViewById(rootView, R.id.empty_tv);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.main_list;
      LinearLayout mainList = ViewBindings.findChildViewById(rootView, R.id.main_list);
      if (mainList == null) {
        break missingId;
      }

      // The root is taken from rootView directly rather than looked up. This cast runs before the
      // later lookups, so a root that is not a RelativeLayout fails here with ClassCastException
      // before rv, srl or toolbar are checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, R.id.rv);
      if (rv == null) {
        break missingId;
      }

      id = R.id.srl;
      SwipeRefreshLayout srl = ViewBindings.findChildViewById(rootView, R.id.srl);
      if (srl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; rootView and root are passed as the same object,
      // cast twice.
      return new FragmentLibraryListBinding((RelativeLayout) rootView, bookListAdView, emptyIv,
          emptyListMessage, emptyNoBooks, emptyNoConnection, emptyTv, mainList, root, rv, srl,
          toolbar);
    }
    // id holds the last id tried, for example R.id.srl if the SwipeRefreshLayout is absent, and is
    // turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
