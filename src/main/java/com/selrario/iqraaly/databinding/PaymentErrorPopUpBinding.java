/*
 * Binds the payment_error_pop_up layout, which has a ConstraintLayout root holding two image
 * views, two text views and a button. The inflate overloads build the view tree and pass its root
 * to bind. bind checks five children in a fixed order and constructs the holder only once all five
 * are found, so no field of a returned instance is null.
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
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class PaymentErrorPopUpBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView appCompatImageView;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final IqraalyTextView iqraalyTextView2;

    @NonNull
    public final IqraalyTextView titleText;

    @NonNull
    public final IqraalyButton toPaymentButton;

    /**
     * Private, so instances come only from bind after every lookup has succeeded.
     */
    private PaymentErrorPopUpBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView closeButton,
            @NonNull IqraalyTextView iqraalyTextView2, @NonNull IqraalyTextView titleText,
            @NonNull IqraalyButton toPaymentButton) {
        this.rootView = rootView;
        this.appCompatImageView = appCompatImageView;
        this.closeButton = closeButton;
        this.iqraalyTextView2 = iqraalyTextView2;
        this.titleText = titleText;
        this.toPaymentButton = toPaymentButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentErrorPopUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaymentErrorPopUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater returning the layout's own root rather than the parent,
        // and bind relies on this when it casts the root to ConstraintLayout. The parent still
        // supplies layout params.
        View root = inflater.inflate(R.layout.payment_error_pop_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentErrorPopUpBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order and each one writes id first, so the first absent view ends
        // the search. For example, if closeButton is missing, appCompatImageView is still found,
        // the message names closeButton, and the later three ids are never checked.
        missingId: {
            id = R.id.appCompatImageView;
            AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
            if (appCompatImageView == null) {
                break missingId;
            }

            id = R.id.closeButton;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.iqraalyTextView2;
            IqraalyTextView iqraalyTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (iqraalyTextView2 == null) {
                break missingId;
            }

            id = R.id.title_text;
            IqraalyTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.toPaymentButton;
            IqraalyButton toPaymentButton = ViewBindings.findChildViewById(rootView, id);
            if (toPaymentButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the given root is not a ConstraintLayout.
            return new PaymentErrorPopUpBinding((ConstraintLayout) rootView, appCompatImageView, closeButton,
                    iqraalyTextView2, titleText, toPaymentButton);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
