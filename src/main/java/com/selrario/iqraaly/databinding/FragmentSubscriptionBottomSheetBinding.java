/*
 * Holds typed references to the views of the subscription bottom-sheet layout, so callers can
 * reach them without repeated lookups. The inflate methods build the view tree from
 * R.layout.fragment_subscription_bottom_sheet and pass it to bind. bind looks up each required
 * child by id, stops at the first one that is absent and throws, and otherwise hands all of them
 * to the private constructor. The fields never change after construction, and getRoot returns the
 * CoordinatorLayout at the top of the tree, which is also exposed as parentView.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

import uz.jamshid.libarary.NestedRadioGroup;

public final class FragmentSubscriptionBottomSheetBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind fills it and parentView from the same cast
   * root, so they are one object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView bottomSheet;

  @NonNull
  public final IqraalyButton googlePaymentButton;

  /**
   * Guideline and Group (orangeOfferGroup) are View subclasses, so bind requires them by id and
   * null-checks them like any other child.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final IqraalyTextView hasCode;

  @NonNull
  public final LinearLayout headerbtn;

  @NonNull
  public final IqraalyTextView howToSubscribe;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final IqraalyTextView iqraalyTextView3;

  @NonNull
  public final IqraalyTextView iqraalyTextView4;

  @NonNull
  public final AppCompatTextView multiAutoCompleteTextView;

  @NonNull
  public final AppCompatTextView orangeOffer;

  @NonNull
  public final Group orangeOfferGroup;

  @NonNull
  public final IqraalyButton otherPaymentButton;

  /**
   * Not looked up by id: bind fills it by casting the root, so it always refers to the same view
   * as rootView.
   */
  @NonNull
  public final CoordinatorLayout parentView;

  @NonNull
  public final NestedRadioGroup radioGroup;

  @NonNull
  public final IqraalyTextView termsOfUse;

  @NonNull
  public final View topView;

  @NonNull
  public final View topView2;

  @NonNull
  public final View view5;

  /**
   * Private, so instances come only from bind, which has already null-checked every view it passes
   * here.
   */
  private FragmentSubscriptionBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView bottomSheet, @NonNull IqraalyButton googlePaymentButton,
      @NonNull Guideline guideline4, @NonNull IqraalyTextView hasCode,
      @NonNull LinearLayout headerbtn, @NonNull IqraalyTextView howToSubscribe,
      @NonNull LinearLayout infoContainer, @NonNull IqraalyTextView iqraalyTextView3,
      @NonNull IqraalyTextView iqraalyTextView4, @NonNull AppCompatTextView multiAutoCompleteTextView,
      @NonNull AppCompatTextView orangeOffer, @NonNull Group orangeOfferGroup,
      @NonNull IqraalyButton otherPaymentButton, @NonNull CoordinatorLayout parentView,
      @NonNull NestedRadioGroup radioGroup, @NonNull IqraalyTextView termsOfUse,
      @NonNull View topView, @NonNull View topView2, @NonNull View view5) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.googlePaymentButton = googlePaymentButton;
    this.guideline4 = guideline4;
    this.hasCode = hasCode;
    this.headerbtn = headerbtn;
    this.howToSubscribe = howToSubscribe;
    this.infoContainer = infoContainer;
    this.iqraalyTextView3 = iqraalyTextView3;
    this.iqraalyTextView4 = iqraalyTextView4;
    this.multiAutoCompleteTextView = multiAutoCompleteTextView;
    this.orangeOffer = orangeOffer;
    this.orangeOfferGroup = orangeOfferGroup;
    this.otherPaymentButton = otherPaymentButton;
    this.parentView = parentView;
    this.radioGroup = radioGroup;
    this.termsOfUse = termsOfUse;
    this.topView = topView;
    this.topView2 = topView2;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params on the root element are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, and parent only supplies layout params.
    // Attaching is done on the next line, which throws NullPointerException if attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.fragment_subscription_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so when a break leaves this block, id holds the one
    // that was not found. Lookups stop at the first miss: if both has_code and terms_of_use were
    // absent, the message would name only has_code.
    missingId: {
      id = R.id.bottom_sheet;
      CardView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.googlePaymentButton;
      IqraalyButton googlePaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (googlePaymentButton == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.has_code;
      IqraalyTextView hasCode = ViewBindings.findChildViewById(rootView, id);
      if (hasCode == null) {
        break missingId;
      }

      id = R.id.headerbtn;
      LinearLayout headerbtn = ViewBindings.findChildViewById(rootView, id);
      if (headerbtn == null) {
        break missingId;
      }

      id = R.id.how_to_subscribe;
      IqraalyTextView howToSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (howToSubscribe == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView3;
      IqraalyTextView iqraalyTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView3 == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView4;
      IqraalyTextView iqraalyTextView4 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView4 == null) {
        break missingId;
      }

      id = R.id.multiAutoCompleteTextView;
      AppCompatTextView multiAutoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (multiAutoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.orange_offer;
      AppCompatTextView orangeOffer = ViewBindings.findChildViewById(rootView, id);
      if (orangeOffer == null) {
        break missingId;
      }

      id = R.id.orange_offer_group;
      Group orangeOfferGroup = ViewBindings.findChildViewById(rootView, id);
      if (orangeOfferGroup == null) {
        break missingId;
      }

      id = R.id.otherPaymentButton;
      IqraalyButton otherPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (otherPaymentButton == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's descendants, so the root itself is
      // taken by cast instead. A root that is not a CoordinatorLayout throws ClassCastException
      // here, before the remaining lookups run.
      CoordinatorLayout parentView = (CoordinatorLayout) rootView;

      id = R.id.radioGroup;
      NestedRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.terms_of_use;
      IqraalyTextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.topView2;
      View topView2 = ViewBindings.findChildViewById(rootView, id);
      if (topView2 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // Same cast as for parentView, so rootView and parentView end up identical.
      return new FragmentSubscriptionBottomSheetBinding((CoordinatorLayout) rootView, bottomSheet,
          googlePaymentButton, guideline4, hasCode, headerbtn, howToSubscribe, infoContainer,
          iqraalyTextView3, iqraalyTextView4, multiAutoCompleteTextView, orangeOffer,
          orangeOfferGroup, otherPaymentButton, parentView, radioGroup, termsOfUse, topView,
          topView2, view5);
    }
    // Turns the numeric id into its resource name, so the message shows which view the layout
    // lacks rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind or inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
