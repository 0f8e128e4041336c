/*
 * Holds direct references to the views of the subscription_fragment layout, so callers skip
 * repeated lookups. Either inflate overload creates the tree and hands its root to bind, and bind
 * also accepts a root that was inflated elsewhere. bind resolves ten children by ID in a fixed
 * order and uses the ScrollView root itself as mainSubLayout. It constructs the binding only when
 * every lookup succeeds; otherwise it throws a NullPointerException naming the first ID not found.
 * All fields are final and set once in the private constructor, so a binding never changes after
 * bind returns.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class SubscriptionFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final IqraalyTextView errorDescription;

  @NonNull
  public final Group errorGroupNoGoogleAccount;

  @NonNull
  public final Group errorGroupNoInternet;

  @NonNull
  public final AppCompatImageView errorMessageImage;

  @NonNull
  public final IqraalyTextView errorMsg;

  @NonNull
  public final IqraalyButton goToStoreButton;

  @NonNull
  public final Guideline guideline2;

  /**
   * This is the same object that getRoot() returns, because bind assigns the root view here
   * instead of searching for a child.
   */
  @NonNull
  public final ScrollView mainSubLayout;

  @NonNull
  public final ImageView subImage;

  @NonNull
  public final FrameLayout subloading;

  @NonNull
  public final IqraalyButton subscriptionReloadTextView;

  private SubscriptionFragmentBinding(@NonNull ScrollView rootView,
      @NonNull IqraalyTextView errorDescription, @NonNull Group errorGroupNoGoogleAccount,
      @NonNull Group errorGroupNoInternet, @NonNull AppCompatImageView errorMessageImage,
      @NonNull IqraalyTextView errorMsg, @NonNull IqraalyButton goToStoreButton,
      @NonNull Guideline guideline2, @NonNull ScrollView mainSubLayout, @NonNull ImageView subImage,
      @NonNull FrameLayout subloading, @NonNull IqraalyButton subscriptionReloadTextView) {
    this.rootView = rootView;
    this.errorDescription = errorDescription;
    this.errorGroupNoGoogleAccount = errorGroupNoGoogleAccount;
    this.errorGroupNoInternet = errorGroupNoInternet;
    this.errorMessageImage = errorMessageImage;
    this.errorMsg = errorMsg;
    this.goToStoreButton = goToStoreButton;
    this.guideline2 = guideline2;
    this.mainSubLayout = mainSubLayout;
    this.subImage = subImage;
    this.subloading = subloading;
    this.subscriptionReloadTextView = subscriptionReloadTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static SubscriptionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, not the parent. When
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.subscription_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Each null check breaks out of this labelled block while id still holds the ID of the failed
    // lookup, so the code after the block runs only on failure. Lookups go in the order below: if
    // errorMsg and subImage were both absent, the message would name errorMsg.
    missingId: {
      id = R.id.errorDescription;
      // The generic result is cast to the local's declared type on assignment. A view with this ID
      // but another class therefore throws ClassCastException rather than returning null.
      IqraalyTextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.error_group_no_google_account;
      Group errorGroupNoGoogleAccount = ViewBindings.findChildViewById(rootView, id);
      if (errorGroupNoGoogleAccount == null) {
        break missingId;
      }

      id = R.id.error_group_no_internet;
      Group errorGroupNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (errorGroupNoInternet == null) {
        break missingId;
      }

      id = R.id.error_message_image;
      AppCompatImageView errorMessageImage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageImage == null) {
        break missingId;
      }

      id = R.id.errorMsg;
      IqraalyTextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.go_to_store_button;
      IqraalyButton goToStoreButton = ViewBindings.findChildViewById(rootView, id);
      if (goToStoreButton == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      // The root view itself fills this field, so this step has no null check and cannot reach the
      // error path. A root that is not a ScrollView throws ClassCastException here.
      ScrollView mainSubLayout = (ScrollView) rootView;

      id = R.id.subImage;
      ImageView subImage = ViewBindings.findChildViewById(rootView, id);
      if (subImage == null) {
        break missingId;
      }

      id = R.id.subloading;
      FrameLayout subloading = ViewBindings.findChildViewById(rootView, id);
      if (subloading == null) {
        break missingId;
      }

      id = R.id.subscription_reload_textView;
      IqraalyButton subscriptionReloadTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionReloadTextView == null) {
        break missingId;
      }

      return new SubscriptionFragmentBinding((ScrollView) rootView, errorDescription,
          errorGroupNoGoogleAccount, errorGroupNoInternet, errorMessageImage, errorMsg,
          goToStoreButton, guideline2, mainSubLayout, subImage, subloading,
          subscriptionReloadTextView);
    }
    // getResourceName yields a package:type/entry name, for example
    // com.selrario.iqraaly:id/subloading when that lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
