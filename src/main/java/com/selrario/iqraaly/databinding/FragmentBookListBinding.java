/*
 * Binds the book-list screen layout to typed final fields so callers reach its views without
 * repeated lookups. Either inflate overload builds the view tree from the layout resource and
 * passes the new root to bind. bind looks up each required child by id and throws a
 * NullPointerException naming the first one it cannot find; otherwise it builds the holder. The
 * root must be a ConstraintLayout, and it is exposed both through getRoot and through the public
 * root field, which hold the same object.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentBookListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  /**
   * Same object as rootView; bind takes it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout srl;

  @NonNull
  public final FrameLayout toolbar;

  private FragmentBookListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView emptyIv,
      @NonNull IqraalyTextView emptyListMessage, @NonNull LinearLayout emptyNoBooks,
      @NonNull LinearLayout emptyNoConnection, @NonNull IqraalyTextView emptyTv,
      @NonNull ConstraintLayout root, @NonNull RecyclerView rv, @NonNull SwipeRefreshLayout srl,
      @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.emptyIv = emptyIv;
    this.emptyListMessage = emptyListMessage;
    this.emptyNoBooks = emptyNoBooks;
    this.emptyNoConnection = emptyNoConnection;
    this.emptyTv = emptyTv;
    this.root = root;
    this.rv = rv;
    this.srl = srl;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; same as
   * inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentBookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so that its layout params apply to the root; the
   * view is then added by hand. attachToParent true with a null parent throws at parent.addView.
   */
  @NonNull
  public static FragmentBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in a fixed order, so a layout missing several views reports only the earliest
   * one in that order.
   */
  @NonNull
  public static FragmentBookListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_iv;
      // findChildViewById returns a generic type, so a view with this id but another class throws
      // ClassCastException on assignment instead of breaking out.
      ImageView emptyIv = ViewBindings.findChildViewById(rootView, id);
      if (emptyIv == null) {
        break missingId;
      }

      id = R.id.empty_list_message;
      IqraalyTextView emptyListMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyListMessage == null) {
        break missingId;
      }

      id = R.id.empty_no_books;
      LinearLayout emptyNoBooks = ViewBindings.findChildViewById(rootView, id);
      if (emptyNoBooks == null) {
        break missingId;
      }

      id = R.id.empty_no_connection;
      LinearLayout emptyNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (emptyNoConnection == null) {
        break missingId;
      }

      id = R.id.empty_tv;
      IqraalyTextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      // The root is cast, not searched by id, so a root of another type fails here with
      // ClassCastException rather than with the missing-view message, even when rv, srl or toolbar
      // are also absent.
      ConstraintLayout root = (ConstraintLayout) rootView;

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

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; repeating the cast makes rootView and root
      // the same instance.
      return new FragmentBookListBinding((ConstraintLayout) rootView, emptyIv, emptyListMessage,
          emptyNoBooks, emptyNoConnection, emptyTv, root, rv, srl, toolbar);
    }
    // getResourceName gives the full name, e.g. "com.selrario.iqraaly:id/rv" when rv is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
