/*
 * Binds the password-change form: a LinearLayout root with a heading, three password edit fields
 * and a save button. inflate builds the tree from R.layout.fragment_update_password, then bind
 * finds the five children by id. bind throws NullPointerException naming the first one missing,
 * and otherwise returns a holder whose fields stay fixed. The binding holds references only and
 * does not read or compare the text entered in the fields.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentUpdatePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IqraalyTextView changePassword;

  @NonNull
  public final IqraalyEditText newPassword;

  @NonNull
  public final IqraalyEditText newPasswordConfirm;

  @NonNull
  public final IqraalyEditText oldPassword;

  @NonNull
  public final IqraalyButton save;

  /**
   * Private; bind is the only way in, and it passes each view only after that view's null check.
   */
  private FragmentUpdatePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull IqraalyTextView changePassword, @NonNull IqraalyEditText newPassword,
      @NonNull IqraalyEditText newPasswordConfirm, @NonNull IqraalyEditText oldPassword,
      @NonNull IqraalyButton save) {
    this.rootView = rootView;
    this.changePassword = changePassword;
    this.newPassword = newPassword;
    this.newPasswordConfirm = newPasswordConfirm;
    this.oldPassword = oldPassword;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching. A true attachToParent with a null parent throws
    // NullPointerException on addView, and because bind runs after any attach, a missing id throws
    // with the root already in parent.
    View root = inflater.inflate(R.layout.fragment_update_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatePasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order below and stop at the first null; id then holds that view's id for
    // the message, e.g. change_password ahead of save.
    missingId: {
      id = R.id.change_password;
      IqraalyTextView changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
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

      id = R.id.old_password;
      IqraalyEditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.save;
      IqraalyButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The root must be a LinearLayout, else this cast throws ClassCastException.
      return new FragmentUpdatePasswordBinding((LinearLayout) rootView, changePassword, newPassword,
          newPasswordConfirm, oldPassword, save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
