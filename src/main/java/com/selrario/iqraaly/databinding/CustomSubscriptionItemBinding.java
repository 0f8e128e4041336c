package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

/**
 * A view binding for the {@link android.view.View} referenced by {@link R.layout#custom_subscription_item}.
 */
public final class CustomSubscriptionItemBinding implements ViewBinding {
    /**
     * The root view of the layout.
     */
    private final ConstraintLayout root;
    
    /**
     * The old price view.
     */
    public final IqraalyTextView oldPrice;
    /**
     * The plan image background view.
     */
    public final AppCompatImageView planImageBackground;
    /**
     * The plan name view.
     */
    public final IqraalyTextView planName;
    /**
     * The plan name container view.
     */
    public final LinearLayout planNameContainer;
    /**
     * The plan price view.
     */
    public final IqraalyTextView planPrice;
    /**
     * The plan total price view.
     */
    public final IqraalyTextView planTotalPrice;
    /**
     * The root view.
     */
    public final ConstraintLayout rootView;
    
    /**
     * The constructor for the CustomSubscriptionItemBinding class.
     *
     * @param root The root view.
     * @param oldPrice The old price view.
     * @param planImageBackground The plan image background view.
     * @param planName The plan name view.
     * @param planNameContainer The plan name container view.
     * @param planPrice The plan price view.
     * @param planTotalPrice The plan total price view.
     * @param rootView The root view.
     */
    private CustomSubscriptionItemBinding(@NonNull ConstraintLayout root,
            @NonNull IqraalyTextView oldPrice, @NonNull AppCompatImageView planImageBackground,
            @NonNull IqraalyTextView planName, @NonNull LinearLayout planNameContainer,
            @NonNull IqraalyTextView planPrice, @NonNull IqraalyTextView planTotalPrice,
            @NonNull ConstraintLayout rootView) {
        // bind passes the same root view as both root and rootView, so getRoot() and the public
        // rootView field always return one object.
        this.root = root;
        this.oldPrice = oldPrice;
        this.planImageBackground = planImageBackground;
        this.planName = planName;
        this.planNameContainer = planNameContainer;
        this.planPrice = planPrice;
        this.planTotalPrice = planTotalPrice;
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates the layout for the CustomSubscriptionItemBinding class and returns a new
     * instance of the CustomSubscriptionItemBinding class.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return A new instance of the CustomSubscriptionItemBinding class.
     */
    @NonNull
    public static CustomSubscriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the custom subscription item layout and binds it to the CustomSubscriptionItemBinding class.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param parent The parent view that the inflated layout will be attached to.
     * @param attachToParent Whether or not the inflated layout should be attached to the parent view.
     * @return The CustomSubscriptionItemBinding instance.
     */
    @NonNull
    public static CustomSubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching is done by the explicit addView.
        // attachToParent set to true with a null parent throws a NullPointerException there.
        View root = inflater.inflate(R.layout.custom_subscription_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given view to the CustomSubscriptionItemBinding class.
     *
     * @param rootView The root view to bind to the CustomSubscriptionItemBinding class.
     * @return The CustomSubscriptionItemBinding instance for the given view.
     */
    @NonNull
    public static CustomSubscriptionItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the exception reports the first view not found in this
        // order.
        int id;
        // Any null result breaks out. The return runs only when all six looked-up children exist.
        missingId: {
            id = R.id.old_price;
            IqraalyTextView oldPrice = ViewBindings.findChildViewById(rootView, id);
            if (oldPrice == null) {
                break missingId;
            }

            id = R.id.plan_image_background;
            AppCompatImageView planImageBackground = ViewBindings.findChildViewById(rootView, id);
            if (planImageBackground == null) {
                break missingId;
            }

            id = R.id.plan_name;
            IqraalyTextView planName = ViewBindings.findChildViewById(rootView, id);
            if (planName == null) {
                break missingId;
            }

            id = R.id.plan_name_container;
            LinearLayout planNameContainer = ViewBindings.findChildViewById(rootView, id);
            if (planNameContainer == null) {
                break missingId;
            }

            id = R.id.plan_price;
            IqraalyTextView planPrice = ViewBindings.findChildViewById(rootView, id);
            if (planPrice == null) {
                break missingId;
            }

            id = R.id.plan_total_price;
            IqraalyTextView planTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (planTotalPrice == null) {
                break missingId;
            }

            // The public rootView field is the root itself, cast rather than looked up, so it
            // needs no null check. The trailing underscore keeps it apart from the parameter name.
            ConstraintLayout rootView_ = (ConstraintLayout) rootView;

            // A root that is not a ConstraintLayout throws ClassCastException here, after all
            // lookups have succeeded.
            return new CustomSubscriptionItemBinding((ConstraintLayout) rootView, oldPrice,
                    planImageBackground, planName, planNameContainer, planPrice, planTotalPrice,
                    rootView_);
        }
        // The message gives the full package:type/entry name of the ID that was being looked up
        // when the block was left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
