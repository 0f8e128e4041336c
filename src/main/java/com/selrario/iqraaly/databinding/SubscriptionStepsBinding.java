/*
 * Gives typed access to the subscription_steps layout, whose root is a RelativeLayout. Most views
 * come in sets that share a prefix: an arrow ImageView, an ExpandableLayout and a LinearLayout for
 * each of cancelGoogle, fawry, google, paymob and tpay. Alongside these sit several
 * IqraalyTextView labels, a ScrollView and a FrameLayout. inflate builds the tree and delegates to
 * bind, which resolves twenty-two children by ID in alphabetical order of their IDs. The binding
 * exists only if every child is found; the first missing one aborts with a NullPointerException
 * naming its ID.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * The constructor is private, so instances come only from inflate or bind. The root and all
 * twenty-two views are fixed at construction.
 */
public final class SubscriptionStepsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IqraalyTextView availableCancelations;

  @NonNull
  public final IqraalyTextView availablePaymentText;

  @NonNull
  public final IqraalyTextView benefitsDisc;

  @NonNull
  public final ScrollView bookScroll;

  @NonNull
  public final FrameLayout bookToolbar;

  @NonNull
  public final ImageView cancelGoogleArrow;

  /**
   * The binding only holds this ExpandableLayout reference and does nothing to its expanded state.
   */
  @NonNull
  public final ExpandableLayout cancelGoogleExpandableLayout;

  @NonNull
  public final LinearLayout cancelGoogleLinear;

  @NonNull
  public final ImageView fawryArrow;

  @NonNull
  public final ExpandableLayout fawryExpandableLayout;

  @NonNull
  public final LinearLayout fawryLinear;

  @NonNull
  public final ImageView googleArrow;

  @NonNull
  public final ExpandableLayout googleExpandableLayout;

  @NonNull
  public final LinearLayout googleLinear;

  @NonNull
  public final ImageView paymobArrow;

  @NonNull
  public final ExpandableLayout paymobExpandableLayout;

  @NonNull
  public final LinearLayout paymobLinear;

  @NonNull
  public final IqraalyTextView setpOne;

  @NonNull
  public final IqraalyTextView setpTwo;

  @NonNull
  public final ImageView tpayArrow;

  @NonNull
  public final ExpandableLayout tpayExpandableLayout;

  @NonNull
  public final LinearLayout tpayLinear;

  /**
   * Parameters follow field order, and bind passes them by position. Adding or reordering a view
   * means changing this signature, the assignments below and the call at the end of bind together.
   */
  private SubscriptionStepsBinding(@NonNull RelativeLayout rootView,
      @NonNull IqraalyTextView availableCancelations,
      @NonNull IqraalyTextView availablePaymentText, @NonNull IqraalyTextView benefitsDisc,
      @NonNull ScrollView bookScroll, @NonNull FrameLayout bookToolbar,
      @NonNull ImageView cancelGoogleArrow,
      @NonNull ExpandableLayout cancelGoogleExpandableLayout,
      @NonNull LinearLayout cancelGoogleLinear, @NonNull ImageView fawryArrow,
      @NonNull ExpandableLayout fawryExpandableLayout, @NonNull LinearLayout fawryLinear,
      @NonNull ImageView googleArrow, @NonNull ExpandableLayout googleExpandableLayout,
      @NonNull LinearLayout googleLinear, @NonNull ImageView paymobArrow,
      @NonNull ExpandableLayout paymobExpandableLayout, @NonNull LinearLayout paymobLinear,
      @NonNull IqraalyTextView setpOne, @NonNull IqraalyTextView setpTwo,
      @NonNull ImageView tpayArrow, @NonNull ExpandableLayout tpayExpandableLayout,
      @NonNull LinearLayout tpayLinear) {
    this.rootView = rootView;
    this.availableCancelations = availableCancelations;
    this.availablePaymentText = availablePaymentText;
    this.benefitsDisc = benefitsDisc;
    this.bookScroll = bookScroll;
    this.bookToolbar = bookToolbar;
    this.cancelGoogleArrow = cancelGoogleArrow;
    this.cancelGoogleExpandableLayout = cancelGoogleExpandableLayout;
    this.cancelGoogleLinear = cancelGoogleLinear;
    this.fawryArrow = fawryArrow;
    this.fawryExpandableLayout = fawryExpandableLayout;
    this.fawryLinear = fawryLinear;
    this.googleArrow = googleArrow;
    this.googleExpandableLayout = googleExpandableLayout;
    this.googleLinear = googleLinear;
    this.paymobArrow = paymobArrow;
    this.paymobExpandableLayout = paymobExpandableLayout;
    this.paymobLinear = paymobLinear;
    this.setpOne = setpOne;
    this.setpTwo = setpTwo;
    this.tpayArrow = tpayArrow;
    this.tpayExpandableLayout = tpayExpandableLayout;
    this.tpayLinear = tpayLinear;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionStepsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root carries no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the RelativeLayout root that bind expects, not the
    // parent. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.subscription_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionStepsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Twenty-two lookups run one after another, and any null result breaks straight to the throw
    // with id still set to that lookup. If fawry_linear and tpay_linear are both absent, only
    // fawry_linear is reported, and the lookups after it never run.
    missingId: {
      id = R.id.available_cancelations;
      // Each lookup's result is cast to the declared local type on assignment. A view of another
      // class under this ID throws ClassCastException instead of taking the missing-view path.
      IqraalyTextView availableCancelations = ViewBindings.findChildViewById(rootView, id);
      if (availableCancelations == null) {
        break missingId;
      }

      id = R.id.available_payment_text;
      IqraalyTextView availablePaymentText = ViewBindings.findChildViewById(rootView, id);
      if (availablePaymentText == null) {
        break missingId;
      }

      id = R.id.benefits_disc;
      IqraalyTextView benefitsDisc = ViewBindings.findChildViewById(rootView, id);
      if (benefitsDisc == null) {
        break missingId;
      }

      id = R.id.book_scroll;
      ScrollView bookScroll = ViewBindings.findChildViewById(rootView, id);
      if (bookScroll == null) {
        break missingId;
      }

      id = R.id.book_toolbar;
      FrameLayout bookToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bookToolbar == null) {
        break missingId;
      }

      id = R.id.cancel_google_arrow;
      ImageView cancelGoogleArrow = ViewBindings.findChildViewById(rootView, id);
      if (cancelGoogleArrow == null) {
        break missingId;
      }

      id = R.id.cancel_google_expandable_layout;
      // The ExpandableLayout sets are checked like any other child: each arrow, layout and linear
      // ID must be present, or bind fails at the first one missing.
      ExpandableLayout cancelGoogleExpandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelGoogleExpandableLayout == null) {
        break missingId;
      }

      id = R.id.cancel_google_linear;
      LinearLayout cancelGoogleLinear = ViewBindings.findChildViewById(rootView, id);
      if (cancelGoogleLinear == null) {
        break missingId;
      }

      id = R.id.fawry_arrow;
      ImageView fawryArrow = ViewBindings.findChildViewById(rootView, id);
      if (fawryArrow == null) {
        break missingId;
      }

      id = R.id.fawry_expandable_layout;
      ExpandableLayout fawryExpandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (fawryExpandableLayout == null) {
        break missingId;
      }

      id = R.id.fawry_linear;
      LinearLayout fawryLinear = ViewBindings.findChildViewById(rootView, id);
      if (fawryLinear == null) {
        break missingId;
      }

      id = R.id.google_arrow;
      ImageView googleArrow = ViewBindings.findChildViewById(rootView, id);
      if (googleArrow == null) {
        break missingId;
      }

      id = R.id.google_expandable_layout;
      ExpandableLayout googleExpandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (googleExpandableLayout == null) {
        break missingId;
      }

      id = R.id.google_linear;
      LinearLayout googleLinear = ViewBindings.findChildViewById(rootView, id);
      if (googleLinear == null) {
        break missingId;
      }

      id = R.id.paymob_arrow;
      ImageView paymobArrow = ViewBindings.findChildViewById(rootView, id);
      if (paymobArrow == null) {
        break missingId;
      }

      id = R.id.paymob_expandable_layout;
      ExpandableLayout paymobExpandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymobExpandableLayout == null) {
        break missingId;
      }

      id = R.id.paymob_linear;
      LinearLayout paymobLinear = ViewBindings.findChildViewById(rootView, id);
      if (paymobLinear == null) {
        break missingId;
      }

      // The IDs setp_one and setp_two must appear in the layout exactly as spelled here, or bind
      // fails at this point.
      id = R.id.setp_one;
      IqraalyTextView setpOne = ViewBindings.findChildViewById(rootView, id);
      if (setpOne == null) {
        break missingId;
      }

      id = R.id.setp_two;
      IqraalyTextView setpTwo = ViewBindings.findChildViewById(rootView, id);
      if (setpTwo == null) {
        break missingId;
      }

      id = R.id.tpay_arrow;
      ImageView tpayArrow = ViewBindings.findChildViewById(rootView, id);
      if (tpayArrow == null) {
        break missingId;
      }

      id = R.id.tpay_expandable_layout;
      ExpandableLayout tpayExpandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tpayExpandableLayout == null) {
        break missingId;
      }

      id = R.id.tpay_linear;
      LinearLayout tpayLinear = ViewBindings.findChildViewById(rootView, id);
      if (tpayLinear == null) {
        break missingId;
      }

      // The cast happens only after all lookups succeed, so a root that is not a RelativeLayout
      // throws ClassCastException here even though every child was found.
      return new SubscriptionStepsBinding((RelativeLayout) rootView, availableCancelations,
          availablePaymentText, benefitsDisc, bookScroll, bookToolbar, cancelGoogleArrow,
          cancelGoogleExpandableLayout, cancelGoogleLinear, fawryArrow, fawryExpandableLayout,
          fawryLinear, googleArrow, googleExpandableLayout, googleLinear, paymobArrow,
          paymobExpandableLayout, paymobLinear, setpOne, setpTwo, tpayArrow, tpayExpandableLayout,
          tpayLinear);
    }
    // Turns the integer left in id into its package:type/entry resource name, such as
    // com.selrario.iqraaly:id/tpay_arrow, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
