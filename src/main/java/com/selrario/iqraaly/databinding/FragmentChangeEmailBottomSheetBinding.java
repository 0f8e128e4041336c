/*
 * Binds the change-email bottom sheet layout to typed final fields: a ScrollView root with an
 * email input, a checkbox, several labels and a change button. inflate builds the view tree from
 * the layout resource and always passes it to bind. bind looks up each child by id in a fixed
 * order and throws a NullPointerException naming the first id absent. The root is exposed twice,
 * through getRoot and through the parentLayout field, which hold the same object.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentChangeEmailBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final IqraalyButton changeBtn;

  /**
   * An IqraalyTextView, separate from the CheckBox held in checkbox.
   */
  @NonNull
  public final IqraalyTextView changeEmailCheckBox;

  @NonNull
  public final IqraalyTextView changeText;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextInputEditText emailEditText;

  /**
   * The TextInputLayout and the TextInputEditText in emailEditText are bound separately, each by
   * its own id.
   */
  @NonNull
  public final TextInputLayout inputMail;

  /**
   * Same object as rootView, taken by casting the root in bind rather than by id.
   */
  @NonNull
  public final ScrollView parentLayout;

  @NonNull
  public final IqraalyTextView requestDescriptionText;

  @NonNull
  public final IqraalyTextView requestText;

  private FragmentChangeEmailBottomSheetBinding(@NonNull ScrollView rootView,
      @NonNull IqraalyButton changeBtn, @NonNull IqraalyTextView changeEmailCheckBox,
      @NonNull IqraalyTextView changeText, @NonNull CheckBox checkbox,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout inputMail,
      @NonNull ScrollView parentLayout, @NonNull IqraalyTextView requestDescriptionText,
      @NonNull IqraalyTextView requestText) {
    this.rootView = rootView;
    this.changeBtn = changeBtn;
    this.changeEmailCheckBox = changeEmailCheckBox;
    this.changeText = changeText;
    this.checkbox = checkbox;
    this.emailEditText = emailEditText;
    this.inputMail = inputMail;
    this.parentLayout = parentLayout;
    this.requestDescriptionText = requestDescriptionText;
    this.requestText = requestText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeEmailBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation; attachToParent true adds the root
   * afterwards and requires a non-null parent.
   */
  @NonNull
  public static FragmentChangeEmailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_change_email_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order of checks: change_btn, change_email_check_box, change_text, checkbox, email_edit_text,
   * input_mail, then request_description_text and request_text.
   */
  @NonNull
  public static FragmentChangeEmailBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.change_btn;
      IqraalyButton changeBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeBtn == null) {
        break missingId;
      }

      id = R.id.change_email_check_box;
      IqraalyTextView changeEmailCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailCheckBox == null) {
        break missingId;
      }

      id = R.id.change_text;
      IqraalyTextView changeText = ViewBindings.findChildViewById(rootView, id);
      if (changeText == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      // A view with this id that is not a TextInputEditText throws ClassCastException on
      // assignment instead of taking the missing-view path.
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.input_mail;
      TextInputLayout inputMail = ViewBindings.findChildViewById(rootView, id);
      if (inputMail == null) {
        break missingId;
      }

      // The cast runs midway through the lookups, so a root that is not a ScrollView throws
      // ClassCastException here, even if request_description_text or request_text is also missing.
      ScrollView parentLayout = (ScrollView) rootView;

      id = R.id.request_description_text;
      IqraalyTextView requestDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (requestDescriptionText == null) {
        break missingId;
      }

      id = R.id.request_text;
      IqraalyTextView requestText = ViewBindings.findChildViewById(rootView, id);
      if (requestText == null) {
        break missingId;
      }

      // Runs only when all eight id lookups succeed; the second cast gives rootView and
      // parentLayout the same instance.
      return new FragmentChangeEmailBottomSheetBinding((ScrollView) rootView, changeBtn,
          changeEmailCheckBox, changeText, checkbox, emailEditText, inputMail, parentLayout,
          requestDescriptionText, requestText);
    }
    // For example, a layout without input_mail yields "Missing required view with ID:
    // com.selrario.iqraaly:id/input_mail".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
