/*
 * Binds the fragment_introduction layout, rooted at a ScrollView, to typed fields for a logo, two
 * text views, a skip-registration text and containers for the login and register buttons. inflate
 * creates the view tree and hands it to bind. bind resolves six child ids in the order they are
 * declared. It returns a holder with final fields, or throws for the first id it cannot find.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class FragmentIntroductionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A FrameLayout container; any views inside it are not exposed by this class.
   */
  @NonNull
  public final FrameLayout introLoginBtnContainer;

  @NonNull
  public final ImageView introLogo;

  @NonNull
  public final FrameLayout introRegisterBtnContainer;

  @NonNull
  public final IqraalyTextView introTxt1;

  @NonNull
  public final IqraalyTextView introTxt2;

  @NonNull
  public final IqraalyTextView skipRegistration;

  private FragmentIntroductionBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout introLoginBtnContainer, @NonNull ImageView introLogo,
      @NonNull FrameLayout introRegisterBtnContainer, @NonNull IqraalyTextView introTxt1,
      @NonNull IqraalyTextView introTxt2, @NonNull IqraalyTextView skipRegistration) {
    this.rootView = rootView;
    this.introLoginBtnContainer = introLoginBtnContainer;
    this.introLogo = introLogo;
    this.introRegisterBtnContainer = introRegisterBtnContainer;
    this.introTxt1 = introTxt1;
    this.introTxt2 = introTxt2;
    this.skipRegistration = skipRegistration;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, for callers that attach the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout params, and the flag stays false so that attaching is done
    // once, by the addView call below. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroductionBinding bind(@NonNull View rootView) {
    // Set before each lookup so the shared throw after the block reports the failing id.
    int id;
    missingId: {
      id = R.id.intro_login_btn_container;
      FrameLayout introLoginBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (introLoginBtnContainer == null) {
        break missingId;
      }

      id = R.id.intro_logo;
      ImageView introLogo = ViewBindings.findChildViewById(rootView, id);
      if (introLogo == null) {
        break missingId;
      }

      id = R.id.intro_register_btn_container;
      FrameLayout introRegisterBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (introRegisterBtnContainer == null) {
        break missingId;
      }

      id = R.id.intro_txt_1;
      IqraalyTextView introTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (introTxt1 == null) {
        break missingId;
      }

      id = R.id.intro_txt_2;
      IqraalyTextView introTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (introTxt2 == null) {
        break missingId;
      }

      id = R.id.skip_registration;
      IqraalyTextView skipRegistration = ViewBindings.findChildViewById(rootView, id);
      if (skipRegistration == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; anything else throws
      // ClassCastException before a binding is built.
      return new FragmentIntroductionBinding((ScrollView) rootView, introLoginBtnContainer,
          introLogo, introRegisterBtnContainer, introTxt1, introTxt2, skipRegistration);
    }
    // The message is the fixed prefix joined to the full resource name. For example, a missing
    // skip_registration is reported only after the five earlier ids were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
