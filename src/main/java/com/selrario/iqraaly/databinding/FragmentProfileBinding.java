/*
 * Binds the fragment_profile layout: a LinearLayout root and sixteen required views inside it,
 * among them five editable fields, seven text views, a button, a ConstraintLayout container and a
 * circular image view from the circleimageview library. Both inflate overloads end in bind, which
 * resolves the views one by one in field-name order and builds the binding only after every lookup
 * succeeds; otherwise it throws a NullPointerException naming the first id not found. Instances
 * carry no logic or mutable state, only final view references.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so the layout root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IqraalyEditText birthDate;

  @NonNull
  public final IqraalyTextView cancelSubscription;

  @NonNull
  public final IqraalyTextView changePassword;

  /**
   * Only this container is exposed; nothing inside it has its own field here, so code reaches its
   * contents through this view.
   */
  @NonNull
  public final ConstraintLayout deleteAccountLayout;

  @NonNull
  public final IqraalyEditText gender;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final IqraalyTextView isSub;

  @NonNull
  public final IqraalyEditText mail;

  @NonNull
  public final IqraalyEditText phoneNumber;

  @NonNull
  public final IqraalyTextView playbook;

  /**
   * CircleImageView comes from the de.hdodenhof circleimageview library, which must be on the
   * classpath for this binding to load.
   */
  @NonNull
  public final CircleImageView profilePic;

  @NonNull
  public final IqraalyButton save;

  @NonNull
  public final IqraalyTextView settings;

  @NonNull
  public final IqraalyTextView subEnd;

  @NonNull
  public final IqraalyTextView subName;

  @NonNull
  public final IqraalyEditText userName;

  /**
   * Seven parameters share the IqraalyTextView type and five share IqraalyEditText, so swapping
   * adjacent ones would still compile; arguments must stay in the field order bind uses.
   */
  private FragmentProfileBinding(@NonNull LinearLayout rootView,
      @NonNull IqraalyEditText birthDate, @NonNull IqraalyTextView cancelSubscription,
      @NonNull IqraalyTextView changePassword, @NonNull ConstraintLayout deleteAccountLayout,
      @NonNull IqraalyEditText gender, @NonNull ImageView imageView4, @NonNull IqraalyTextView isSub,
      @NonNull IqraalyEditText mail, @NonNull IqraalyEditText phoneNumber,
      @NonNull IqraalyTextView playbook, @NonNull CircleImageView profilePic,
      @NonNull IqraalyButton save, @NonNull IqraalyTextView settings,
      @NonNull IqraalyTextView subEnd, @NonNull IqraalyTextView subName,
      @NonNull IqraalyEditText userName) {
    this.rootView = rootView;
    this.birthDate = birthDate;
    this.cancelSubscription = cancelSubscription;
    this.changePassword = changePassword;
    this.deleteAccountLayout = deleteAccountLayout;
    this.gender = gender;
    this.imageView4 = imageView4;
    this.isSub = isSub;
    this.mail = mail;
    this.phoneNumber = phoneNumber;
    this.playbook = playbook;
    this.profilePic = profilePic;
    this.save = save;
    this.settings = settings;
    this.subEnd = subEnd;
    this.subName = subName;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root rather than the parent; the parent
    // only contributes LayoutParams.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any break leaves id set to the failing lookup, which the code after the block turns into the
    // error message.
    missingId: {
      // Ids mix snake_case (birth_date, is_sub) and camelCase (cancelSubscription, imageView4);
      // each field takes the camelCase form, so birth_date maps to birthDate.
      id = R.id.birth_date;
      IqraalyEditText birthDate = ViewBindings.findChildViewById(rootView, id);
      if (birthDate == null) {
        break missingId;
      }

      id = R.id.cancelSubscription;
      IqraalyTextView cancelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscription == null) {
        break missingId;
      }

      id = R.id.change_password;
      IqraalyTextView changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.delete_account_layout;
      ConstraintLayout deleteAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountLayout == null) {
        break missingId;
      }

      id = R.id.gender;
      IqraalyEditText gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      // A plain ImageView, separate from profilePic; both are required.
      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.is_sub;
      IqraalyTextView isSub = ViewBindings.findChildViewById(rootView, id);
      if (isSub == null) {
        break missingId;
      }

      id = R.id.mail;
      IqraalyEditText mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.phone_number;
      IqraalyEditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.playbook;
      IqraalyTextView playbook = ViewBindings.findChildViewById(rootView, id);
      if (playbook == null) {
        break missingId;
      }

      // findChildViewById returns whatever view has this id, and assigning it to a CircleImageView
      // casts it, so a different widget type under profile_pic fails here with ClassCastException.
      id = R.id.profile_pic;
      CircleImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.save;
      IqraalyButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.settings;
      IqraalyTextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.sub_end;
      IqraalyTextView subEnd = ViewBindings.findChildViewById(rootView, id);
      if (subEnd == null) {
        break missingId;
      }

      id = R.id.sub_name;
      IqraalyTextView subName = ViewBindings.findChildViewById(rootView, id);
      if (subName == null) {
        break missingId;
      }

      id = R.id.user_name;
      IqraalyEditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned non-null.
      return new FragmentProfileBinding((LinearLayout) rootView, birthDate, cancelSubscription,
          changePassword, deleteAccountLayout, gender, imageView4, isSub, mail, phoneNumber,
          playbook, profilePic, save, settings, subEnd, subName, userName);
    }
    // E.g. if user_name is the only missing view, every earlier lookup passes and the message ends
    // in :id/user_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
