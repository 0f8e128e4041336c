/*
 * Wraps a dialog layout rooted in a FrameLayout and exposes sixteen required views as final
 * fields, among them two editable text fields, a button, a back image and a loading frame. inflate
 * builds the tree from the layout resource, optionally adds it to a parent, and passes the root to
 * bind. bind finds fifteen views by id in field order and fills the remaining field by casting the
 * root. It builds the object only when every lookup succeeds and otherwise throws, naming the
 * first id not found.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentFawryDialogInfoBinding implements ViewBinding {
  /**
   * Same object as the field filled by the root cast in bind; both come from the one view passed
   * in.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView11;

  /**
   * Declared AppCompatTextView, so it offers text methods whatever its name suggests; bind's
   * lookup returns it under this type.
   */
  @NonNull
  public final AppCompatTextView appCompatImageView13;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * Holds the root itself, set by a cast in bind rather than found by id.
   */
  @NonNull
  public final FrameLayout fawryRoot;

  /**
   * A Guideline is a ConstraintLayout positioning helper that draws nothing, yet it is bound as a
   * required view, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final IqraalyTextView iqraalyTextView10;

  @NonNull
  public final IqraalyTextView iqraalyTextView11;

  @NonNull
  public final IqraalyTextView iqraalyTextView12;

  /**
   * A FrameLayout found by id, separate from the root even though both have that type.
   */
  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final IqraalyEditText mail;

  @NonNull
  public final IqraalyButton next;

  @NonNull
  public final IqraalyEditText phoneNumber;

  @NonNull
  public final IqraalyTextView planName;

  @NonNull
  public final IqraalyTextView planPrice;

  @NonNull
  public final IqraalyTextView title;

  /**
   * Private; only bind builds instances, once all sixteen views are in hand.
   */
  private FragmentFawryDialogInfoBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView appCompatImageView11,
      @NonNull AppCompatTextView appCompatImageView13, @NonNull AppCompatImageView backButton,
      @NonNull FrameLayout fawryRoot, @NonNull Guideline guideline5,
      @NonNull LinearLayout infoContainer, @NonNull IqraalyTextView iqraalyTextView10,
      @NonNull IqraalyTextView iqraalyTextView11, @NonNull IqraalyTextView iqraalyTextView12,
      @NonNull FrameLayout loading, @NonNull IqraalyEditText mail, @NonNull IqraalyButton next,
      @NonNull IqraalyEditText phoneNumber, @NonNull IqraalyTextView planName,
      @NonNull IqraalyTextView planPrice, @NonNull IqraalyTextView title) {
    this.rootView = rootView;
    this.appCompatImageView11 = appCompatImageView11;
    this.appCompatImageView13 = appCompatImageView13;
    this.backButton = backButton;
    this.fawryRoot = fawryRoot;
    this.guideline5 = guideline5;
    this.infoContainer = infoContainer;
    this.iqraalyTextView10 = iqraalyTextView10;
    this.iqraalyTextView11 = iqraalyTextView11;
    this.iqraalyTextView12 = iqraalyTextView12;
    this.loading = loading;
    this.mail = mail;
    this.next = next;
    this.phoneNumber = phoneNumber;
    this.planName = planName;
    this.planPrice = planPrice;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFawryDialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no parent layout params and the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFawryDialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets its layout params shape the root; the add, if
    // requested, follows as a separate step.
    View root = inflater.inflate(R.layout.fragment_fawry_dialog_info, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFawryDialogInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Lookups run in field order, and the first null leaves the block with id still set to that
    // view's id, so only one missing view is reported per failure.
    missingId: {
      id = R.id.appCompatImageView11;
      AppCompatImageView appCompatImageView11 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView11 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView13;
      // The lookup is generic in its return type, so the view arrives typed as AppCompatTextView;
      // a view of another class under this id throws ClassCastException at this assignment.
      AppCompatTextView appCompatImageView13 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView13 == null) {
        break missingId;
      }

      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The root is taken by cast, not looked up, so it can never be the missing id; a root that
      // is not a FrameLayout throws ClassCastException before guideline5 is checked.
      FrameLayout fawryRoot = (FrameLayout) rootView;

      id = R.id.guideline5;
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

      id = R.id.iqraalyTextView12;
      IqraalyTextView iqraalyTextView12 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView12 == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mail;
      IqraalyEditText mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.next;
      IqraalyButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      IqraalyEditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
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

      id = R.id.title;
      IqraalyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and the root-cast field receive the same FrameLayout.
      return new FragmentFawryDialogInfoBinding((FrameLayout) rootView, appCompatImageView11,
          appCompatImageView13, backButton, fawryRoot, guideline5, infoContainer, iqraalyTextView10,
          iqraalyTextView11, iqraalyTextView12, loading, mail, next, phoneNumber, planName,
          planPrice, title);
    }
    // Reached only through a break, where id holds the first id not found; getResourceName gives
    // its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled by a NullPointerException carrying that name, never by a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
