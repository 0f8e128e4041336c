/*
 * Wraps the helper layout, a ConstraintLayout whose children are exposed as non-null typed fields:
 * two edit texts, a spinner, an image view, a frame layout, a guideline, a text view and a button.
 * An inflate overload builds the view tree and passes its root to bind. bind looks up the eight
 * children in a fixed order and stops at the first one absent; otherwise it hands them all to the
 * private constructor. Callers then work only with the fields and getRoot.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class HelperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IqraalyEditText emailContent;

  @NonNull
  public final FrameLayout frameLayout2;

  /**
   * Required like every other child: removing the guideline from the layout makes bind throw, even
   * though it shows no content.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Only the Spinner view is bound here; its adapter and entries are not set in this class and
   * must be supplied by the caller.
   */
  @NonNull
  public final Spinner helperSpinner;

  @NonNull
  public final ImageView imageView2;

  /**
   * The fields are references to the live views, so text read from emailContent or problemContent
   * reflects what is on screen at the moment it is read.
   */
  @NonNull
  public final IqraalyEditText problemContent;

  @NonNull
  public final IqraalyTextView restoreSub;

  @NonNull
  public final IqraalyButton sendProblemBtn;

  private HelperBinding(@NonNull ConstraintLayout rootView, @NonNull IqraalyEditText emailContent,
      @NonNull FrameLayout frameLayout2, @NonNull Guideline guideline,
      @NonNull Spinner helperSpinner, @NonNull ImageView imageView2,
      @NonNull IqraalyEditText problemContent, @NonNull IqraalyTextView restoreSub,
      @NonNull IqraalyButton sendProblemBtn) {
    this.rootView = rootView;
    this.emailContent = emailContent;
    this.frameLayout2 = frameLayout2;
    this.guideline = guideline;
    this.helperSpinner = helperSpinner;
    this.imageView2 = imageView2;
    this.problemContent = problemContent;
    this.restoreSub = restoreSub;
    this.sendProblemBtn = sendProblemBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelperBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's root; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.helper, parent, false);
    // The root is added to parent here, after inflation, so bind still sees the root and not the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelperBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup breaks on the first null with id still set to that view's id; for example, a
    // layout without helperSpinner stops after emailContent, frameLayout2 and guideline succeed,
    // leaving id at helperSpinner's.
    missingId: {
      id = R.id.emailContent;
      IqraalyEditText emailContent = ViewBindings.findChildViewById(rootView, id);
      if (emailContent == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.helperSpinner;
      Spinner helperSpinner = ViewBindings.findChildViewById(rootView, id);
      if (helperSpinner == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.problemContent;
      IqraalyEditText problemContent = ViewBindings.findChildViewById(rootView, id);
      if (problemContent == null) {
        break missingId;
      }

      id = R.id.restoreSub;
      IqraalyTextView restoreSub = ViewBindings.findChildViewById(rootView, id);
      if (restoreSub == null) {
        break missingId;
      }

      // The id send_problem_btn uses underscores while the field is sendProblemBtn, so the layout
      // must use the underscore form.
      id = R.id.send_problem_btn;
      IqraalyButton sendProblemBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendProblemBtn == null) {
        break missingId;
      }

      // Reached only when all eight views exist; the ConstraintLayout cast happens last and throws
      // ClassCastException if the root is of another type.
      return new HelperBinding((ConstraintLayout) rootView, emailContent, frameLayout2, guideline,
          helperSpinner, imageView2, problemContent, restoreSub, sendProblemBtn);
    }
    // Converts the id left by the failed lookup into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
