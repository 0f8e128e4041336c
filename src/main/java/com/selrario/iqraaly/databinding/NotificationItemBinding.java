/*
 * Binds the notification_item layout, which has a LinearLayout root holding a text view and a
 * circular image view. Both inflate overloads lead into bind. bind looks up the two children by id
 * and throws if either is absent, so a returned binding always has both fields filled.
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
import com.selrario.iqraaly.customviews.IqraalyTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NotificationItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IqraalyTextView brief;

    @NonNull
    public final CircleImageView image;

    private NotificationItemBinding(@NonNull LinearLayout rootView, @NonNull IqraalyTextView brief,
            @NonNull CircleImageView image) {
        this.rootView = rootView;
        this.brief = brief;
        this.image = image;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens through addView, so
        // calling with attachToParent true and a null parent fails at that call.
        View root = inflater.inflate(R.layout.notification_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationItemBinding bind(@NonNull View rootView) {
        int id;
        // brief is checked before image, so if both are missing the message names brief. id keeps
        // the last id tried when the break jumps past the return.
        missingId: {
            id = R.id.brief;
            IqraalyTextView brief = ViewBindings.findChildViewById(rootView, id);
            if (brief == null) {
                break missingId;
            }

            id = R.id.image;
            CircleImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            return new NotificationItemBinding((LinearLayout) rootView, brief, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
