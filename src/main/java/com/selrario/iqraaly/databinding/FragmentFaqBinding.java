/*
 * Wraps the FAQ screen layout, whose root is a SwipeRefreshLayout, and exposes fifteen required
 * views as final fields. Callers get it from inflate, which builds the tree and forwards the root
 * to bind, or call bind directly on an existing tree of this layout. bind resolves fourteen
 * children by id in field order and reuses the root itself for the remaining field. Any id not
 * found stops construction with an exception naming it, so every field of a built instance is
 * non-null.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentFaqBinding implements ViewBinding {
  /**
   * Same object as mainFaqLayout; getRoot and that field return one view.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView faqErrorImageView;

  @NonNull
  public final LinearLayout faqErrorLayout;

  @NonNull
  public final IqraalyTextView faqErrorTextView;

  @NonNull
  public final ProgressBar faqProgressBar;

  @NonNull
  public final RecyclerView faqQuestionRecyclerView;

  @NonNull
  public final IqraalyTextView faqTitle;

  @NonNull
  public final RecyclerView faqTitleRecyclerView;

  @NonNull
  public final IqraalyButton helpButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final SwipeRefreshLayout mainFaqLayout;

  /**
   * Typed LinearLayout whatever its name says, so text-view methods are not available through it
   * without a cast.
   */
  @NonNull
  public final LinearLayout textView;

  @NonNull
  public final ImageView topMenuIcon;

  @NonNull
  public final IqraalyTextView topTitle;

  /**
   * Held as a plain View, so only View methods apply to it without a cast.
   */
  @NonNull
  public final View view2;

  /**
   * Private; bind is the only caller, once every argument has passed its null check.
   */
  private FragmentFaqBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ImageView faqErrorImageView,
      @NonNull LinearLayout faqErrorLayout, @NonNull IqraalyTextView faqErrorTextView,
      @NonNull ProgressBar faqProgressBar, @NonNull RecyclerView faqQuestionRecyclerView,
      @NonNull IqraalyTextView faqTitle, @NonNull RecyclerView faqTitleRecyclerView,
      @NonNull IqraalyButton helpButton, @NonNull LinearLayout linearLayout,
      @NonNull SwipeRefreshLayout mainFaqLayout, @NonNull LinearLayout textView,
      @NonNull ImageView topMenuIcon, @NonNull IqraalyTextView topTitle, @NonNull View view2) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.faqErrorImageView = faqErrorImageView;
    this.faqErrorLayout = faqErrorLayout;
    this.faqErrorTextView = faqErrorTextView;
    this.faqProgressBar = faqProgressBar;
    this.faqQuestionRecyclerView = faqQuestionRecyclerView;
    this.faqTitle = faqTitle;
    this.faqTitleRecyclerView = faqTitleRecyclerView;
    this.helpButton = helpButton;
    this.linearLayout = linearLayout;
    this.mainFaqLayout = mainFaqLayout;
    this.textView = textView;
    this.topMenuIcon = topMenuIcon;
    this.topTitle = topTitle;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the inflated root rather than the parent, which
    // is what bind expects; the optional addView below then attaches it.
    View root = inflater.inflate(R.layout.fragment_faq, parent, false);
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // id is reassigned before each lookup, so at a break it names the view that failed and the
    // later lookups never run; with faq_title and help_button both absent, the message names only
    // faq_title.
    missingId: {
      id = R.id.container_layout;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.faq_error_imageView;
      ImageView faqErrorImageView = ViewBindings.findChildViewById(rootView, id);
      if (faqErrorImageView == null) {
        break missingId;
      }

      id = R.id.faq_error_layout;
      LinearLayout faqErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (faqErrorLayout == null) {
        break missingId;
      }

      id = R.id.faq_error_textView;
      IqraalyTextView faqErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (faqErrorTextView == null) {
        break missingId;
      }

      id = R.id.faq_progressBar;
      ProgressBar faqProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (faqProgressBar == null) {
        break missingId;
      }

      id = R.id.faq_question_recyclerView;
      RecyclerView faqQuestionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (faqQuestionRecyclerView == null) {
        break missingId;
      }

      id = R.id.faq_title;
      IqraalyTextView faqTitle = ViewBindings.findChildViewById(rootView, id);
      if (faqTitle == null) {
        break missingId;
      }

      id = R.id.faq_title_recyclerView;
      RecyclerView faqTitleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (faqTitleRecyclerView == null) {
        break missingId;
      }

      id = R.id.help_button;
      IqraalyButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Filled by casting the root instead of by a lookup, so it cannot be reported missing; a
      // root of another type throws ClassCastException here, before textView is checked.
      SwipeRefreshLayout mainFaqLayout = (SwipeRefreshLayout) rootView;

      id = R.id.textView;
      LinearLayout textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.top_menu_icon;
      ImageView topMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (topMenuIcon == null) {
        break missingId;
      }

      id = R.id.top_title;
      IqraalyTextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.view2;
      // Any view class satisfies this lookup because the target type is plain View; only an absent
      // id fails.
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root is cast again for the rootView slot, so rootView and mainFaqLayout end up the
      // same object.
      return new FragmentFaqBinding((SwipeRefreshLayout) rootView, containerLayout, faqErrorImageView,
          faqErrorLayout, faqErrorTextView, faqProgressBar, faqQuestionRecyclerView, faqTitle,
          faqTitleRecyclerView, helpButton, linearLayout, mainFaqLayout, textView, topMenuIcon,
          topTitle, view2);
    }
    // Runs only after a break; getResourceName gives the package:type/entry form of the saved id
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is a NullPointerException carrying that name, not a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
