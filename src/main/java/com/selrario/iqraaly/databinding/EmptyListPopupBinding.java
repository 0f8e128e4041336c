/*
 * Wraps the empty_list_popup layout, whose LinearLayout root is exposed both as rootView and as
 * customListDialog. The inflate methods inflate the layout and call bind. bind resolves six
 * children by id in a fixed order and builds the holder only if all of them exist; otherwise it
 * throws with the first missing id's name.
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
import com.selrario.iqraaly.customviews.IqraalyTextView;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class EmptyListPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IqraalyButton cancelBtn;

  @NonNull
  public final LinearLayout customListDialog;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final IqraalyEditText listName;

  @NonNull
  public final IqraalyTextView newList;

  @NonNull
  public final LinearLayout ratingOptions;

  @NonNull
  public final IqraalyButton saveToSelectionBtn;

  /**
   * Private; instances come only from bind, after each lookup has returned a view.
   */
  private EmptyListPopupBinding(@NonNull LinearLayout rootView, @NonNull IqraalyButton cancelBtn,
      @NonNull LinearLayout customListDialog, @NonNull ExpandableLayout expandableLayout,
      @NonNull IqraalyEditText listName, @NonNull IqraalyTextView newList,
      @NonNull LinearLayout ratingOptions, @NonNull IqraalyButton saveToSelectionBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.customListDialog = customListDialog;
    this.expandableLayout = expandableLayout;
    this.listName = listName;
    this.newList = newList;
    this.ratingOptions = ratingOptions;
    this.saveToSelectionBtn = saveToSelectionBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyListPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView rather than by the inflater, so attachToParent true requires a
   * non-null parent.
   */
  @NonNull
  public static EmptyListPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_list_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast for customListDialog comes after the cancel_btn lookup. A missing cancel_btn is
   * therefore reported before a root of the wrong type is ever detected.
   */
  @NonNull
  public static EmptyListPopupBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view in "id".
    int id;
    missingId: {
      // Setting id before every lookup is what makes the thrown message name the view that failed.
      // For example, if only save_to_selection_btn is missing, all five earlier checks pass and
      // the message ends in id/save_to_selection_btn.
      id = R.id.cancel_btn;
      IqraalyButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      // customListDialog is the root itself, taken by a cast rather than looked up, since
      // findChildViewById never returns the view it starts from. It is the same object as
      // rootView.
      LinearLayout customListDialog = (LinearLayout) rootView;

      id = R.id.expandable_layout;
      ExpandableLayout expandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.list_name;
      IqraalyEditText listName = ViewBindings.findChildViewById(rootView, id);
      if (listName == null) {
        break missingId;
      }

      id = R.id.new_list;
      IqraalyTextView newList = ViewBindings.findChildViewById(rootView, id);
      if (newList == null) {
        break missingId;
      }

      id = R.id.rating_options;
      LinearLayout ratingOptions = ViewBindings.findChildViewById(rootView, id);
      if (ratingOptions == null) {
        break missingId;
      }

      id = R.id.save_to_selection_btn;
      IqraalyButton saveToSelectionBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveToSelectionBtn == null) {
        break missingId;
      }

      return new EmptyListPopupBinding((LinearLayout) rootView, cancelBtn, customListDialog,
          expandableLayout, listName, newList, ratingOptions, saveToSelectionBtn);
    }
    // getResourceName maps the numeric id back to a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
