/*
 * Wraps the custom_list_selection_item layout, whose LinearLayout root holds one IqraalyTextView
 * with id list_name. Both inflate overloads end in bind, which looks up that child and either
 * builds the binding or throws with the missing id's name.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

/**
 * A view binding for the custom_list_selection_item layout.
 */
public final class CustomListSelectionItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final IqraalyTextView listName;

    private CustomListSelectionItemBinding(LinearLayout rootView, IqraalyTextView listName) {
        this.rootView = rootView;
        this.listName = listName;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CustomListSelectionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CustomListSelectionItemBinding inflate(LayoutInflater inflater, 
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout root rather than parent, so bind gets the
        // right view; attaching is then done by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.custom_list_selection_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CustomListSelectionItemBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block to the shared throw below, with id
        // still holding the id that was not found.
        missingId: {
            id = R.id.list_name;
            IqraalyTextView listName = ViewBindings.findChildViewById(rootView, id);
            if (listName == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout.
            return new CustomListSelectionItemBinding((LinearLayout) rootView, listName);
        }
        // getResourceName turns the int id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
