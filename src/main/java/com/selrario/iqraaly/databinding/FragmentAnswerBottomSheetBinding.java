/*
 * Binds the views of the fragment_answer_bottom_sheet layout to typed fields. inflate expands the
 * layout and optionally attaches it, then hands the root to bind. bind looks up seven required
 * children by id in a fixed order, fails on the first one missing, and otherwise builds the
 * binding through the private constructor.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

/**
 * Instances exist only through bind, so every field is non-null once built, and getRoot returns
 * the layout's ConstraintLayout root.
 */
public final class FragmentAnswerBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IqraalyButton answerActionButton;

  @NonNull
  public final IqraalyTextView answerTextView;

  @NonNull
  public final CardView dislikeFrame;

  @NonNull
  public final IqraalyTextView emphasisIqraalyTextView;

  @NonNull
  public final CardView likeFrame;

  /**
   * The field type is ConstraintLayout; a layout that used another class for this id would fail
   * the type cast during bind.
   */
  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final IqraalyTextView questionTextView;

  private FragmentAnswerBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull IqraalyButton answerActionButton, @NonNull IqraalyTextView answerTextView,
      @NonNull CardView dislikeFrame, @NonNull IqraalyTextView emphasisIqraalyTextView,
      @NonNull CardView likeFrame, @NonNull ConstraintLayout linearLayout2,
      @NonNull IqraalyTextView questionTextView) {
    this.rootView = rootView;
    this.answerActionButton = answerActionButton;
    this.answerTextView = answerTextView;
    this.dislikeFrame = dislikeFrame;
    this.emphasisIqraalyTextView = emphasisIqraalyTextView;
    this.likeFrame = likeFrame;
    this.linearLayout2 = linearLayout2;
    this.questionTextView = questionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnswerBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnswerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, comes back. Attaching is done
    // separately, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_answer_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnswerBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the lookup with an error.
    int id;
    // A null lookup breaks out of this block with id still naming the failed view. The lookup
    // order decides which missing id is reported when several are absent.
    missingId: {
      id = R.id.answer_action_button;
      IqraalyButton answerActionButton = ViewBindings.findChildViewById(rootView, id);
      if (answerActionButton == null) {
        break missingId;
      }

      id = R.id.answer_textView;
      IqraalyTextView answerTextView = ViewBindings.findChildViewById(rootView, id);
      if (answerTextView == null) {
        break missingId;
      }

      id = R.id.dislike_frame;
      CardView dislikeFrame = ViewBindings.findChildViewById(rootView, id);
      if (dislikeFrame == null) {
        break missingId;
      }

      id = R.id.emphasisIqraalyTextView;
      IqraalyTextView emphasisIqraalyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emphasisIqraalyTextView == null) {
        break missingId;
      }

      id = R.id.like_frame;
      CardView likeFrame = ViewBindings.findChildViewById(rootView, id);
      if (likeFrame == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      ConstraintLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.question_textView;
      IqraalyTextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seven lookups succeed, so a wrong root
      // type causes ClassCastException, not the missing-view error.
      return new FragmentAnswerBottomSheetBinding((ConstraintLayout) rootView, answerActionButton,
          answerTextView, dislikeFrame, emphasisIqraalyTextView, likeFrame, linearLayout2,
          questionTextView);
    }
    // This is reached only through a break. getResourceName turns the failing id into its full
    // resource name, or throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
