/*
 * Binds the fragment_forgot_password layout, rooted at a ScrollView, to typed fields for an image,
 * an email field, a message text, a reset button and its container. inflate creates the tree and
 * hands it to bind. bind resolves each child id in a fixed order. It either returns a holder of
 * all five views or throws, naming the first one that is absent.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final IqraalyEditText mail;

  @NonNull
  public final IqraalyTextView msg;

  @NonNull
  public final IqraalyButton reset;

  @NonNull
  public final FrameLayout resetContainer;

  private FragmentForgotPasswordBinding(@NonNull ScrollView rootView, @NonNull ImageView iv,
      @NonNull IqraalyEditText mail, @NonNull IqraalyTextView msg, @NonNull IqraalyButton reset,
      @NonNull FrameLayout resetContainer) {
    this.rootView = rootView;
    this.iv = iv;
    this.mail = mail;
    this.msg = msg;
    this.reset = reset;
    this.resetContainer = resetContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.mail;
      IqraalyEditText mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.msg;
      IqraalyTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.reset;
      IqraalyButton reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.reset_container;
      FrameLayout resetContainer = ViewBindings.findChildViewById(rootView, id);
      if (resetContainer == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new FragmentForgotPasswordBinding((ScrollView) rootView, iv, mail, msg, reset,
          resetContainer);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if both mail
    // and reset are absent, the lookup stops at mail and the message names mail's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
