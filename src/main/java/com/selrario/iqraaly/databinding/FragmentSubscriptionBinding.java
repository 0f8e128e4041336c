/*
 * Binds the views of the subscription screen, inflated from R.layout.fragment_subscription, whose
 * root is a FrameLayout. inflate creates the tree and calls bind; bind looks up each required
 * child by id in turn. bind stops at the first absent child and throws a NullPointerException that
 * names it. The root FrameLayout is stored twice, privately for getRoot and publicly as root, and
 * both fields refer to one object.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

import ss.com.bannerslider.Slider;

public final class FragmentSubscriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final IqraalyTextView errorMsgg;

  @NonNull
  public final IqraalyTextView offersLabel;

  /**
   * A Slider from the ss.com.bannerslider library, not a Material or platform slider.
   */
  @NonNull
  public final Slider offersSlider;

  @NonNull
  public final IqraalyTextView plansLabel;

  @NonNull
  public final RecyclerView plansList;

  @NonNull
  public final IqraalyTextView privacyPolicy;

  @NonNull
  public final IqraalyTextView restorePurchase;

  /**
   * Refers to the same object as rootView; bind produces both from a single cast of the root view.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * Nothing in this class sets a refresh listener or a refreshing state; the caller must do that.
   */
  @NonNull
  public final SwipeRefreshLayout srl;

  private FragmentSubscriptionBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout content, @NonNull IqraalyTextView errorMsgg,
      @NonNull IqraalyTextView offersLabel, @NonNull Slider offersSlider,
      @NonNull IqraalyTextView plansLabel, @NonNull RecyclerView plansList,
      @NonNull IqraalyTextView privacyPolicy, @NonNull IqraalyTextView restorePurchase,
      @NonNull FrameLayout root, @NonNull SwipeRefreshLayout srl) {
    this.rootView = rootView;
    this.content = content;
    this.errorMsgg = errorMsgg;
    this.offersLabel = offersLabel;
    this.offersSlider = offersSlider;
    this.plansLabel = plansLabel;
    this.plansList = plansList;
    this.privacyPolicy = privacyPolicy;
    this.restorePurchase = restorePurchase;
    this.root = root;
    this.srl = srl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, so the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the FrameLayout root itself, with
    // layout parameters taken from the parent if one is given.
    View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
    // attachToParent set to true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // id keeps the id last looked up, so a break leaves it naming the missing view.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.errorMsgg;
      IqraalyTextView errorMsgg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgg == null) {
        break missingId;
      }

      id = R.id.offersLabel;
      IqraalyTextView offersLabel = ViewBindings.findChildViewById(rootView, id);
      if (offersLabel == null) {
        break missingId;
      }

      id = R.id.offersSlider;
      Slider offersSlider = ViewBindings.findChildViewById(rootView, id);
      if (offersSlider == null) {
        break missingId;
      }

      id = R.id.plansLabel;
      IqraalyTextView plansLabel = ViewBindings.findChildViewById(rootView, id);
      if (plansLabel == null) {
        break missingId;
      }

      id = R.id.plansList;
      RecyclerView plansList = ViewBindings.findChildViewById(rootView, id);
      if (plansList == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      IqraalyTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.restorePurchase;
      IqraalyTextView restorePurchase = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchase == null) {
        break missingId;
      }

      // The cast runs between the lookups; if the root is not a FrameLayout, a ClassCastException
      // is thrown before srl is looked up, so a missing srl would go unreported.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.srl;
      SwipeRefreshLayout srl = ViewBindings.findChildViewById(rootView, id);
      if (srl == null) {
        break missingId;
      }

      // By this point, rootView and root are the same FrameLayout object, and every child has been
      // checked to be non-null.
      return new FragmentSubscriptionBinding((FrameLayout) rootView, content, errorMsgg, offersLabel,
          offersSlider, plansLabel, plansList, privacyPolicy, restorePurchase, root, srl);
    }
    // The failing id is turned into its readable resource name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
