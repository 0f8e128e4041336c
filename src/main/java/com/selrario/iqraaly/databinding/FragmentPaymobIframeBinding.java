/*
 * Binds the fragment_paymob_iframe layout: a ConstraintLayout root holding a WebView and a title
 * text view, exposed as two final fields. Either inflate overload inflates the layout and passes
 * it to bind, which looks up both views by id and throws with the resource name of the first one
 * absent; only a fully resolved binding is ever constructed.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentPaymobIframeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView payMobIframe;

  @NonNull
  public final IqraalyTextView payMobIframeTitle;

  /**
   * Only bind calls this, after both lookups returned non-null.
   */
  private FragmentPaymobIframeBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView payMobIframe, @NonNull IqraalyTextView payMobIframeTitle) {
    this.rootView = rootView;
    this.payMobIframe = payMobIframe;
    this.payMobIframeTitle = payMobIframeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymobIframeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymobIframeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is returned and handed to bind;
    // the parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_paymob_iframe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymobIframeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The WebView is checked first, so when both views are missing the error names payMobIframe.
      id = R.id.payMobIframe;
      WebView payMobIframe = ViewBindings.findChildViewById(rootView, id);
      if (payMobIframe == null) {
        break missingId;
      }

      id = R.id.payMobIframeTitle;
      IqraalyTextView payMobIframeTitle = ViewBindings.findChildViewById(rootView, id);
      if (payMobIframeTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentPaymobIframeBinding((ConstraintLayout) rootView, payMobIframe,
          payMobIframeTitle);
    }
    // id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
