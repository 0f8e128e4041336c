package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

/**
 * The CustomListCardItemBinding class is responsible for binding the view elements
 * in the custom_list_card_item layout to their corresponding code references.
 */
public final class CustomListCardItemBinding implements ViewBinding {
    /**
     * The root view of the binding.
     */
    private final ConstraintLayout rootView;
    
    /**
     * The book item container CardView.
     */
    public final CardView bookItemContainer;
    /**
     * The book number TextView.
     */
    public final IqraalyTextView bookNumber;
    /**
     * The book title TextView.
     */
    public final IqraalyTextView bookTitle;
    /**
     * The bottom guide Guideline.
     */
    public final Guideline bottomGuide;
    /**
     * The guideline horizontal Guideline.
     */
    public final Guideline guidelineHor;
    /**
     * The over flow AppCompatImageView.
     */
    public final AppCompatImageView overFlow;
    
    /**
     * The constructor for the CustomListCardItemBinding class.
     *
     * @param rootView The root view of the binding.
     * @param bookItemContainer The book item container CardView.
     * @param bookNumber The book number TextView.
     * @param bookTitle The book title TextView.
     * @param bottomGuide The bottom guide Guideline.
     * @param guidelineHor The guideline horizontal Guideline.
     * @param overFlow The over flow AppCompatImageView.
     */
    private CustomListCardItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView bookItemContainer, @NonNull IqraalyTextView bookNumber,
            @NonNull IqraalyTextView bookTitle, @NonNull Guideline bottomGuide,
            @NonNull Guideline guidelineHor, @NonNull AppCompatImageView overFlow) {
        // Each argument comes from bind, which only calls this constructor once every lookup has
        // returned a view.
        this.rootView = rootView;
        this.bookItemContainer = bookItemContainer;
        this.bookNumber = bookNumber;
        this.bookTitle = bookTitle;
        this.bottomGuide = bottomGuide;
        this.guidelineHor = guidelineHor;
        this.overFlow = overFlow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Call the inflate() function with the inflater, null, and false as parameters.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return The CustomListCardItemBinding instance.
     */
    @NonNull
    public static CustomListCardItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the custom list card item layout into a ViewBinding and attach to a parent ViewGroup.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param parent The parent ViewGroup to attach the inflated layout to.
     * @param attachToParent Whether to attach the inflated layout to the parent ViewGroup.
     * @return The CustomListCardItemBinding instance.
     */
    @NonNull
    public static CustomListCardItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only to build layout params; attaching is done explicitly
        // below. attachToParent set to true with a null parent throws a NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.custom_list_card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given view to the CustomListCardItemBinding class.
     *
     * @param rootView The view to bind to the CustomListCardItemBinding class.
     * @return The CustomListCardItemBinding instance.
     */
    @NonNull
    public static CustomListCardItemBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so the exception below reports the first view that
        // could not be found.
        int id;
        // Lookups stop at the first null. When several views are absent, this order decides which
        // one is named.
        missingId: {
            id = R.id.book_item_container;
            CardView bookItemContainer = ViewBindings.findChildViewById(rootView, id);
            if (bookItemContainer == null) {
                break missingId;
            }

            id = R.id.book_number;
            IqraalyTextView bookNumber = ViewBindings.findChildViewById(rootView, id);
            if (bookNumber == null) {
                break missingId;
            }

            id = R.id.book_title;
            IqraalyTextView bookTitle = ViewBindings.findChildViewById(rootView, id);
            if (bookTitle == null) {
                break missingId;
            }

            // Guidelines are required like any other child. A layout missing either guideline
            // fails to bind even though guidelines only position other views.
            id = R.id.bottom_guide;
            Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
            if (bottomGuide == null) {
                break missingId;
            }

            id = R.id.guideline_hor;
            Guideline guidelineHor = ViewBindings.findChildViewById(rootView, id);
            if (guidelineHor == null) {
                break missingId;
            }

            id = R.id.over_flow;
            AppCompatImageView overFlow = ViewBindings.findChildViewById(rootView, id);
            if (overFlow == null) {
                break missingId;
            }

            // The root is cast only after all children are found. A root of the wrong type
            // therefore throws ClassCastException, not the missing-view exception.
            return new CustomListCardItemBinding((ConstraintLayout) rootView, bookItemContainer,
                    bookNumber, bookTitle, bottomGuide, guidelineHor, overFlow);
        }
        // The message carries the full resource name of the ID that was being looked up when the
        // block was left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
