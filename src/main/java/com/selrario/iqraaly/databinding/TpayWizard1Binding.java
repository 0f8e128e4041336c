/*
 * Binds the tpay_wizard_1 layout, a ConstraintLayout root, to 22 typed child views: images, text
 * views, an IqraalyEditText named mobile, a NestedRadioGroup, a ScrollView and several
 * LinearLayouts. inflate creates the view tree from the layout and passes it to bind. bind looks
 * up each child by id in a fixed order and either builds the binding with all 22 references or
 * stops at the first absent id and throws. Callers then reach widgets through the public final
 * fields and the whole tree through getRoot. Every field is set once in the constructor and never
 * reassigned.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;

import uz.jamshid.libarary.NestedRadioGroup;

/**
 * Each instance is tied to one inflated view tree, and holding it keeps every referenced view
 * reachable for as long as the binding lives.
 */
public final class TpayWizard1Binding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView11;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView countryCode;

  /**
   * A ConstraintLayout found among the root's descendants, separate from rootView, since the child
   * search never returns the root.
   */
  @NonNull
  public final ConstraintLayout dialog;

  @NonNull
  public final LinearLayout egyptItem;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final IqraalyTextView iqraalyTextView10;

  @NonNull
  public final IqraalyTextView iqraalyTextView11;

  @NonNull
  public final IqraalyTextView iqraalyTextView13;

  @NonNull
  public final IqraalyTextView iqraalyTextView16;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final IqraalyEditText mobile;

  @NonNull
  public final FrameLayout next1;

  @NonNull
  public final AppCompatImageView operatorIcon;

  @NonNull
  public final LinearLayout operatorLayout;

  @NonNull
  public final IqraalyTextView planName;

  @NonNull
  public final IqraalyTextView planPrice;

  @NonNull
  public final NestedRadioGroup radioGroup;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final IqraalyTextView title;

  @NonNull
  public final LinearLayout uaeItem;

  /**
   * Private, so the only way to obtain an instance is bind, called directly or through inflate,
   * and bind passes no null argument.
   */
  private TpayWizard1Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView11, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatImageView countryCode, @NonNull ConstraintLayout dialog,
      @NonNull LinearLayout egyptItem, @NonNull Guideline guideline5,
      @NonNull LinearLayout infoContainer, @NonNull IqraalyTextView iqraalyTextView10,
      @NonNull IqraalyTextView iqraalyTextView11, @NonNull IqraalyTextView iqraalyTextView13,
      @NonNull IqraalyTextView iqraalyTextView16, @NonNull LinearLayout linearLayout4,
      @NonNull IqraalyEditText mobile, @NonNull FrameLayout next1,
      @NonNull AppCompatImageView operatorIcon, @NonNull LinearLayout operatorLayout,
      @NonNull IqraalyTextView planName, @NonNull IqraalyTextView planPrice,
      @NonNull NestedRadioGroup radioGroup, @NonNull ScrollView scrollView2,
      @NonNull IqraalyTextView title, @NonNull LinearLayout uaeItem) {
    this.rootView = rootView;
    this.appCompatImageView11 = appCompatImageView11;
    this.backButton = backButton;
    this.countryCode = countryCode;
    this.dialog = dialog;
    this.egyptItem = egyptItem;
    this.guideline5 = guideline5;
    this.infoContainer = infoContainer;
    this.iqraalyTextView10 = iqraalyTextView10;
    this.iqraalyTextView11 = iqraalyTextView11;
    this.iqraalyTextView13 = iqraalyTextView13;
    this.iqraalyTextView16 = iqraalyTextView16;
    this.linearLayout4 = linearLayout4;
    this.mobile = mobile;
    this.next1 = next1;
    this.operatorIcon = operatorIcon;
    this.operatorLayout = operatorLayout;
    this.planName = planName;
    this.planPrice = planPrice;
    this.radioGroup = radioGroup;
    this.scrollView2 = scrollView2;
    this.title = title;
    this.uaeItem = uaeItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpayWizard1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: nothing is attached, and the root gets no layout params generated
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpayWizard1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only supplies layout params. Attaching
    // happens separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tpay_wizard_1, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, so if bind throws for a missing view, the root
      // remains inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpayWizard1Binding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // A labeled block used as an early exit: any break skips straight past the constructor call to
    // the error path, so no partially filled binding is ever built.
    missingId: {
      // Lookups run in declaration order. For example, if appCompatImageView11 and backButton are
      // found but country_code is absent, id stays R.id.country_code at the break and the
      // remaining 19 lookups never run.
      id = R.id.appCompatImageView11;
      // findChildViewById searches the descendants of rootView, not rootView itself. If the id
      // belongs to a view of another type, the assignment throws ClassCastException instead of
      // reaching the missing-view error.
      AppCompatImageView appCompatImageView11 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView11 == null) {
        break missingId;
      }

      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The layout id country_code maps to the field countryCode; the same snake_case-to-camelCase
      // rule gives next1, operatorIcon, planName and planPrice below.
      id = R.id.country_code;
      AppCompatImageView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.dialog;
      ConstraintLayout dialog = ViewBindings.findChildViewById(rootView, id);
      if (dialog == null) {
        break missingId;
      }

      id = R.id.egyptItem;
      LinearLayout egyptItem = ViewBindings.findChildViewById(rootView, id);
      if (egyptItem == null) {
        break missingId;
      }

      id = R.id.guideline5;
      // A Guideline is looked up like any other view, so removing it from the layout also makes
      // bind fail.
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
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

      id = R.id.iqraalyTextView13;
      IqraalyTextView iqraalyTextView13 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView13 == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView16;
      IqraalyTextView iqraalyTextView16 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView16 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.mobile;
      IqraalyEditText mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.next_1;
      FrameLayout next1 = ViewBindings.findChildViewById(rootView, id);
      if (next1 == null) {
        break missingId;
      }

      id = R.id.operator_icon;
      AppCompatImageView operatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (operatorIcon == null) {
        break missingId;
      }

      id = R.id.operatorLayout;
      LinearLayout operatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (operatorLayout == null) {
        break missingId;
      }

      id = R.id.plan_name;
      IqraalyTextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.plan_price;
      IqraalyTextView planPrice = ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      // NestedRadioGroup comes from the uz.jamshid library and is found by id like the platform
      // widgets.
      NestedRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.title;
      IqraalyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // uaeItem is the last of the 22 lookups; reaching the constructor below means every one
      // returned non-null.
      id = R.id.uaeItem;
      LinearLayout uaeItem = ViewBindings.findChildViewById(rootView, id);
      if (uaeItem == null) {
        break missingId;
      }

      // rootView is cast only here, after all children are found. A root that is not a
      // ConstraintLayout throws ClassCastException even when every child exists.
      return new TpayWizard1Binding((ConstraintLayout) rootView, appCompatImageView11, backButton,
          countryCode, dialog, egyptItem, guideline5, infoContainer, iqraalyTextView10,
          iqraalyTextView11, iqraalyTextView13, iqraalyTextView16, linearLayout4, mobile, next1,
          operatorIcon, operatorLayout, planName, planPrice, radioGroup, scrollView2, title,
          uaeItem);
    }
    // getResourceName converts the id left by the failed lookup into package:type/entry form, so
    // the message ends with, for instance, id/operatorLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
