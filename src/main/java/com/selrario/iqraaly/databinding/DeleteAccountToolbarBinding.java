package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

/**
 * A view binding for the {@link Toolbar} layout of the delete account screen.
 */
public final class DeleteAccountToolbarBinding implements ViewBinding {
    /**
     * The root view of the layout.
     */
    private final Toolbar rootView;
    
    /**
     * The image view for the top menu icon.
     */
    @NonNull
    public final ImageView topMenuIcon;
    /**
     * The text view for the top title.
     */
    @NonNull
    public final IqraalyTextView topTitle;
    
    /**
     * The constructor for the DeleteAccountToolbarBinding class.
     *
     * @param rootView The root view of the layout.
     * @param topMenuIcon The image view for the top menu icon.
     * @param topTitle The text view for the top title.
     */
    private DeleteAccountToolbarBinding(@NonNull Toolbar rootView,
            @NonNull ImageView topMenuIcon, @NonNull IqraalyTextView topTitle) {
        // bind always supplies both children, because it throws before calling this constructor if
        // either is missing.
        this.rootView = rootView;
        this.topMenuIcon = topMenuIcon;
        this.topTitle = topTitle;
    }

    @NonNull
    @Override
    public Toolbar getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout for the delete account toolbar.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return The DeleteAccountToolbarBinding instance.
     */
    @NonNull
    public static DeleteAccountToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout for the DeleteAccountToolbarBinding and binds it to the given parent
     * ViewGroup.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param parent The parent ViewGroup to bind the layout to.
     * @param attachToParent Whether or not to attach the layout to the parent ViewGroup.
     * @return The inflated layout as a DeleteAccountToolbarBinding.
     */
    @NonNull
    public static DeleteAccountToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for layout params only; the explicit addView does the attaching.
        // attachToParent set to true with a null parent throws a NullPointerException.
        View root = inflater.inflate(R.layout.delete_account_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given view to the DeleteAccountToolbarBinding class.
     *
     * @param rootView The root view to bind.
     * @return The DeleteAccountToolbarBinding instance.
     */
    @NonNull
    public static DeleteAccountToolbarBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so a missing icon is reported before a missing title.
        int id;
        missingId: {
            id = R.id.top_menu_icon;
            ImageView topMenuIcon = ViewBindings.findChildViewById(rootView, id);
            if (topMenuIcon == null) {
                break missingId;
            }

            id = R.id.top_title;
            IqraalyTextView topTitle = ViewBindings.findChildViewById(rootView, id);
            if (topTitle == null) {
                break missingId;
            }

            // The root must be the androidx Toolbar. A platform android.widget.Toolbar or any
            // other view type fails this cast with ClassCastException.
            return new DeleteAccountToolbarBinding((Toolbar) rootView, topMenuIcon, topTitle);
        }
        // getResourceName turns the failed ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
