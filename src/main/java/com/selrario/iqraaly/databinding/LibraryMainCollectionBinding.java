/*
 * Binds the library_main_collection layout to typed fields. Its LinearLayout root holds a header,
 * an icon, a title, a RecyclerView, and an empty-list container with a message. inflate creates
 * the layout and passes the root to bind. bind checks six ids in a fixed order, builds the binding
 * only when every one is found, and otherwise throws a NullPointerException that names the first
 * missing id.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class LibraryMainCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * R.id.collectionHeader is the same id used by the home collection binding; since ids are shared
   * across layouts, each bind searches only under its own root, so the two cannot mix up views.
   */
  @NonNull
  public final LinearLayout collectionHeader;

  @NonNull
  public final LinearLayout emptyListConnection;

  @NonNull
  public final IqraalyTextView emptyListMessage;

  @NonNull
  public final ImageView libraryCollectionIcon;

  @NonNull
  public final RecyclerView libraryCollectionRv;

  @NonNull
  public final IqraalyTextView libraryCollectionTitle;

  /**
   * Private, so instances come only from bind, where each argument has already been checked
   * against null.
   */
  private LibraryMainCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout collectionHeader, @NonNull LinearLayout emptyListConnection,
      @NonNull IqraalyTextView emptyListMessage, @NonNull ImageView libraryCollectionIcon,
      @NonNull RecyclerView libraryCollectionRv, @NonNull IqraalyTextView libraryCollectionTitle) {
    this.rootView = rootView;
    this.collectionHeader = collectionHeader;
    this.emptyListConnection = emptyListConnection;
    this.emptyListMessage = emptyListMessage;
    this.libraryCollectionIcon = libraryCollectionIcon;
    this.libraryCollectionRv = libraryCollectionRv;
    this.libraryCollectionTitle = libraryCollectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryMainCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryMainCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; attaching is done below so bind receives the
    // inflated root.
    View root = inflater.inflate(R.layout.library_main_collection, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryMainCollectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Example: if the list is missing but the four views before it are present, id holds
    // R.id.libraryCollectionRv at the break, and the title lookup never runs.
    missingId: {
      id = R.id.collectionHeader;
      LinearLayout collectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (collectionHeader == null) {
        break missingId;
      }

      id = R.id.emptyListConnection;
      LinearLayout emptyListConnection = ViewBindings.findChildViewById(rootView, id);
      if (emptyListConnection == null) {
        break missingId;
      }

      id = R.id.emptyListMessage;
      IqraalyTextView emptyListMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyListMessage == null) {
        break missingId;
      }

      id = R.id.libraryCollectionIcon;
      ImageView libraryCollectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (libraryCollectionIcon == null) {
        break missingId;
      }

      id = R.id.libraryCollectionRv;
      RecyclerView libraryCollectionRv = ViewBindings.findChildViewById(rootView, id);
      if (libraryCollectionRv == null) {
        break missingId;
      }

      id = R.id.libraryCollectionTitle;
      IqraalyTextView libraryCollectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (libraryCollectionTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a LinearLayout, even after
      // every child was found.
      return new LibraryMainCollectionBinding((LinearLayout) rootView, collectionHeader,
          emptyListConnection, emptyListMessage, libraryCollectionIcon, libraryCollectionRv,
          libraryCollectionTitle);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message;
    // the exception type is NullPointerException for every missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
