/*
 * Wraps the rewarding_ads_layout layout and exposes its children as fields. The layout is a
 * LinearLayout root holding four IqraalyTextView items, a FrameLayout and two ImageView children.
 * Inflation hands the root to bind, which resolves the seven children by id in order. The binding
 * is built only when all seven are present; otherwise the first absent id is reported by resource
 * name in a NullPointerException.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class RewardingAdsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IqraalyTextView adsHeaderMessage;

  @NonNull
  public final IqraalyTextView adsMessage;

  @NonNull
  public final IqraalyTextView gosub;

  @NonNull
  public final FrameLayout headerFrame;

  @NonNull
  public final ImageView mainPopupIcon;

  @NonNull
  public final ImageView popupClose;

  @NonNull
  public final IqraalyTextView withAds;

  /**
   * Parameter order mirrors the call at the end of bind. The four IqraalyTextView and two
   * ImageView parameters share types, so a reorder would compile yet swap fields.
   */
  private RewardingAdsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull IqraalyTextView adsHeaderMessage, @NonNull IqraalyTextView adsMessage,
      @NonNull IqraalyTextView gosub, @NonNull FrameLayout headerFrame,
      @NonNull ImageView mainPopupIcon, @NonNull ImageView popupClose,
      @NonNull IqraalyTextView withAds) {
    this.rootView = rootView;
    this.adsHeaderMessage = adsHeaderMessage;
    this.adsMessage = adsMessage;
    this.gosub = gosub;
    this.headerFrame = headerFrame;
    this.mainPopupIcon = mainPopupIcon;
    this.popupClose = popupClose;
    this.withAds = withAds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardingAdsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent layout params; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardingAdsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. Attachment happens below, and only when asked, so
    // parent may be null only if attachToParent is false.
    View root = inflater.inflate(R.layout.rewarding_ads_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardingAdsLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // id stays on the last resource looked up. With popup_close missing, control leaves here with
    // id equal to R.id.popup_close, and withAds is never searched.
    missingId: {
      id = R.id.ads_header_message;
      IqraalyTextView adsHeaderMessage = ViewBindings.findChildViewById(rootView, id);
      if (adsHeaderMessage == null) {
        break missingId;
      }

      id = R.id.ads_message;
      IqraalyTextView adsMessage = ViewBindings.findChildViewById(rootView, id);
      if (adsMessage == null) {
        break missingId;
      }

      id = R.id.gosub;
      IqraalyTextView gosub = ViewBindings.findChildViewById(rootView, id);
      if (gosub == null) {
        break missingId;
      }

      id = R.id.header_frame;
      FrameLayout headerFrame = ViewBindings.findChildViewById(rootView, id);
      if (headerFrame == null) {
        break missingId;
      }

      id = R.id.main_popup_icon;
      ImageView mainPopupIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainPopupIcon == null) {
        break missingId;
      }

      id = R.id.popup_close;
      ImageView popupClose = ViewBindings.findChildViewById(rootView, id);
      if (popupClose == null) {
        break missingId;
      }

      // The resource id is named withAds as written, so the field keeps the same spelling rather
      // than a converted one.
      id = R.id.withAds;
      IqraalyTextView withAds = ViewBindings.findChildViewById(rootView, id);
      if (withAds == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RewardingAdsLayoutBinding((LinearLayout) rootView, adsHeaderMessage, adsMessage,
          gosub, headerFrame, mainPopupIcon, popupClose, withAds);
    }
    // getResourceName gives the package:type/entry form, so the message names the layout id
    // directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
