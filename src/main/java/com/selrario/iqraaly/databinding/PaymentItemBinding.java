/*
 * Binds the payment_item layout, which has a FrameLayout root with a circular image view and two
 * text views. Both inflate overloads go through bind. bind searches the views under the given root
 * for each required id and constructs the holder only when all three are present.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PaymentItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CircleImageView alertDialogItemImageView;

    @NonNull
    public final IqraalyTextView payDescription;

    @NonNull
    public final IqraalyTextView payTitle;

    /**
     * Private, so bind is the only way to reach it.
     */
    private PaymentItemBinding(@NonNull FrameLayout rootView,
            @NonNull CircleImageView alertDialogItemImageView, @NonNull IqraalyTextView payDescription,
            @NonNull IqraalyTextView payTitle) {
        this.rootView = rootView;
        this.alertDialogItemImageView = alertDialogItemImageView;
        this.payDescription = payDescription;
        this.payTitle = payTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaymentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout's root and not the parent.
        // addView then attaches it, so calling with attachToParent true and a null parent fails at
        // that call.
        View root = inflater.inflate(R.layout.payment_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentItemBinding bind(@NonNull View rootView) {
        int id;
        // The ids are tried in the order image, pay_Description, pay_Title. If only pay_Title is
        // missing, id holds pay_Title when the break reaches the throw.
        missingId: {
            id = R.id.alertDialogItemImageView;
            CircleImageView alertDialogItemImageView = ViewBindings.findChildViewById(rootView, id);
            if (alertDialogItemImageView == null) {
                break missingId;
            }

            id = R.id.pay_Description;
            IqraalyTextView payDescription = ViewBindings.findChildViewById(rootView, id);
            if (payDescription == null) {
                break missingId;
            }

            id = R.id.pay_Title;
            IqraalyTextView payTitle = ViewBindings.findChildViewById(rootView, id);
            if (payTitle == null) {
                break missingId;
            }

            return new PaymentItemBinding((FrameLayout) rootView, alertDialogItemImageView, payDescription,
                    payTitle);
        }
        // The message carries the full resource name from getResourceName, not the integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
