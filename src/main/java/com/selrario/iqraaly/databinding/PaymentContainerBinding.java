/*
 * Binds the payment_container layout, which has a RelativeLayout root holding a title text view, a
 * ListView and a plain View. inflate creates the views and hands the root to bind. bind fills the
 * holder after finding each required child by id, and any missing child stops binding with an
 * exception.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class PaymentContainerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Refers to the same object as the root view, because bind takes it from the root by cast and
     * not by id.
     */
    @NonNull
    public final RelativeLayout paymentDialog;

    @NonNull
    public final IqraalyTextView paymentDialogTitle;

    @NonNull
    public final ListView paymentList;

    @NonNull
    public final View viw;

    private PaymentContainerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout paymentDialog,
            @NonNull IqraalyTextView paymentDialogTitle, @NonNull ListView paymentList, @NonNull View viw) {
        this.rootView = rootView;
        this.paymentDialog = paymentDialog;
        this.paymentDialogTitle = paymentDialogTitle;
        this.paymentList = paymentList;
        this.viw = viw;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaymentContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching makes the inflater return the layout's own root rather than
        // the parent, which bind casts. The parent supplies only layout params.
        View root = inflater.inflate(R.layout.payment_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Taken before any lookup, so it never leads to the missing-id path. If the root is
            // not a RelativeLayout, the cast throws ClassCastException instead of the
            // NullPointerException below.
            RelativeLayout paymentDialog = (RelativeLayout) rootView;

            id = R.id.payment_dialog_title;
            IqraalyTextView paymentDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (paymentDialogTitle == null) {
                break missingId;
            }

            id = R.id.payment_list;
            ListView paymentList = ViewBindings.findChildViewById(rootView, id);
            if (paymentList == null) {
                break missingId;
            }

            id = R.id.viw;
            View viw = ViewBindings.findChildViewById(rootView, id);
            if (viw == null) {
                break missingId;
            }

            return new PaymentContainerBinding((RelativeLayout) rootView, paymentDialog, paymentDialogTitle,
                    paymentList, viw);
        }
        // If payment_dialog_title is absent, id still holds that value when the break lands here,
        // so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
