package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * A class that binds the custom_list_popup layout to the CustomListPopupBinding class.
 */
public final class CustomListPopupBinding implements ViewBinding {
    /**
     * The root view of the layout.
     */
    private final LinearLayout rootView;
    
    /**
     * The cancel button.
     */
    public final IqraalyButton cancelBtn;
    /**
     * The custom list dialog layout.
     */
    public final LinearLayout customListDialog;
    /**
     * The expandable layout.
     */
    public final ExpandableLayout expandableLayout;
    /**
     * The list name.
     */
    public final IqraalyEditText listName;
    /**
     * The list view.
     */
    public final ListView listView;
    /**
     * The new list text.
     */
    public final IqraalyTextView newList;
    /**
     * The payment dialog title.
     */
    public final IqraalyTextView paymentDialogTitle;
    /**
     * The rating options layout.
     */
    public final LinearLayout ratingOptions;
    /**
     * The save to selection button.
     */
    public final IqraalyButton saveToSelectionBtn;
    /**
     * The top container.
     */
    public final ConstraintLayout topContainer;
    /**
     * The first view.
     */
    public final View viw;
    /**
     * The second view.
     */
    public final View viw2;
    
    /**
     * Constructor for the CustomListPopupBinding class.
     *
     * @param rootView the root view of the layout
     * @param cancelBtn the cancel button
     * @param customListDialog the custom list dialog layout
     * @param expandableLayout the expandable layout
     * @param listName the list name
     * @param listView the list view
     * @param newList the new list text
     * @param paymentDialogTitle the payment dialog title
     * @param ratingOptions the rating options layout
     * @param saveToSelectionBtn the save to selection button
     * @param topContainer the top container
     * @param viw the first view
     * @param viw2 the second view
     */
    private CustomListPopupBinding(@NonNull LinearLayout rootView, @NonNull IqraalyButton cancelBtn,
            @NonNull LinearLayout customListDialog, @NonNull ExpandableLayout expandableLayout,
            @NonNull IqraalyEditText listName, @NonNull ListView listView,
            @NonNull IqraalyTextView newList, @NonNull IqraalyTextView paymentDialogTitle,
            @NonNull LinearLayout ratingOptions, @NonNull IqraalyButton saveToSelectionBtn,
            @NonNull ConstraintLayout topContainer, @NonNull View viw, @NonNull View viw2) {
        // bind passes the same root view as both rootView and customListDialog, so these two
        // fields always refer to one object.
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.customListDialog = customListDialog;
        this.expandableLayout = expandableLayout;
        this.listName = listName;
        this.listView = listView;
        this.newList = newList;
        this.paymentDialogTitle = paymentDialogTitle;
        this.ratingOptions = ratingOptions;
        this.saveToSelectionBtn = saveToSelectionBtn;
        this.topContainer = topContainer;
        this.viw = viw;
        this.viw2 = viw2;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout for the CustomListPopupBinding class.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return The CustomListPopupBinding instance.
     */
    @NonNull
    public static CustomListPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout for the CustomListPopupBinding.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param parent The parent view that the inflated layout will be attached to.
     * @param attachToParent Whether or not the inflated layout should be attached to the parent view.
     * @return The CustomListPopupBinding instance.
     */
    @NonNull
    public static CustomListPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to build layout params; false keeps the inflater from attaching the
        // root, which the explicit addView does instead. A true attachToParent with a null parent
        // throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.custom_list_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given view to the CustomListPopupBinding class.
     *
     * @param rootView The view to be bound to the CustomListPopupBinding class.
     * @return The CustomListPopupBinding class.
     */
    @NonNull
    public static CustomListPopupBinding bind(@NonNull View rootView) {
        // id names the lookup in progress, so the exception below identifies the first missing
        // view.
        int id;
        // Each null result breaks out of this block. The return is reached only when all eleven
        // looked-up children exist.
        missingId: {
            id = R.id.cancel_btn;
            IqraalyButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            // The dialog layout is the root itself, cast instead of looked up. The cast runs after
            // only the cancel button lookup, so a root that is not a LinearLayout throws
            // ClassCastException even if later views are missing.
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

            id = R.id.list_view;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.new_list;
            IqraalyTextView newList = ViewBindings.findChildViewById(rootView, id);
            if (newList == null) {
                break missingId;
            }

            id = R.id.payment_dialog_title;
            IqraalyTextView paymentDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (paymentDialogTitle == null) {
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

            id = R.id.top_container;
            ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }

            // viw and viw2 are typed only as View, so a view of any class carrying these IDs
            // satisfies the binding.
            id = R.id.viw;
            View viw = ViewBindings.findChildViewById(rootView, id);
            if (viw == null) {
                break missingId;
            }

            id = R.id.viw2;
            View viw2 = ViewBindings.findChildViewById(rootView, id);
            if (viw2 == null) {
                break missingId;
            }

            // The root is cast a second time for the rootView field. It is the same object already
            // held as customListDialog.
            return new CustomListPopupBinding((LinearLayout) rootView, cancelBtn, customListDialog,
                    expandableLayout, listName, listView, newList, paymentDialogTitle,
                    ratingOptions, saveToSelectionBtn, topContainer, viw, viw2);
        }
        // getResourceName gives the package:type/entry form of the ID that failed, e.g. an entry
        // of viw2 when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
