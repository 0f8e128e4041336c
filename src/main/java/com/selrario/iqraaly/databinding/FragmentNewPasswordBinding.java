/*
 * Binds the new-password layout, rooted at a ScrollView, to final fields. They cover its three
 * IqraalyEditText inputs, a text view, an image view, a reset button and that button's container.
 * Callers either use an inflate overload, which inflates the layout and optionally adds it to a
 * parent before calling bind, or call bind on a tree they already hold. bind checks seven required
 * ids in a fixed order and either returns a complete binding or throws NullPointerException naming
 * the first id it could not find.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentNewPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final IqraalyEditText code;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final IqraalyTextView msg;

  @NonNull
  public final IqraalyEditText newPassword;

  @NonNull
  public final IqraalyEditText newPasswordConfirm;

  @NonNull
  public final IqraalyButton resetButton;

  @NonNull
  public final FrameLayout resetContainer;

  /**
   * Private; bind is the only caller, and it passes views already checked for null.
   */
  private FragmentNewPasswordBinding(@NonNull ScrollView rootView, @NonNull IqraalyEditText code,
      @NonNull ImageView iv, @NonNull IqraalyTextView msg, @NonNull IqraalyEditText newPassword,
      @NonNull IqraalyEditText newPasswordConfirm, @NonNull IqraalyButton resetButton,
      @NonNull FrameLayout resetContainer) {
    this.rootView = rootView;
    this.code = code;
    this.iv = iv;
    this.msg = msg;
    this.newPassword = newPassword;
    this.newPasswordConfirm = newPasswordConfirm;
    this.resetButton = resetButton;
    this.resetContainer = resetContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, because with attachToRoot true
    // inflate would return parent and bind would then cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_new_password, parent, false);
    // parent must be non-null on this path, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order matches the constructor's parameter order; when several views are absent, only
    // the first in this order is reported.
    missingId: {
      id = R.id.code;
      IqraalyEditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.msg;
      IqraalyTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.new_password;
      IqraalyEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.new_password_confirm;
      IqraalyEditText newPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.reset_button;
      // If the view at reset_button is not an IqraalyButton, this assignment throws
      // ClassCastException rather than taking the null path.
      IqraalyButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.reset_container;
      FrameLayout resetContainer = ViewBindings.findChildViewById(rootView, id);
      if (resetContainer == null) {
        break missingId;
      }

      // rootView must be the ScrollView at the layout root for this cast to succeed.
      return new FragmentNewPasswordBinding((ScrollView) rootView, code, iv, msg, newPassword,
          newPasswordConfirm, resetButton, resetContainer);
    }
    // Converts id into its full resource name so the exception text names the view, for example
    // ending in id/reset_container when only that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
