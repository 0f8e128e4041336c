/*
 * Wraps the rate_app_popup layout and exposes its child views as public fields. The layout is a
 * FrameLayout root holding a rating bar, an ExpandableLayout, several LinearLayout groups and many
 * IqraalyButton and IqraalyTextView children. The inflate overloads build the tree and pass its
 * root to bind, which looks up sixteen children by id in a fixed order. The binding is built only
 * when every lookup succeeds; otherwise the first absent id becomes its resource name in a thrown
 * NullPointerException. The root must also be a FrameLayout for the final cast to pass.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Built only through bind, so a caller gets either all sixteen views set or no instance at all.
 */
public final class RateAppPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatRatingBar appRatingBar;

  @NonNull
  public final IqraalyButton cancelStore;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final IqraalyButton gotoStore;

  @NonNull
  public final IqraalyButton help;

  @NonNull
  public final IqraalyButton helpCancel;

  @NonNull
  public final LinearLayout highRating;

  @NonNull
  public final IqraalyTextView highRatingMessage;

  @NonNull
  public final IqraalyButton later;

  @NonNull
  public final LinearLayout lowRating;

  @NonNull
  public final IqraalyTextView lowRatingMessage;

  @NonNull
  public final IqraalyTextView msg;

  @NonNull
  public final IqraalyButton never;

  @NonNull
  public final IqraalyButton ok;

  @NonNull
  public final LinearLayout ratingOptions;

  @NonNull
  public final LinearLayout topRatingMessage;

  /**
   * Stores references only. The argument order must match the call at the end of bind, because
   * several parameters share a type (help and helpCancel are both IqraalyButton), so a swap would
   * still compile and cross the fields.
   */
  private RateAppPopupBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatRatingBar appRatingBar, @NonNull IqraalyButton cancelStore,
      @NonNull ExpandableLayout expandableLayout, @NonNull IqraalyButton gotoStore,
      @NonNull IqraalyButton help, @NonNull IqraalyButton helpCancel,
      @NonNull LinearLayout highRating, @NonNull IqraalyTextView highRatingMessage,
      @NonNull IqraalyButton later, @NonNull LinearLayout lowRating,
      @NonNull IqraalyTextView lowRatingMessage, @NonNull IqraalyTextView msg,
      @NonNull IqraalyButton never, @NonNull IqraalyButton ok,
      @NonNull LinearLayout ratingOptions, @NonNull LinearLayout topRatingMessage) {
    this.rootView = rootView;
    this.appRatingBar = appRatingBar;
    this.cancelStore = cancelStore;
    this.expandableLayout = expandableLayout;
    this.gotoStore = gotoStore;
    this.help = help;
    this.helpCancel = helpCancel;
    this.highRating = highRating;
    this.highRatingMessage = highRatingMessage;
    this.later = later;
    this.lowRating = lowRating;
    this.lowRatingMessage = lowRatingMessage;
    this.msg = msg;
    this.never = never;
    this.ok = ok;
    this.ratingOptions = ratingOptions;
    this.topRatingMessage = topRatingMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateAppPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the returned root is detached, and the caller must add it
    // somewhere if it is to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateAppPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false takes the parent's layout params without attaching. Attaching
    // separately afterwards keeps bind working on the popup's own root. A true flag with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.rate_app_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateAppPopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run in alphabetical id order, and id always holds the one being checked, so the code
    // below reports the first missing view. With both help and ok absent, the block breaks at help
    // and only help's name is reported.
    missingId: {
      id = R.id.app_rating_bar;
      AppCompatRatingBar appRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (appRatingBar == null) {
        break missingId;
      }

      id = R.id.cancel_store;
      IqraalyButton cancelStore = ViewBindings.findChildViewById(rootView, id);
      if (cancelStore == null) {
        break missingId;
      }

      // ExpandableLayout comes from the expandablelayout library; bind only checks that it exists
      // and does not touch its expanded state.
      id = R.id.expandable_layout;
      ExpandableLayout expandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.goto_store;
      IqraalyButton gotoStore = ViewBindings.findChildViewById(rootView, id);
      if (gotoStore == null) {
        break missingId;
      }

      id = R.id.help;
      IqraalyButton help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.help_cancel;
      IqraalyButton helpCancel = ViewBindings.findChildViewById(rootView, id);
      if (helpCancel == null) {
        break missingId;
      }

      id = R.id.high_rating;
      LinearLayout highRating = ViewBindings.findChildViewById(rootView, id);
      if (highRating == null) {
        break missingId;
      }

      id = R.id.high_rating_message;
      IqraalyTextView highRatingMessage = ViewBindings.findChildViewById(rootView, id);
      if (highRatingMessage == null) {
        break missingId;
      }

      id = R.id.later;
      IqraalyButton later = ViewBindings.findChildViewById(rootView, id);
      if (later == null) {
        break missingId;
      }

      id = R.id.low_rating;
      LinearLayout lowRating = ViewBindings.findChildViewById(rootView, id);
      if (lowRating == null) {
        break missingId;
      }

      id = R.id.low_rating_message;
      IqraalyTextView lowRatingMessage = ViewBindings.findChildViewById(rootView, id);
      if (lowRatingMessage == null) {
        break missingId;
      }

      id = R.id.msg;
      IqraalyTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.never;
      IqraalyButton never = ViewBindings.findChildViewById(rootView, id);
      if (never == null) {
        break missingId;
      }

      id = R.id.ok;
      IqraalyButton ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.rating_options;
      LinearLayout ratingOptions = ViewBindings.findChildViewById(rootView, id);
      if (ratingOptions == null) {
        break missingId;
      }

      id = R.id.top_rating_message;
      LinearLayout topRatingMessage = ViewBindings.findChildViewById(rootView, id);
      if (topRatingMessage == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all sixteen lookups pass. A root of another type
      // throws ClassCastException rather than the missing-view error.
      return new RateAppPopupBinding((FrameLayout) rootView, appRatingBar, cancelStore,
          expandableLayout, gotoStore, help, helpCancel, highRating, highRatingMessage, later,
          lowRating, lowRatingMessage, msg, never, ok, ratingOptions, topRatingMessage);
    }
    // Reached only through a break, so id is the failing one. For example, a missing msg yields a
    // message ending in id/msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
