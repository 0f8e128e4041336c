/*
 * Binds the payment_info_item layout, which has a ConstraintLayout root with one image view and
 * one text view. inflate creates the tree and hands its root to bind. bind finds both children by
 * id and throws if either is missing, so the fields of a returned binding are never null.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class PaymentInfoItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView appCompatImageView4;

    @NonNull
    public final IqraalyTextView text;

    private PaymentInfoItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView appCompatImageView4, @NonNull IqraalyTextView text) {
        this.rootView = rootView;
        this.appCompatImageView4 = appCompatImageView4;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaymentInfoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.payment_info_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentInfoItemBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so the break leaves it naming the missing view.
        // appCompatImageView4 is checked first, so if both views are absent the message names it.
        missingId: {
            id = R.id.appCompatImageView4;
            AppCompatImageView appCompatImageView4 = ViewBindings.findChildViewById(rootView, id);
            if (appCompatImageView4 == null) {
                break missingId;
            }

            id = R.id.text;
            IqraalyTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a ConstraintLayout.
            return new PaymentInfoItemBinding((ConstraintLayout) rootView, appCompatImageView4, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
