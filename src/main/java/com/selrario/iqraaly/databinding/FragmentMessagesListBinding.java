/*
 * Binds the message-list layout, whose LinearLayout root holds an image view, a recycler view, a
 * swipe-refresh layout and a text view, to final fields. inflate inflates the layout and, if
 * asked, adds it to a parent, then defers to bind. bind looks the four views up in declaration
 * order and builds the object only when all are present; otherwise it throws NullPointerException
 * naming the first absent id.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyRecyclerView;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentMessagesListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView noConnectionImageView;

  @NonNull
  public final IqraalyRecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout srl;

  @NonNull
  public final IqraalyTextView state;

  private FragmentMessagesListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView noConnectionImageView, @NonNull IqraalyRecyclerView rv,
      @NonNull SwipeRefreshLayout srl, @NonNull IqraalyTextView state) {
    this.rootView = rootView;
    this.noConnectionImageView = noConnectionImageView;
    this.rv = rv;
    this.srl = srl;
    this.state = state;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagesListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-derived LayoutParams; the caller attaches
    // getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value the layout root rather than parent, so bind
    // receives the view it casts.
    View root = inflater.inflate(R.layout.fragment_messages_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A missing view jumps past the return with id still holding its resource id; for example, if
    // only srl is absent, the first two lookups succeed and id ends as R.id.srl.
    missingId: {
      id = R.id.no_connection_image_view;
      ImageView noConnectionImageView = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionImageView == null) {
        break missingId;
      }

      id = R.id.rv;
      IqraalyRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.srl;
      SwipeRefreshLayout srl = ViewBindings.findChildViewById(rootView, id);
      if (srl == null) {
        break missingId;
      }

      id = R.id.state;
      IqraalyTextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      // Only reached when all four lookups returned non-null, which is what makes the @NonNull
      // fields hold.
      return new FragmentMessagesListBinding((LinearLayout) rootView, noConnectionImageView, rv,
          srl, state);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
