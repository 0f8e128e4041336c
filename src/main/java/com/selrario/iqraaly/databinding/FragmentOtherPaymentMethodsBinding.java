/*
 * Binds the views of the fragment_other_payment_methods layout to typed, public final fields, so
 * callers can reach them without doing their own id lookups. Either inflate overload inflates the
 * layout and hands its root to bind. bind finds each of the forty child views by id, in a fixed
 * order, and passes them with the root to the private constructor. If any one id is absent, bind
 * throws instead of returning a partial object, so every field of a constructed instance is set.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentOtherPaymentMethodsBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed only through getRoot. bind fills it by casting its
   * own argument to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView14;

  @NonNull
  public final AppCompatImageView appCompatImageView9;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * Six fields are ConstraintLayout Group helpers. In that library, setting a Group's visibility
   * applies it to each view the Group references in the layout, so one call shows or hides a whole
   * set.
   */
  @NonNull
  public final Group bankCardsGroup;

  /**
   * Typed as plain View, so only View methods such as setVisibility or setOnClickListener are
   * reachable without a cast. The same holds for the other View-typed fields, including view6,
   * view7, view8 and view10.
   */
  @NonNull
  public final View cardsEmptyView;

  @NonNull
  public final AppCompatImageView etsIcon;

  @NonNull
  public final View fawryEmptyView;

  @NonNull
  public final Group fawryGroup;

  @NonNull
  public final AppCompatImageView fawryImage;

  @NonNull
  public final AppCompatImageView goToFawry;

  @NonNull
  public final AppCompatImageView goToTpay;

  @NonNull
  public final Group googleGroup;

  @NonNull
  public final IqraalyTextView iqraalyTextView5;

  @NonNull
  public final IqraalyTextView iqraalyTextView6;

  @NonNull
  public final IqraalyTextView iqraalyTextView7;

  @NonNull
  public final IqraalyTextView iqraalyTextView8;

  @NonNull
  public final IqraalyTextView iqraalyTextView9;

  @NonNull
  public final AppCompatImageView masterCardIcon;

  @NonNull
  public final AppCompatImageView meezaIcon;

  @NonNull
  public final AppCompatTextView offerText;

  @NonNull
  public final AppCompatImageView oraIcon;

  @NonNull
  public final View orangeCashDevider;

  @NonNull
  public final AppCompatImageView orangeCashOffer;

  @NonNull
  public final Group orangeGroup;

  @NonNull
  public final AppCompatImageView orangeOfferIcon;

  @NonNull
  public final IqraalyButton paymentButton;

  @NonNull
  public final AppCompatImageView tPayItem;

  @NonNull
  public final IqraalyTextView title;

  @NonNull
  public final View tpayEmptyView;

  @NonNull
  public final Group tpayGroup;

  @NonNull
  public final View view10;

  @NonNull
  public final View view6;

  @NonNull
  public final View view7;

  @NonNull
  public final View view8;

  @NonNull
  public final AppCompatImageView vizaIcon;

  @NonNull
  public final AppCompatImageView vodaItem;

  @NonNull
  public final View walletsEmptyView;

  @NonNull
  public final Group walletsGroup;

  @NonNull
  public final AppCompatImageView weIcon;

  /**
   * Stores each argument in the field of the same name. Arguments match by position alone, and
   * sixteen parameters are AppCompatImageView. Swapping two arguments of the same type in the call
   * from bind still compiles, but each field would then hold the other's view.
   */
  private FragmentOtherPaymentMethodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView14,
      @NonNull AppCompatImageView appCompatImageView9, @NonNull AppCompatTextView appCompatTextView,
      @NonNull AppCompatImageView backButton, @NonNull Group bankCardsGroup,
      @NonNull View cardsEmptyView, @NonNull AppCompatImageView etsIcon,
      @NonNull View fawryEmptyView, @NonNull Group fawryGroup, @NonNull AppCompatImageView fawryImage,
      @NonNull AppCompatImageView goToFawry, @NonNull AppCompatImageView goToTpay,
      @NonNull Group googleGroup, @NonNull IqraalyTextView iqraalyTextView5,
      @NonNull IqraalyTextView iqraalyTextView6, @NonNull IqraalyTextView iqraalyTextView7,
      @NonNull IqraalyTextView iqraalyTextView8, @NonNull IqraalyTextView iqraalyTextView9,
      @NonNull AppCompatImageView masterCardIcon, @NonNull AppCompatImageView meezaIcon,
      @NonNull AppCompatTextView offerText, @NonNull AppCompatImageView oraIcon,
      @NonNull View orangeCashDevider, @NonNull AppCompatImageView orangeCashOffer,
      @NonNull Group orangeGroup, @NonNull AppCompatImageView orangeOfferIcon,
      @NonNull IqraalyButton paymentButton, @NonNull AppCompatImageView tPayItem,
      @NonNull IqraalyTextView title, @NonNull View tpayEmptyView, @NonNull Group tpayGroup,
      @NonNull View view10, @NonNull View view6, @NonNull View view7, @NonNull View view8,
      @NonNull AppCompatImageView vizaIcon, @NonNull AppCompatImageView vodaItem,
      @NonNull View walletsEmptyView, @NonNull Group walletsGroup,
      @NonNull AppCompatImageView weIcon) {
    this.rootView = rootView;
    this.appCompatImageView14 = appCompatImageView14;
    this.appCompatImageView9 = appCompatImageView9;
    this.appCompatTextView = appCompatTextView;
    this.backButton = backButton;
    this.bankCardsGroup = bankCardsGroup;
    this.cardsEmptyView = cardsEmptyView;
    this.etsIcon = etsIcon;
    this.fawryEmptyView = fawryEmptyView;
    this.fawryGroup = fawryGroup;
    this.fawryImage = fawryImage;
    this.goToFawry = goToFawry;
    this.goToTpay = goToTpay;
    this.googleGroup = googleGroup;
    this.iqraalyTextView5 = iqraalyTextView5;
    this.iqraalyTextView6 = iqraalyTextView6;
    this.iqraalyTextView7 = iqraalyTextView7;
    this.iqraalyTextView8 = iqraalyTextView8;
    this.iqraalyTextView9 = iqraalyTextView9;
    this.masterCardIcon = masterCardIcon;
    this.meezaIcon = meezaIcon;
    this.offerText = offerText;
    this.oraIcon = oraIcon;
    this.orangeCashDevider = orangeCashDevider;
    this.orangeCashOffer = orangeCashOffer;
    this.orangeGroup = orangeGroup;
    this.orangeOfferIcon = orangeOfferIcon;
    this.paymentButton = paymentButton;
    this.tPayItem = tPayItem;
    this.title = title;
    this.tpayEmptyView = tpayEmptyView;
    this.tpayGroup = tpayGroup;
    this.view10 = view10;
    this.view6 = view6;
    this.view7 = view7;
    this.view8 = view8;
    this.vizaIcon = vizaIcon;
    this.vodaItem = vodaItem;
    this.walletsEmptyView = walletsEmptyView;
    this.walletsGroup = walletsGroup;
    this.weIcon = weIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching. With a null parent,
   * LayoutInflater ignores the root's layout_ attributes, and the caller must add the root to a
   * container itself.
   */
  @NonNull
  public static FragmentOtherPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent is dereferenced to add
   * the root.
   */
  @NonNull
  public static FragmentOtherPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false, and adding the root by hand below, keeps the return
    // value the layout root. LayoutInflater returns the parent instead when it attaches, and bind
    // needs the root. Passing parent still lets the root's layout attributes be turned into that
    // parent's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_other_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // For example, inflate(inflater, container, true) adds the root to container and then binds
    // it. With false, the caller adds the root later, and the fields are usable either way.
    return bind(root);
  }

  /**
   * Takes a root the caller already has, for instance one inflated from the same layout elsewhere.
   * That view must be a ConstraintLayout that contains all forty ids, or this method throws.
   */
  @NonNull
  public static FragmentOtherPaymentMethodsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in declaration order and stop at the first null. If back_button and we_icon
    // were both absent, only back_button would be named in the exception. Reordering the steps
    // changes which id is reported.
    missingId: {
      id = R.id.appCompatImageView14;
      // findChildViewById searches rootView's descendants for the id and returns null when none
      // matches. The result is cast to the assignment's type, so a view of the wrong class at this
      // id fails with ClassCastException here rather than by a break.
      AppCompatImageView appCompatImageView14 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView14 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView9;
      AppCompatImageView appCompatImageView9 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView9 == null) {
        break missingId;
      }

      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bank_cards_group;
      Group bankCardsGroup = ViewBindings.findChildViewById(rootView, id);
      if (bankCardsGroup == null) {
        break missingId;
      }

      id = R.id.cards_empty_view;
      View cardsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (cardsEmptyView == null) {
        break missingId;
      }

      id = R.id.ets_icon;
      AppCompatImageView etsIcon = ViewBindings.findChildViewById(rootView, id);
      if (etsIcon == null) {
        break missingId;
      }

      id = R.id.fawry_empty_view;
      View fawryEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (fawryEmptyView == null) {
        break missingId;
      }

      id = R.id.fawry_group;
      Group fawryGroup = ViewBindings.findChildViewById(rootView, id);
      if (fawryGroup == null) {
        break missingId;
      }

      id = R.id.fawry_image;
      AppCompatImageView fawryImage = ViewBindings.findChildViewById(rootView, id);
      if (fawryImage == null) {
        break missingId;
      }

      id = R.id.go_to_fawry;
      AppCompatImageView goToFawry = ViewBindings.findChildViewById(rootView, id);
      if (goToFawry == null) {
        break missingId;
      }

      id = R.id.go_to_tpay;
      AppCompatImageView goToTpay = ViewBindings.findChildViewById(rootView, id);
      if (goToTpay == null) {
        break missingId;
      }

      id = R.id.google_group;
      Group googleGroup = ViewBindings.findChildViewById(rootView, id);
      if (googleGroup == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView5;
      IqraalyTextView iqraalyTextView5 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView5 == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView6;
      IqraalyTextView iqraalyTextView6 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView6 == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView7;
      IqraalyTextView iqraalyTextView7 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView7 == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView8;
      IqraalyTextView iqraalyTextView8 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView8 == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView9;
      IqraalyTextView iqraalyTextView9 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView9 == null) {
        break missingId;
      }

      id = R.id.master_card_icon;
      AppCompatImageView masterCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (masterCardIcon == null) {
        break missingId;
      }

      id = R.id.meeza_icon;
      AppCompatImageView meezaIcon = ViewBindings.findChildViewById(rootView, id);
      if (meezaIcon == null) {
        break missingId;
      }

      id = R.id.offer_text;
      AppCompatTextView offerText = ViewBindings.findChildViewById(rootView, id);
      if (offerText == null) {
        break missingId;
      }

      id = R.id.ora_icon;
      AppCompatImageView oraIcon = ViewBindings.findChildViewById(rootView, id);
      if (oraIcon == null) {
        break missingId;
      }

      id = R.id.orange_cash_devider;
      View orangeCashDevider = ViewBindings.findChildViewById(rootView, id);
      if (orangeCashDevider == null) {
        break missingId;
      }

      id = R.id.orange_cash_offer;
      AppCompatImageView orangeCashOffer = ViewBindings.findChildViewById(rootView, id);
      if (orangeCashOffer == null) {
        break missingId;
      }

      id = R.id.orange_group;
      Group orangeGroup = ViewBindings.findChildViewById(rootView, id);
      if (orangeGroup == null) {
        break missingId;
      }

      id = R.id.orange_offer_icon;
      AppCompatImageView orangeOfferIcon = ViewBindings.findChildViewById(rootView, id);
      if (orangeOfferIcon == null) {
        break missingId;
      }

      id = R.id.paymentButton;
      // IqraalyButton and IqraalyTextView are app view classes. The cast on each lookup requires
      // the layout to declare that exact class, or a subclass, at these ids.
      IqraalyButton paymentButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentButton == null) {
        break missingId;
      }

      id = R.id.t_pay_item;
      AppCompatImageView tPayItem = ViewBindings.findChildViewById(rootView, id);
      if (tPayItem == null) {
        break missingId;
      }

      id = R.id.title;
      IqraalyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tpay_empty_view;
      View tpayEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tpayEmptyView == null) {
        break missingId;
      }

      id = R.id.tpay_group;
      Group tpayGroup = ViewBindings.findChildViewById(rootView, id);
      if (tpayGroup == null) {
        break missingId;
      }

      id = R.id.view10;
      View view10 = ViewBindings.findChildViewById(rootView, id);
      if (view10 == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      id = R.id.view7;
      View view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      id = R.id.view8;
      View view8 = ViewBindings.findChildViewById(rootView, id);
      if (view8 == null) {
        break missingId;
      }

      id = R.id.viza_icon;
      AppCompatImageView vizaIcon = ViewBindings.findChildViewById(rootView, id);
      if (vizaIcon == null) {
        break missingId;
      }

      id = R.id.voda_item;
      AppCompatImageView vodaItem = ViewBindings.findChildViewById(rootView, id);
      if (vodaItem == null) {
        break missingId;
      }

      id = R.id.wallets_empty_view;
      View walletsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (walletsEmptyView == null) {
        break missingId;
      }

      id = R.id.wallets_group;
      Group walletsGroup = ViewBindings.findChildViewById(rootView, id);
      if (walletsGroup == null) {
        break missingId;
      }

      id = R.id.we_icon;
      AppCompatImageView weIcon = ViewBindings.findChildViewById(rootView, id);
      if (weIcon == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout. Any other root class
      // throws ClassCastException here, after all forty lookups have already succeeded.
      return new FragmentOtherPaymentMethodsBinding((ConstraintLayout) rootView,
          appCompatImageView14, appCompatImageView9, appCompatTextView, backButton, bankCardsGroup,
          cardsEmptyView, etsIcon, fawryEmptyView, fawryGroup, fawryImage, goToFawry, goToTpay,
          googleGroup, iqraalyTextView5, iqraalyTextView6, iqraalyTextView7, iqraalyTextView8,
          iqraalyTextView9, masterCardIcon, meezaIcon, offerText, oraIcon, orangeCashDevider,
          orangeCashOffer, orangeGroup, orangeOfferIcon, paymentButton, tPayItem, title,
          tpayEmptyView, tpayGroup, view10, view6, view7, view8, vizaIcon, vodaItem,
          walletsEmptyView, walletsGroup, weIcon);
    }
    // Reached only by a break, so id is the first missing id in lookup order. getResourceName
    // gives the qualified form, for example "com.selrario.iqraaly:id/we_icon", which is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no try block. A layout that lacks a required id fails at bind
    // time rather than when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
