/*
 * Binds the item_home_collection layout to typed fields: a LinearLayout root holding a header, a
 * title text view and a RecyclerView. inflate creates the layout, optionally adds it to a parent,
 * and passes the root to bind. bind looks up the three children by id and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class ItemHomeCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout collectionHeader;

  @NonNull
  public final IqraalyTextView collectionTitle;

  @NonNull
  public final RecyclerView rv;

  private ItemHomeCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout collectionHeader, @NonNull IqraalyTextView collectionTitle,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.collectionHeader = collectionHeader;
    this.collectionTitle = collectionTitle;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; attaching is done below so that bind receives the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.item_home_collection, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCollectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run header, then title, then list; the break skips the rest, so only the first
    // absent id is reported.
    missingId: {
      id = R.id.collectionHeader;
      LinearLayout collectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (collectionHeader == null) {
        break missingId;
      }

      id = R.id.collectionTitle;
      IqraalyTextView collectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (collectionTitle == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, so bind must get the layout's
      // root, not one of its children.
      return new ItemHomeCollectionBinding((LinearLayout) rootView, collectionHeader,
          collectionTitle, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
