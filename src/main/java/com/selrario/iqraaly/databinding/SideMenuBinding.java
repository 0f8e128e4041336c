/*
 * Binds the side_menu layout, a ConstraintLayout root carrying 27 required children, to final
 * typed fields. The inflate overloads produce the view and optionally attach it. bind then
 * performs one lookup per ID in a fixed sequence and passes all 27 results to the private
 * constructor in that same sequence. No field is optional: a layout that lacks any one of these
 * IDs, or uses an incompatible class for one, makes bind throw instead of returning a partial
 * binding. Instances hold only view references and do no further work.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class SideMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field holds a CardView, whatever its name. The layout's frameLayout ID must resolve to a
   * CardView, or bind throws ClassCastException.
   */
  @NonNull
  public final CardView frameLayout;

  @NonNull
  public final IqraalyTextView fullName;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final IqraalyTextView hasCode;

  @NonNull
  public final IqraalyTextView homeMenu;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearState;

  @NonNull
  public final IqraalyTextView listenedMinutesTextView;

  /**
   * Spelled as its listened_munutes_title ID is. bind looks the view up by that exact ID, so the
   * layout entry must keep the same spelling.
   */
  @NonNull
  public final IqraalyTextView listenedMunutesTitle;

  @NonNull
  public final IqraalyTextView privacyMenu;

  @NonNull
  public final IqraalyTextView profile;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final IqraalyTextView regCodeMenu;

  @NonNull
  public final IqraalyTextView settingsMenu;

  /**
   * Both sideMenuUserStats and userInfoLayout are nested ConstraintLayouts distinct from rootView,
   * and getRoot() returns neither of them.
   */
  @NonNull
  public final ConstraintLayout sideMenuUserStats;

  @NonNull
  public final IqraalyTextView signIn;

  @NonNull
  public final IqraalyTextView steps;

  @NonNull
  public final IqraalyTextView subscriptionCase;

  @NonNull
  public final IqraalyTextView subscriptionStatusTextView;

  @NonNull
  public final IqraalyTextView subscriptionsMenu;

  @NonNull
  public final IqraalyTextView termsMenu;

  @NonNull
  public final ConstraintLayout userInfoLayout;

  @NonNull
  public final IqraalyTextView verifyEmail;

  /**
   * Typed as AppCompatImageView, a narrower type than profilePic's ImageView, so verify_icon must
   * use that class or a subclass of it.
   */
  @NonNull
  public final AppCompatImageView verifyIcon;

  @NonNull
  public final IqraalyTextView version;

  /**
   * view3 and view4 accept any View subclass, so their lookups can fail only when the view is
   * absent, never on its type.
   */
  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * Parameter order mirrors the field list and the sequence in bind. Many parameters share the
   * type IqraalyTextView, so swapping two of them in a call would still compile but bind the wrong
   * views.
   */
  private SideMenuBinding(@NonNull ConstraintLayout rootView, @NonNull CardView frameLayout,
      @NonNull IqraalyTextView fullName, @NonNull Guideline guideline3,
      @NonNull IqraalyTextView hasCode, @NonNull IqraalyTextView homeMenu,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearState,
      @NonNull IqraalyTextView listenedMinutesTextView,
      @NonNull IqraalyTextView listenedMunutesTitle, @NonNull IqraalyTextView privacyMenu,
      @NonNull IqraalyTextView profile, @NonNull ImageView profilePic,
      @NonNull IqraalyTextView regCodeMenu, @NonNull IqraalyTextView settingsMenu,
      @NonNull ConstraintLayout sideMenuUserStats, @NonNull IqraalyTextView signIn,
      @NonNull IqraalyTextView steps, @NonNull IqraalyTextView subscriptionCase,
      @NonNull IqraalyTextView subscriptionStatusTextView,
      @NonNull IqraalyTextView subscriptionsMenu, @NonNull IqraalyTextView termsMenu,
      @NonNull ConstraintLayout userInfoLayout, @NonNull IqraalyTextView verifyEmail,
      @NonNull AppCompatImageView verifyIcon, @NonNull IqraalyTextView version, @NonNull View view3,
      @NonNull View view4) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.fullName = fullName;
    this.guideline3 = guideline3;
    this.hasCode = hasCode;
    this.homeMenu = homeMenu;
    this.linearLayout = linearLayout;
    this.linearState = linearState;
    this.listenedMinutesTextView = listenedMinutesTextView;
    this.listenedMunutesTitle = listenedMunutesTitle;
    this.privacyMenu = privacyMenu;
    this.profile = profile;
    this.profilePic = profilePic;
    this.regCodeMenu = regCodeMenu;
    this.settingsMenu = settingsMenu;
    this.sideMenuUserStats = sideMenuUserStats;
    this.signIn = signIn;
    this.steps = steps;
    this.subscriptionCase = subscriptionCase;
    this.subscriptionStatusTextView = subscriptionStatusTextView;
    this.subscriptionsMenu = subscriptionsMenu;
    this.termsMenu = termsMenu;
    this.userInfoLayout = userInfoLayout;
    this.verifyEmail = verifyEmail;
    this.verifyIcon = verifyIcon;
    this.version = version;
    this.view3 = view3;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the returned root carries no layout params derived from a container.
    // This suits callers that set params themselves or attach the view elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. attachToParent only controls the manual addView below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.side_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup reassigns id before searching, so the break carries the failing ID out of the
    // block. Views found earlier are discarded when a later one fails.
    missingId: {
      // If several IDs are absent, only the earliest in this sequence is reported. Once that ID is
      // present, the next absent one is reported on the following run.
      id = R.id.frameLayout;
      CardView frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.full_name;
      IqraalyTextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.guideline3;
      // Guideline extends View, so it is looked up like any other child and must carry the
      // guideline3 ID, or binding fails.
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.has_code;
      IqraalyTextView hasCode = ViewBindings.findChildViewById(rootView, id);
      if (hasCode == null) {
        break missingId;
      }

      id = R.id.home_menu;
      IqraalyTextView homeMenu = ViewBindings.findChildViewById(rootView, id);
      if (homeMenu == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearState;
      LinearLayout linearState = ViewBindings.findChildViewById(rootView, id);
      if (linearState == null) {
        break missingId;
      }

      id = R.id.listened_minutes_textView;
      // The lookup result is cast to the declared type. An element with this ID that is not an
      // IqraalyTextView throws ClassCastException here rather than breaking out.
      IqraalyTextView listenedMinutesTextView = ViewBindings.findChildViewById(rootView, id);
      if (listenedMinutesTextView == null) {
        break missingId;
      }

      id = R.id.listened_munutes_title;
      IqraalyTextView listenedMunutesTitle = ViewBindings.findChildViewById(rootView, id);
      if (listenedMunutesTitle == null) {
        break missingId;
      }

      id = R.id.privacy_menu;
      IqraalyTextView privacyMenu = ViewBindings.findChildViewById(rootView, id);
      if (privacyMenu == null) {
        break missingId;
      }

      id = R.id.profile;
      // profile is a text view while profilePic is an ImageView. Swapping these two similar IDs in
      // the layout fails with ClassCastException rather than a missing-view error.
      IqraalyTextView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.reg_code_menu;
      IqraalyTextView regCodeMenu = ViewBindings.findChildViewById(rootView, id);
      if (regCodeMenu == null) {
        break missingId;
      }

      id = R.id.settings_menu;
      IqraalyTextView settingsMenu = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenu == null) {
        break missingId;
      }

      id = R.id.side_menu_user_stats;
      ConstraintLayout sideMenuUserStats = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuUserStats == null) {
        break missingId;
      }

      id = R.id.sign_in;
      IqraalyTextView signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.steps;
      IqraalyTextView steps = ViewBindings.findChildViewById(rootView, id);
      if (steps == null) {
        break missingId;
      }

      id = R.id.subscription_case;
      IqraalyTextView subscriptionCase = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCase == null) {
        break missingId;
      }

      // IDs mix snake_case and camelCase, as in subscriptionStatus_textView. The lookup needs the
      // exact R.id name, and that name is what the error message prints on failure.
      id = R.id.subscriptionStatus_textView;
      IqraalyTextView subscriptionStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionStatusTextView == null) {
        break missingId;
      }

      id = R.id.subscriptions_menu;
      IqraalyTextView subscriptionsMenu = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsMenu == null) {
        break missingId;
      }

      id = R.id.terms_menu;
      IqraalyTextView termsMenu = ViewBindings.findChildViewById(rootView, id);
      if (termsMenu == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      ConstraintLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.verify_email;
      IqraalyTextView verifyEmail = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmail == null) {
        break missingId;
      }

      id = R.id.verify_icon;
      AppCompatImageView verifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (verifyIcon == null) {
        break missingId;
      }

      id = R.id.version;
      IqraalyTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // Reached only when all 27 lookups succeeded. Arguments follow the constructor's order, and
      // the root cast throws ClassCastException for a root that is not a ConstraintLayout.
      return new SideMenuBinding((ConstraintLayout) rootView, frameLayout, fullName, guideline3,
          hasCode, homeMenu, linearLayout, linearState, listenedMinutesTextView,
          listenedMunutesTitle, privacyMenu, profile, profilePic, regCodeMenu, settingsMenu,
          sideMenuUserStats, signIn, steps, subscriptionCase, subscriptionStatusTextView,
          subscriptionsMenu, termsMenu, userInfoLayout, verifyEmail, verifyIcon, version, view3,
          view4);
    }
    // For example, if every lookup through version succeeds but view3 is absent, id is R.id.view3
    // and view4 is never searched. The message then ends with the name in the form
    // package:id/view3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
