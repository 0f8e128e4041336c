/*
 * Wraps the in_app_message layout, exposing a message text and its button. The inflate overloads
 * build the tree and pass it to bind, which requires both children. bind treats the root
 * LinearLayout as messageBackground, so getRoot and messageBackground return one object.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class InAppMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IqraalyTextView homeMsg;

  @NonNull
  public final IqraalyButton homeMsgButton;

  @NonNull
  public final LinearLayout messageBackground;

  private InAppMessageBinding(@NonNull LinearLayout rootView, @NonNull IqraalyTextView homeMsg,
      @NonNull IqraalyButton homeMsgButton, @NonNull LinearLayout messageBackground) {
    this.rootView = rootView;
    this.homeMsg = homeMsg;
    this.homeMsgButton = homeMsgButton;
    this.messageBackground = messageBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InAppMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InAppMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params; attachToParent true then
    // adds the view by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.in_app_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InAppMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so breaking out reports the missing view; if homeMsg is absent,
    // homeMsgButton is never searched.
    missingId: {
      id = R.id.homeMsg;
      IqraalyTextView homeMsg = ViewBindings.findChildViewById(rootView, id);
      if (homeMsg == null) {
        break missingId;
      }

      id = R.id.homeMsgButton;
      IqraalyButton homeMsgButton = ViewBindings.findChildViewById(rootView, id);
      if (homeMsgButton == null) {
        break missingId;
      }

      // The cast runs after both lookups, so a missing child is reported ahead of a
      // ClassCastException for a root that is not a LinearLayout.
      LinearLayout messageBackground = (LinearLayout) rootView;

      return new InAppMessageBinding((LinearLayout) rootView, homeMsg, homeMsgButton,
          messageBackground);
    }
    // Resolves the stored id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
