/*
 * Wraps the item_faq_question layout, whose root FrameLayout holds one question text view. The
 * inflate overloads build the tree and pass it to bind, which returns a binding only if that text
 * view is found.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class ItemFaqQuestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IqraalyTextView faqQuestionTextView;

  private ItemFaqQuestionBinding(@NonNull FrameLayout rootView,
      @NonNull IqraalyTextView faqQuestionTextView) {
    this.rootView = rootView;
    this.faqQuestionTextView = faqQuestionTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation and parent supplies only layout params;
    // attachToParent true adds the view by hand, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_faq_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so a miss can be reported by name below.
      id = R.id.faq_question_textView;
      IqraalyTextView faqQuestionTextView = ViewBindings.findChildViewById(rootView, id);
      if (faqQuestionTextView == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after the text view is found, so a wrong root type shows
      // up as ClassCastException.
      return new ItemFaqQuestionBinding((FrameLayout) rootView, faqQuestionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
