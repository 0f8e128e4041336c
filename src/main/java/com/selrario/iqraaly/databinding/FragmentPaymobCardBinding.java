/*
 * Holds typed references to the ConstraintLayout root of the fragment_paymob_card layout and to
 * nineteen views inside it, so callers reach them as fields instead of repeated id lookups. Both
 * inflate overloads end in bind, which resolves every view by id and only then calls the private
 * constructor, so a binding exists only when all nineteen views were found. An instance keeps no
 * state beyond these final references, and getRoot hands back the view that should be displayed.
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

public final class FragmentPaymobCardBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts its argument to ConstraintLayout, so a layout whose
   * root is another type fails there with a ClassCastException, not with the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView11;

  @NonNull
  public final AppCompatImageView appCompatImageView4;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * A Guideline is a ConstraintLayout positioning helper that draws nothing, yet bind still
   * requires it, so removing it from the layout makes bind throw.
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
  public final IqraalyTextView iqraalyTextView15;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RadioButton newCardRadioButton;

  @NonNull
  public final ScrollView parentCardView;

  @NonNull
  public final IqraalyButton paymentButton;

  @NonNull
  public final IqraalyTextView planName;

  @NonNull
  public final IqraalyTextView planPrice;

  /**
   * Each field's type is enforced in bind: findChildViewById is generic, so assigning its result
   * to a RadioGroup local casts it, and a different widget under this id fails with
   * ClassCastException.
   */
  @NonNull
  public final RadioGroup radioViewGroup;

  @NonNull
  public final RadioGroup savedCardsGroup;

  @NonNull
  public final IqraalyTextView text;

  @NonNull
  public final IqraalyTextView title;

  private FragmentPaymobCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView11, @NonNull AppCompatImageView appCompatImageView4,
      @NonNull AppCompatImageView backButton, @NonNull Guideline guideline5,
      @NonNull IqraalyTextView iqraalyTextView10, @NonNull IqraalyTextView iqraalyTextView11,
      @NonNull IqraalyTextView iqraalyTextView12, @NonNull IqraalyTextView iqraalyTextView14,
      @NonNull IqraalyTextView iqraalyTextView15, @NonNull ProgressBar loading,
      @NonNull RadioButton newCardRadioButton, @NonNull ScrollView parentCardView,
      @NonNull IqraalyButton paymentButton, @NonNull IqraalyTextView planName,
      @NonNull IqraalyTextView planPrice, @NonNull RadioGroup radioViewGroup,
      @NonNull RadioGroup savedCardsGroup, @NonNull IqraalyTextView text,
      @NonNull IqraalyTextView title) {
    this.rootView = rootView;
    this.appCompatImageView11 = appCompatImageView11;
    this.appCompatImageView4 = appCompatImageView4;
    this.backButton = backButton;
    this.guideline5 = guideline5;
    this.iqraalyTextView10 = iqraalyTextView10;
    this.iqraalyTextView11 = iqraalyTextView11;
    this.iqraalyTextView12 = iqraalyTextView12;
    this.iqraalyTextView14 = iqraalyTextView14;
    this.iqraalyTextView15 = iqraalyTextView15;
    this.loading = loading;
    this.newCardRadioButton = newCardRadioButton;
    this.parentCardView = parentCardView;
    this.paymentButton = paymentButton;
    this.planName = planName;
    this.planPrice = planPrice;
    this.radioViewGroup = radioViewGroup;
    this.savedCardsGroup = savedCardsGroup;
    this.text = text;
    this.title = title;
  }

  /**
   * The covariant ConstraintLayout return type lets callers use layout-specific methods on the
   * root without casting the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to generate LayoutParams from, so layout_*
   * attributes on the layout root are dropped; suits callers that attach the view themselves.
   */
  @NonNull
  public static FragmentPaymobCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymobCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: with true, LayoutInflater returns the parent instead of the
    // layout root, and bind needs the root. The parent, when given, still supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_paymob_card, parent, false);
    // Attaching here by hand gives the same view tree as inflating attached, while root keeps
    // pointing at the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an already inflated view tree. findChildViewById searches the descendants of rootView
   * but not rootView itself, which is why the root is cast directly rather than looked up.
   */
  @NonNull
  public static FragmentPaymobCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // break missingId leaves this block with id still holding the failed lookup's id; the only
    // normal exit is the return at the end, so reaching the code after the block always means a
    // view was missing.
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so if several views are absent
      // only the earliest in this sequence is reported.
      id = R.id.appCompatImageView11;
      AppCompatImageView appCompatImageView11 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView11 == null) {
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

      id = R.id.iqraalyTextView15;
      IqraalyTextView iqraalyTextView15 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView15 == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // Resource ids in snake_case map to camelCase fields, e.g. new_card_radio_button becomes
      // newCardRadioButton.
      id = R.id.new_card_radio_button;
      RadioButton newCardRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (newCardRadioButton == null) {
        break missingId;
      }

      id = R.id.parent_card_view;
      ScrollView parentCardView = ViewBindings.findChildViewById(rootView, id);
      if (parentCardView == null) {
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

      id = R.id.radioViewGroup;
      RadioGroup radioViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioViewGroup == null) {
        break missingId;
      }

      id = R.id.saved_cards_group;
      RadioGroup savedCardsGroup = ViewBindings.findChildViewById(rootView, id);
      if (savedCardsGroup == null) {
        break missingId;
      }

      id = R.id.text;
      IqraalyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      IqraalyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null.
      return new FragmentPaymobCardBinding((ConstraintLayout) rootView, appCompatImageView11,
          appCompatImageView4, backButton, guideline5, iqraalyTextView10, iqraalyTextView11,
          iqraalyTextView12, iqraalyTextView14, iqraalyTextView15, loading, newCardRadioButton,
          parentCardView, paymentButton, planName, planPrice, radioViewGroup, savedCardsGroup, text,
          title);
    }
    // getResourceName yields the full package:type/entry name, e.g. a missing loading view gives a
    // name ending in :id/loading.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with the resource name keeps the @NonNull return contract instead of returning a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
