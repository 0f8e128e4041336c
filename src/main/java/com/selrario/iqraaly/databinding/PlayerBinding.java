package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;

/**
 * A view binding type for inflating and binding a layout file into a
 * {@link View} object.
 * <p>
 * Include this type as a member of your view class to access and interact with
 * views
 * defined by the layout XML file without having to use
 * {@code R.id.your_view_id}.
 */
public final class PlayerBinding implements ViewBinding {
    /**
     * The root view of the layout file.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The icon view in the layout.
     */
    @NonNull
    public final ImageView icon;

    /**
     * The loading player view in the layout.
     */
    @NonNull
    public final FrameLayout loadingPlayer;

    /**
     * Only bind calls this, so every instance has passed the lookups below.
     */
    private PlayerBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon, @NonNull FrameLayout loadingPlayer) {
        this.rootView = rootView;
        this.icon = icon;
        this.loadingPlayer = loadingPlayer;
    }

    /**
     * Gets the root view of the layout.
     *
     * @return The root view of the layout.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout file and returns a new instance of this binding class.
     *
     * @param inflater The {@link LayoutInflater} object that can be used to inflate
     *                 any views within the R.layout.player XML file.
     * @return A new instance of this binding class.
     */
    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout file and returns a new instance of this binding class.
     *
     * @param inflater       The {@link LayoutInflater} object that can be used to
     *                       inflate any views within the R.layout.player XML file.
     * @param parent         The {@link ViewGroup} that this binding will be added
     *                       to as a parent.
     * @param attachToParent Whether the inflated views should be attached to the
     *                       specified {@code parent}.
     * @return A new instance of this binding class.
     */
    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the root's layout attributes resolve against it. Attaching waits, so
        // bind receives the inflated view, not the parent.
        View root = inflater.inflate(R.layout.player, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Creates a new instance of this binding class and binds it to the layout file.
     *
     * @param rootView The root view of the layout file being bound.
     * @return A new instance of this binding class.
     */
    @NonNull
    public static PlayerBinding bind(@NonNull View rootView) {
        // Set before each lookup; after a break it names the view that was not found.
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // loadingPlayer is looked up by id among the root's children, while the root itself is
            // only cast.
            id = R.id.loading_player;
            FrameLayout loadingPlayer = ViewBindings.findChildViewById(rootView, id);
            if (loadingPlayer == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, after both lookups
            // succeed.
            return new PlayerBinding((FrameLayout) rootView, icon, loadingPlayer);
        }
        // Reached only through a break, so id is always assigned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
