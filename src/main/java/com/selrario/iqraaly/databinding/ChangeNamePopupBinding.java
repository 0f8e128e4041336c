/*
 * Binds the change_name_popup layout: an IqraalyEditText for a list name, save and cancel
 * IqraalyButtons, a LinearLayout of rating options, and the root LinearLayout, also published as
 * customListDialog. Either inflate overload builds the tree and passes it to bind, which checks
 * four children in order and throws a NullPointerException naming the first one not found.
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
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyEditText;

public final class ChangeNamePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IqraalyButton cancelChange;

  /**
   * Same object as the root returned by getRoot, so it needs no lookup.
   */
  @NonNull
  public final LinearLayout customListDialog;

  @NonNull
  public final IqraalyEditText listName;

  @NonNull
  public final LinearLayout ratingOptions;

  @NonNull
  public final IqraalyButton saveNameChange;

  private ChangeNamePopupBinding(@NonNull LinearLayout rootView,
      @NonNull IqraalyButton cancelChange, @NonNull LinearLayout customListDialog,
      @NonNull IqraalyEditText listName, @NonNull LinearLayout ratingOptions,
      @NonNull IqraalyButton saveNameChange) {
    this.rootView = rootView;
    this.cancelChange = cancelChange;
    this.customListDialog = customListDialog;
    this.listName = listName;
    this.ratingOptions = ratingOptions;
    this.saveNameChange = saveNameChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeNamePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeNamePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params but the inflater never attaches; addView does it afterwards
    // only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.change_name_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeNamePopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cancel_change;
      IqraalyButton cancelChange = ViewBindings.findChildViewById(rootView, id);
      if (cancelChange == null) {
        break missingId;
      }

      // Taken from the root directly because findChildViewById searches only descendants; this
      // step cannot break out of the block.
      LinearLayout customListDialog = (LinearLayout) rootView;

      id = R.id.list_name;
      IqraalyEditText listName = ViewBindings.findChildViewById(rootView, id);
      if (listName == null) {
        break missingId;
      }

      id = R.id.rating_options;
      // A LinearLayout is required here; a view of another type with this ID throws
      // ClassCastException at this assignment.
      LinearLayout ratingOptions = ViewBindings.findChildViewById(rootView, id);
      if (ratingOptions == null) {
        break missingId;
      }

      id = R.id.save_name_change;
      IqraalyButton saveNameChange = ViewBindings.findChildViewById(rootView, id);
      if (saveNameChange == null) {
        break missingId;
      }

      // customListDialog and the first argument are the same LinearLayout; a root of any other
      // type fails the cast.
      return new ChangeNamePopupBinding((LinearLayout) rootView, cancelChange, customListDialog,
          listName, ratingOptions, saveNameChange);
    }
    // id holds whichever of the four IDs failed; with list_name absent after cancel_change is
    // found, the message names list_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
