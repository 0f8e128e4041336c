/*
 * Wraps the anonymous_user_dialog layout, a FrameLayout root holding two IqraalyButton views and
 * one IqraalyTextView, so callers use fields instead of repeated lookups. Both inflate overloads
 * end in bind. Bind resolves every child before the constructor runs, so a built instance never
 * holds a null view reference.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class AnonymousUserDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IqraalyButton cancel;

  @NonNull
  public final IqraalyTextView msg;

  @NonNull
  public final IqraalyButton ok;

  private AnonymousUserDialogBinding(@NonNull FrameLayout rootView, @NonNull IqraalyButton cancel,
      @NonNull IqraalyTextView msg, @NonNull IqraalyButton ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.msg = msg;
    this.ok = ok;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnonymousUserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no parent to build layout params from, so the root's
    // layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnonymousUserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and the parent only supplies layout params. The
    // add happens below, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.anonymous_user_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnonymousUserDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Lookups run in the order cancel, msg, ok. If cancel and msg resolve but ok does not, id
    // still holds R.id.ok when the block exits, so the message names ok.
    missingId: {
      id = R.id.cancel;
      IqraalyButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.msg;
      IqraalyTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.ok;
      IqraalyButton ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new AnonymousUserDialogBinding((FrameLayout) rootView, cancel, msg, ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
