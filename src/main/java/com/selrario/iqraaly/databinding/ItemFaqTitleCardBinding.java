/*
 * Wraps the item_faq_title_card layout, a CardView root with one title text view. The inflate
 * overloads create the tree and hand it to bind, which looks up the title and either returns the
 * binding or throws, naming the absent id.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class ItemFaqTitleCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final IqraalyTextView faqTitleTextView;

  private ItemFaqTitleCardBinding(@NonNull CardView rootView,
      @NonNull IqraalyTextView faqTitleTextView) {
    this.rootView = rootView;
    this.faqTitleTextView = faqTitleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqTitleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqTitleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is fixed to false and parent only supplies layout params; attaching is done below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_faq_title_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqTitleCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.faq_title_textView;
      IqraalyTextView faqTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (faqTitleTextView == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root that is not a CardView throws
      // ClassCastException rather than the missing-view exception.
      return new ItemFaqTitleCardBinding((CardView) rootView, faqTitleTextView);
    }
    // Converts the stored id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
