/*
 * Binds the fragment_firestore_categories layout, whose root is a FrameLayout, to typed fields.
 * inflate builds the view tree and hands it to bind, which looks up the category_empty child and
 * wraps the views in one holder whose fields are all final.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;

public final class FragmentFirestoreCategoriesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout categoryEmpty;

  /**
   * Same FrameLayout object as rootView, because bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final FrameLayout root;

  private FragmentFirestoreCategoriesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout categoryEmpty, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.categoryEmpty = categoryEmpty;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirestoreCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirestoreCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with the flag false lets the inflater take layout params from parent without
    // attaching. Attaching is done by hand below, so a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_firestore_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirestoreCategoriesBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a missing view jump to one shared error path, with id still holding
    // the id that was not found.
    missingId: {
      id = R.id.category_empty;
      LinearLayout categoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (categoryEmpty == null) {
        break missingId;
      }

      FrameLayout root = (FrameLayout) rootView;

      return new FragmentFirestoreCategoriesBinding((FrameLayout) rootView, categoryEmpty, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
