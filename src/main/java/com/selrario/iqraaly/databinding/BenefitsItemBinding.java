/*
 * Binds the benefits_item layout, a LinearLayout root with an IqraalyTextView for the text and a
 * plain bottom View. Both inflate paths end in bind. Bind looks up benefit_text and then
 * bottomView under the root, and either returns a fully filled binding or throws a
 * NullPointerException naming the first id it could not find.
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
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class BenefitsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IqraalyTextView benefitText;

  @NonNull
  public final View bottomView;

  private BenefitsItemBinding(@NonNull LinearLayout rootView,
      @NonNull IqraalyTextView benefitText, @NonNull View bottomView) {
    this.rootView = rootView;
    this.benefitText = benefitText;
    this.bottomView = bottomView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating against a null parent drops the root's layout_* attributes, since no parent exists
    // to create layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BenefitsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand below. The parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.benefits_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BenefitsItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // benefit_text is checked before bottomView. If both are absent, only benefit_text is named,
    // because the block exits at the first failure.
    missingId: {
      id = R.id.benefit_text;
      IqraalyTextView benefitText = ViewBindings.findChildViewById(rootView, id);
      if (benefitText == null) {
        break missingId;
      }

      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // A root other than LinearLayout fails this cast with ClassCastException, even when both
      // children were found.
      return new BenefitsItemBinding((LinearLayout) rootView, benefitText, bottomView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
