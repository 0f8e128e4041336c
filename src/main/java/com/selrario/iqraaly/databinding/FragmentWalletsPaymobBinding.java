/*
 * Wraps the fragment_wallets_paymob layout and exposes twenty of its children as typed, non-null
 * fields: four image views, a guideline, nine text views, a progress bar, a scroll view, a payment
 * button, two radio groups and a separate radio button. Every instance is created by bind, either
 * directly or after one of the inflate overloads. bind resolves each child once in a fixed order,
 * and it either builds the binding or throws for the first child it cannot find. After that,
 * callers read views straight from the fields and show the tree through getRoot, with no further
 * lookups.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentWalletsPaymobBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field is filled in bind from the view whose id matches its name, for example
   * appCompatImageView11 from id appCompatImageView11, so an id absent from the layout makes bind
   * fail rather than leaving a field null.
   */
  @NonNull
  public final AppCompatImageView appCompatImageView11;

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppCompatImageView appCompatImageView4;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * The Guideline only positions sibling views, yet it is bound like any other child and must be
   * present or bind throws.
   */
  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final IqraalyTextView iqraalyTextView10;

  @NonNull
  public final IqraalyTextView iqraalyTextView11;

  @NonNull
  public final IqraalyTextView iqraalyTextView12;

  @NonNull
  public final IqraalyTextView iqraalyTextView14;

  @NonNull
  public final ProgressBar loading;

  /**
   * Held as a field of its own next to newWalletRadioGroup; bind checks only that it exists, not
   * whether it sits inside that group.
   */
  @NonNull
  public final RadioButton newWalletRadioButton;

  @NonNull
  public final RadioGroup newWalletRadioGroup;

  @NonNull
  public final IqraalyButton paymentButton;

  @NonNull
  public final IqraalyTextView planName;

  @NonNull
  public final IqraalyTextView planPrice;

  /**
   * bind checks only that this group exists, not how many children it has, so an empty group is
   * accepted.
   */
  @NonNull
  public final RadioGroup savedWalletsRadioGroup;

  @NonNull
  public final IqraalyTextView text;

  @NonNull
  public final IqraalyTextView text2;

  @NonNull
  public final IqraalyTextView title;

  @NonNull
  public final ScrollView walletsParent;

  private FragmentWalletsPaymobBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView11,
      @NonNull AppCompatImageView appCompatImageView2,
      @NonNull AppCompatImageView appCompatImageView4, @NonNull AppCompatImageView backButton,
      @NonNull Guideline guideline5, @NonNull IqraalyTextView iqraalyTextView10,
      @NonNull IqraalyTextView iqraalyTextView11, @NonNull IqraalyTextView iqraalyTextView12,
      @NonNull IqraalyTextView iqraalyTextView14, @NonNull ProgressBar loading,
      @NonNull RadioButton newWalletRadioButton, @NonNull RadioGroup newWalletRadioGroup,
      @NonNull IqraalyButton paymentButton, @NonNull IqraalyTextView planName,
      @NonNull IqraalyTextView planPrice, @NonNull RadioGroup savedWalletsRadioGroup,
      @NonNull IqraalyTextView text, @NonNull IqraalyTextView text2, @NonNull IqraalyTextView title,
      @NonNull ScrollView walletsParent) {
    this.rootView = rootView;
    this.appCompatImageView11 = appCompatImageView11;
    this.appCompatImageView2 = appCompatImageView2;
    this.appCompatImageView4 = appCompatImageView4;
    this.backButton = backButton;
    this.guideline5 = guideline5;
    this.iqraalyTextView10 = iqraalyTextView10;
    this.iqraalyTextView11 = iqraalyTextView11;
    this.iqraalyTextView12 = iqraalyTextView12;
    this.iqraalyTextView14 = iqraalyTextView14;
    this.loading = loading;
    this.newWalletRadioButton = newWalletRadioButton;
    this.newWalletRadioGroup = newWalletRadioGroup;
    this.paymentButton = paymentButton;
    this.planName = planName;
    this.planPrice = planPrice;
    this.savedWalletsRadioGroup = savedWalletsRadioGroup;
    this.text = text;
    this.text2 = text2;
    this.title = title;
    this.walletsParent = walletsParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletsPaymobBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attach, so the caller must place
    // getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletsPaymobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given: the parent only lends layout params,
    // and the returned view stays the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_wallets_paymob, parent, false);
    // The explicit addView puts that root into parent only when asked; either way bind receives
    // the inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletsPaymobBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the single exit for all twenty checks: any failed lookup breaks out
    // with id still set to the view that was missing.
    missingId: {
      // Ids are tried in field order, which follows the names alphabetically; if both backButton
      // and title are missing, backButton is the one reported.
      id = R.id.appCompatImageView11;
      // Each found view is held only in a local until all checks pass, so a failure leaves no
      // partial binding behind.
      AppCompatImageView appCompatImageView11 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView11 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView2;
      AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView2 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView4;
      AppCompatImageView appCompatImageView4 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView4 == null) {
        break missingId;
      }

      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView10;
      IqraalyTextView iqraalyTextView10 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView10 == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView11;
      IqraalyTextView iqraalyTextView11 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView11 == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView12;
      IqraalyTextView iqraalyTextView12 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView12 == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView14;
      IqraalyTextView iqraalyTextView14 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView14 == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.new_wallet_radio_button;
      RadioButton newWalletRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (newWalletRadioButton == null) {
        break missingId;
      }

      id = R.id.new_wallet_radio_group;
      RadioGroup newWalletRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (newWalletRadioGroup == null) {
        break missingId;
      }

      id = R.id.paymentButton;
      IqraalyButton paymentButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentButton == null) {
        break missingId;
      }

      id = R.id.planName;
      IqraalyTextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.planPrice;
      IqraalyTextView planPrice = ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = R.id.saved_wallets_radio_group;
      RadioGroup savedWalletsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (savedWalletsRadioGroup == null) {
        break missingId;
      }

      id = R.id.text;
      IqraalyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text2;
      IqraalyTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.title;
      IqraalyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wallets_parent;
      ScrollView walletsParent = ViewBindings.findChildViewById(rootView, id);
      if (walletsParent == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; the cast of rootView to ConstraintLayout
      // comes last, so a wrong root type shows up as ClassCastException, not as a missing-view
      // error.
      return new FragmentWalletsPaymobBinding((ConstraintLayout) rootView, appCompatImageView11,
          appCompatImageView2, appCompatImageView4, backButton, guideline5, iqraalyTextView10,
          iqraalyTextView11, iqraalyTextView12, iqraalyTextView14, loading, newWalletRadioButton,
          newWalletRadioGroup, paymentButton, planName, planPrice, savedWalletsRadioGroup, text,
          text2, title, walletsParent);
    }
    // Turns the numeric id left by the failed check into its resource name; if the layout had no
    // loading view, the message would end with a name like package:id/loading.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException whichever child is absent, so callers see one exception type
    // for any missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
