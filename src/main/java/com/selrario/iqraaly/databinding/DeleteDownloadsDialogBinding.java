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

/**
 * A view binding for the delete downloads dialog layout.
 */
public final class DeleteDownloadsDialogBinding implements ViewBinding {
    /**
     * The root view of the binding.
     */
    @NonNull
    private final LinearLayout rootView;
     /**
      * The cancel button.
      */
    @NonNull
    public final IqraalyButton cancel;
    /**
     * The OK button.
     */
    @NonNull
    public final IqraalyButton ok;
    
    /**
     * Constructor for the DeleteDownloadsDialogBinding class.
     *
     * @param rootView The root view of the binding.
     * @param cancel The cancel button.
     * @param ok The OK button.
     */
    private DeleteDownloadsDialogBinding(@NonNull LinearLayout rootView,
            @NonNull IqraalyButton cancel, @NonNull IqraalyButton ok) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.ok = ok;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout of the delete downloads dialog.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return The DeleteDownloadsDialogBinding instance.
     */
    @NonNull
    public static DeleteDownloadsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout for the delete downloads dialog.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param parent The parent view group to attach the inflated layout to.
     * @param attachToParent Whether or not to attach the inflated layout to the parent view group.
     * @return The DeleteDownloadsDialogBinding instance.
     */
    @NonNull
    public static DeleteDownloadsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; false defers attaching to the addView below.
        // attachToParent set to true with a null parent throws a NullPointerException there.
        View root = inflater.inflate(R.layout.delete_downloads_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given view to the DeleteDownloadsDialogBinding class.
     *
     * @param rootView The view to bind to the DeleteDownloadsDialogBinding class.
     * @return The DeleteDownloadsDialogBinding instance.
     */
    @NonNull
    public static DeleteDownloadsDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Cancel is checked first. If both buttons are missing, the exception names cancel.
            id = R.id.cancel;
            IqraalyButton cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.ok;
            IqraalyButton ok = ViewBindings.findChildViewById(rootView, id);
            if (ok == null) {
                break missingId;
            }

            // Both buttons were found here. The root must be a LinearLayout, or this cast throws
            // ClassCastException.
            return new DeleteDownloadsDialogBinding((LinearLayout) rootView, cancel, ok);
        }
        // id holds whichever button ID failed, and its package:type/entry name goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
