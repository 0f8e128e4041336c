/*
 * Gives typed access to the layout_social_auth layout: a ConstraintLayout root holding three
 * CardView children. inflate creates the layout, adds it to a parent only on request, and passes
 * the root to bind. bind requires all three cards and throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;

public final class LayoutSocialAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three cards are public final fields set once by the constructor and read directly, with no
   * getters.
   */
  @NonNull
  public final CardView facebookAuthButton;

  @NonNull
  public final CardView googleAuthButton;

  @NonNull
  public final CardView twitterAuthButton;

  private LayoutSocialAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView facebookAuthButton, @NonNull CardView googleAuthButton,
      @NonNull CardView twitterAuthButton) {
    this.rootView = rootView;
    this.facebookAuthButton = facebookAuthButton;
    this.googleAuthButton = googleAuthButton;
    this.twitterAuthButton = twitterAuthButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSocialAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSocialAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; attaching happens below so bind works on the
    // inflated root, not on the parent.
    View root = inflater.inflate(R.layout.layout_social_auth, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSocialAuthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Cards are checked in field order; the first null breaks out with id still holding that
    // card's id, and the remaining lookups are skipped.
    missingId: {
      id = R.id.facebook_auth_button;
      CardView facebookAuthButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookAuthButton == null) {
        break missingId;
      }

      id = R.id.google_auth_button;
      CardView googleAuthButton = ViewBindings.findChildViewById(rootView, id);
      if (googleAuthButton == null) {
        break missingId;
      }

      id = R.id.twitter_auth_button;
      CardView twitterAuthButton = ViewBindings.findChildViewById(rootView, id);
      if (twitterAuthButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new LayoutSocialAuthBinding((ConstraintLayout) rootView, facebookAuthButton,
          googleAuthButton, twitterAuthButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
