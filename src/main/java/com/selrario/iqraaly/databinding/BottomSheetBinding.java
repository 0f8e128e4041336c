/*
 * Binds the bottom_sheet layout, exposing its message and description text, close and popup
 * images, a close view and two FrameLayout containers as typed fields. Inflation feeds bind, which
 * resolves seven children by ID in order and throws on the first that is absent. The root
 * RelativeLayout appears twice: privately as rootView through getRoot, and publicly as
 * mainSheetLayout.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IqraalyTextView actionMesg;

  @NonNull
  public final ImageView closeImage;

  /**
   * Typed only as View, so any kind of view carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View closeView;

  /**
   * Refers to the root itself rather than a descendant, so it is present whenever bind succeeds.
   */
  @NonNull
  public final RelativeLayout mainSheetLayout;

  @NonNull
  public final ImageView popImage;

  @NonNull
  public final FrameLayout popupAction;

  @NonNull
  public final FrameLayout popupClose;

  @NonNull
  public final IqraalyTextView textDescription;

  private BottomSheetBinding(@NonNull RelativeLayout rootView, @NonNull IqraalyTextView actionMesg,
      @NonNull ImageView closeImage, @NonNull View closeView,
      @NonNull RelativeLayout mainSheetLayout, @NonNull ImageView popImage,
      @NonNull FrameLayout popupAction, @NonNull FrameLayout popupClose,
      @NonNull IqraalyTextView textDescription) {
    this.rootView = rootView;
    this.actionMesg = actionMesg;
    this.closeImage = closeImage;
    this.closeView = closeView;
    this.mainSheetLayout = mainSheetLayout;
    this.popImage = popImage;
    this.popupAction = popupAction;
    this.popupClose = popupClose;
    this.textDescription = textDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, since addView is called on it; the
    // inflater itself is never asked to attach.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.action_mesg;
      IqraalyTextView actionMesg = ViewBindings.findChildViewById(rootView, id);
      if (actionMesg == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.close_view;
      // Because the target type is plain View, this lookup cannot fail on a type mismatch, only on
      // absence.
      View closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      // No lookup or null check is needed here, since findChildViewById searches only below the
      // root; the root is taken directly and cast.
      RelativeLayout mainSheetLayout = (RelativeLayout) rootView;

      id = R.id.pop_image;
      ImageView popImage = ViewBindings.findChildViewById(rootView, id);
      if (popImage == null) {
        break missingId;
      }

      id = R.id.popup_action;
      FrameLayout popupAction = ViewBindings.findChildViewById(rootView, id);
      if (popupAction == null) {
        break missingId;
      }

      id = R.id.popup_close;
      FrameLayout popupClose = ViewBindings.findChildViewById(rootView, id);
      if (popupClose == null) {
        break missingId;
      }

      id = R.id.text_description;
      IqraalyTextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      return new BottomSheetBinding((RelativeLayout) rootView, actionMesg, closeImage, closeView,
          mainSheetLayout, popImage, popupAction, popupClose, textDescription);
    }
    // Reached only by a break; if popup_close is absent, id equals R.id.popup_close and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
