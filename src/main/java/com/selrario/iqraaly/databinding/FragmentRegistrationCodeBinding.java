/*
 * Collects the views of the registration-code screen, inflated from
 * R.layout.fragment_registration_code with a ScrollView at the root. inflate builds the tree and
 * defers to bind, which fetches ten required children by id, one after another. bind breaks out at
 * the first missing child and raises a NullPointerException carrying that id's resource name. On
 * success, all ten children and the root go to the private constructor and become final fields.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentRegistrationCodeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final IqraalyTextView afterMsg;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final IqraalyEditText code;

  /**
   * Bound as a separate field from promoCode; nothing in this class makes the two RadioButtons
   * exclusive of each other.
   */
  @NonNull
  public final RadioButton fawryRefNumber;

  @NonNull
  public final IqraalyTextView iqraalyTextView12;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final IqraalyTextView preMsg;

  @NonNull
  public final RadioButton promoCode;

  @NonNull
  public final IqraalyButton send;

  @NonNull
  public final IqraalyTextView title;

  /**
   * Private so that the only way to get an instance is bind, which checks every view before
   * calling it.
   */
  private FragmentRegistrationCodeBinding(@NonNull ScrollView rootView,
      @NonNull IqraalyTextView afterMsg, @NonNull AppCompatImageView backButton,
      @NonNull IqraalyEditText code, @NonNull RadioButton fawryRefNumber,
      @NonNull IqraalyTextView iqraalyTextView12, @NonNull ProgressBar loading,
      @NonNull IqraalyTextView preMsg, @NonNull RadioButton promoCode, @NonNull IqraalyButton send,
      @NonNull IqraalyTextView title) {
    this.rootView = rootView;
    this.afterMsg = afterMsg;
    this.backButton = backButton;
    this.code = code;
    this.fawryRefNumber = fawryRefNumber;
    this.iqraalyTextView12 = iqraalyTextView12;
    this.loading = loading;
    this.preMsg = preMsg;
    this.promoCode = promoCode;
    this.send = send;
    this.title = title;
  }

  /**
   * Returns the ScrollView that inflate created or bind was given, typed as a ScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout parameters; the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root view and not the
    // parent; bind depends on that.
    View root = inflater.inflate(R.layout.fragment_registration_code, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationCodeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // id holds the last id looked up; breaking out of this block leaves it pointing at the missing
    // view.
    missingId: {
      // Checked in this order, so if both after_msg and title were missing, only after_msg would
      // be reported.
      id = R.id.after_msg;
      IqraalyTextView afterMsg = ViewBindings.findChildViewById(rootView, id);
      if (afterMsg == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.code;
      IqraalyEditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.fawry_ref_number;
      RadioButton fawryRefNumber = ViewBindings.findChildViewById(rootView, id);
      if (fawryRefNumber == null) {
        break missingId;
      }

      id = R.id.iqraalyTextView12;
      IqraalyTextView iqraalyTextView12 = ViewBindings.findChildViewById(rootView, id);
      if (iqraalyTextView12 == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pre_msg;
      IqraalyTextView preMsg = ViewBindings.findChildViewById(rootView, id);
      if (preMsg == null) {
        break missingId;
      }

      id = R.id.promo_code;
      RadioButton promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      id = R.id.send;
      IqraalyButton send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.title;
      IqraalyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ScrollView; each other
      // argument is already known to be non-null.
      return new FragmentRegistrationCodeBinding((ScrollView) rootView, afterMsg, backButton, code,
          fawryRefNumber, iqraalyTextView12, loading, preMsg, promoCode, send, title);
    }
    // getResourceName gives the readable "package:type/entry" form of the failing id for the
    // message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
