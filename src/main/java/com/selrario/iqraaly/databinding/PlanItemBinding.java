/*
 * Binds the plan_item layout, which has a LinearLayoutCompat root with three text views. inflate
 * builds the tree and passes its root to bind, which fills the holder from lookups by id.
 * planItemRoot is not looked up; it is the root itself, so the binding has two references to one
 * view.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class PlanItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final IqraalyTextView hint;

    /**
     * Same object as the one getRoot returns, because bind assigns it by cast.
     */
    @NonNull
    public final LinearLayoutCompat planItemRoot;

    @NonNull
    public final IqraalyTextView planName;

    @NonNull
    public final IqraalyTextView price;

    private PlanItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull IqraalyTextView hint,
            @NonNull LinearLayoutCompat planItemRoot, @NonNull IqraalyTextView planName,
            @NonNull IqraalyTextView price) {
        this.rootView = rootView;
        this.hint = hint;
        this.planItemRoot = planItemRoot;
        this.planName = planName;
        this.price = price;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static PlanItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlanItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view as the layout's root, which bind casts. The parent, if
        // given, supplies only layout params.
        View root = inflater.inflate(R.layout.plan_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlanItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.hint;
            IqraalyTextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            // The cast sits between lookups but never breaks out. A root of another type throws
            // ClassCastException here, after hint has already been found.
            LinearLayoutCompat planItemRoot = (LinearLayoutCompat) rootView;

            id = R.id.planName;
            IqraalyTextView planName = ViewBindings.findChildViewById(rootView, id);
            if (planName == null) {
                break missingId;
            }

            id = R.id.price;
            IqraalyTextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            return new PlanItemBinding((LinearLayoutCompat) rootView, hint, planItemRoot, planName, price);
        }
        // id still holds the id of whichever text view was not found. For example, if only price
        // is missing, the message names price.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
