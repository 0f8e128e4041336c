/*
 * Binds one page of the subscription_viewpager_item layout, whose RelativeLayout root also serves
 * as singleCard. inflate creates the page and passes its root to bind. bind finds nine children by
 * ID, among them a ListView, a CardView, price and title text views and an IqraalyButton, and
 * builds the binding only if all are present. Otherwise it throws a NullPointerException naming
 * the first ID that failed.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class SubscriptionViewpagerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView benefitList;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final IqraalyTextView introductoryPrice;

  @NonNull
  public final FrameLayout linCard;

  @NonNull
  public final LinearLayout linearPrice;

  @NonNull
  public final IqraalyTextView planTitle;

  /**
   * Holds the same RelativeLayout that getRoot() returns, because bind assigns the root here
   * instead of searching for it.
   */
  @NonNull
  public final RelativeLayout singleCard;

  @NonNull
  public final IqraalyButton subNow;

  @NonNull
  public final IqraalyTextView subPrice;

  @NonNull
  public final LinearLayout subscriptionsTerms;

  private SubscriptionViewpagerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView benefitList, @NonNull CardView cardView,
      @NonNull IqraalyTextView introductoryPrice, @NonNull FrameLayout linCard,
      @NonNull LinearLayout linearPrice, @NonNull IqraalyTextView planTitle,
      @NonNull RelativeLayout singleCard, @NonNull IqraalyButton subNow,
      @NonNull IqraalyTextView subPrice, @NonNull LinearLayout subscriptionsTerms) {
    this.rootView = rootView;
    this.benefitList = benefitList;
    this.cardView = cardView;
    this.introductoryPrice = introductoryPrice;
    this.linCard = linCard;
    this.linearPrice = linearPrice;
    this.planTitle = planTitle;
    this.singleCard = singleCard;
    this.subNow = subNow;
    this.subPrice = subPrice;
    this.subscriptionsTerms = subscriptionsTerms;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionViewpagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionViewpagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent shape the layout params while
    // inflate still returns the page root. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.subscription_viewpager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionViewpagerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The first null result breaks past construction to the throw, with id naming that lookup. If
    // sub_price is missing but everything before it exists, bind fails at the sub_price check and
    // never looks up subscriptions_terms.
    missingId: {
      id = R.id.benefit_list;
      // The result is cast to ListView on assignment, so a different view class under this ID
      // throws ClassCastException rather than counting as missing.
      ListView benefitList = ViewBindings.findChildViewById(rootView, id);
      if (benefitList == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.introductoryPrice;
      IqraalyTextView introductoryPrice = ViewBindings.findChildViewById(rootView, id);
      if (introductoryPrice == null) {
        break missingId;
      }

      id = R.id.lin_card;
      FrameLayout linCard = ViewBindings.findChildViewById(rootView, id);
      if (linCard == null) {
        break missingId;
      }

      id = R.id.linear_price;
      LinearLayout linearPrice = ViewBindings.findChildViewById(rootView, id);
      if (linearPrice == null) {
        break missingId;
      }

      id = R.id.plan_title;
      IqraalyTextView planTitle = ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      // This is not a lookup, so it cannot reach the error path. The cast throws
      // ClassCastException if the root is not a RelativeLayout, and then the remaining lookups
      // never run.
      RelativeLayout singleCard = (RelativeLayout) rootView;

      id = R.id.sub_now;
      IqraalyButton subNow = ViewBindings.findChildViewById(rootView, id);
      if (subNow == null) {
        break missingId;
      }

      id = R.id.sub_price;
      IqraalyTextView subPrice = ViewBindings.findChildViewById(rootView, id);
      if (subPrice == null) {
        break missingId;
      }

      id = R.id.subscriptions_terms;
      LinearLayout subscriptionsTerms = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTerms == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through singleCard, as a named field, so both
      // fields hold one object.
      return new SubscriptionViewpagerItemBinding((RelativeLayout) rootView, benefitList, cardView,
          introductoryPrice, linCard, linearPrice, planTitle, singleCard, subNow, subPrice,
          subscriptionsTerms);
    }
    // getResourceName turns the integer ID into its package:type/entry name, such as
    // com.selrario.iqraaly:id/sub_now, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
