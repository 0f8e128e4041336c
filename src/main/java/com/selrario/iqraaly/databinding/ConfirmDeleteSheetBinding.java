package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

/**
 * A view binding for the confirm_delete_sheet layout.
 */
public final class ConfirmDeleteSheetBinding implements ViewBinding {
    /**
     * The root view of the bound layout.
     */
    private final ConstraintLayout rootView;
    
    /**
     * The back button widget.
     */
    public final IqraalyButton backBtn;
    /**
     * The check text widget.
     */
    public final IqraalyTextView checkText;
    /**
     * The checkbox widget.
     */
    public final CheckBox checkbox;
    /**
     * The email edit text widget.
     */
    public final TextInputEditText emailEditText;
    /**
     * The input mail widget.
     */
    public final TextInputLayout inputMail;
    /**
     * The parent layout widget.
     */
    public final ConstraintLayout parentLayout;
    /**
     * The request description text widget.
     */
    public final IqraalyTextView requestDescriptionText;
    /**
     * The request text widget.
     */
    public final IqraalyTextView requestText;
    /**
     * The send button widget.
     */
    public final IqraalyButton sendBtn;
    
    /**
     * Constructor for the ConfirmDeleteSheetBinding class.
     *
     * @param rootView The root view of the bound layout.
     * @param backBtn The back button widget.
     * @param checkText The check text widget.
     * @param checkbox The checkbox widget.
     * @param emailEditText The email edit text widget.
     * @param inputMail The input mail widget.
     * @param parentLayout The parent layout widget.
     * @param requestDescriptionText The request description text widget.
     * @param requestText The request text widget.
     * @param sendBtn The send button widget.
     */
    private ConfirmDeleteSheetBinding(@NonNull ConstraintLayout rootView, @NonNull IqraalyButton backBtn,
            @NonNull IqraalyTextView checkText, @NonNull CheckBox checkbox,
            @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout inputMail,
            @NonNull ConstraintLayout parentLayout, @NonNull IqraalyTextView requestDescriptionText,
            @NonNull IqraalyTextView requestText, @NonNull IqraalyButton sendBtn) {
        // bind passes the same root view as both rootView and parentLayout, so these two fields
        // always refer to one view.
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.checkText = checkText;
        this.checkbox = checkbox;
        this.emailEditText = emailEditText;
        this.inputMail = inputMail;
        this.parentLayout = parentLayout;
        this.requestDescriptionText = requestDescriptionText;
        this.requestText = requestText;
        this.sendBtn = sendBtn;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout for the ConfirmDeleteSheetBinding class and returns a new instance of
     * the ConfirmDeleteSheetBinding class bound to that view.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return A new instance of the ConfirmDeleteSheetBinding class bound to the inflated view.
     */
    @NonNull
    public static ConfirmDeleteSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the layout for the ConfirmDeleteSheetBinding, and return a new instance of the binding bound to the view.
     *
     * @param inflater The LayoutInflater instance used to inflate the layout.
     * @param parent The parent view to attach the inflated layout to.
     * @param attachToParent Whether to attach the inflated layout to the parent view.
     * @return The ConfirmDeleteSheetBinding instance bound to the inflated layout.
     */
    @NonNull
    public static ConfirmDeleteSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build the root's layout params from it, while false
        // keeps it detached so the addView below attaches it at most once. When attachToParent is
        // true, parent must not be null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.confirm_delete_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given view to the ConfirmDeleteSheetBinding object.
     *
     * @param rootView The root view to bind to the ConfirmDeleteSheetBinding object.
     * @return The ConfirmDeleteSheetBinding object.
     */
    @NonNull
    public static ConfirmDeleteSheetBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so after a break it names the first
        // missing view in the order below.
        int id;
        // Every lookup breaks out of this block on null; only reaching the return means all
        // required views were found.
        missingId: {
            id = R.id.back_btn;
            IqraalyButton backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.check_text;
            IqraalyTextView checkText = ViewBindings.findChildViewById(rootView, id);
            if (checkText == null) {
                break missingId;
            }

            id = R.id.checkbox;
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.email_edit_text;
            TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
            if (emailEditText == null) {
                break missingId;
            }

            id = R.id.input_mail;
            TextInputLayout inputMail = ViewBindings.findChildViewById(rootView, id);
            if (inputMail == null) {
                break missingId;
            }

            // The parent layout is the root itself, so it is cast rather than looked up and needs
            // no null check. A root that is not a ConstraintLayout throws ClassCastException here,
            // before the later lookups run.
            ConstraintLayout parentLayout = (ConstraintLayout) rootView;

            id = R.id.request_description_text;
            IqraalyTextView requestDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (requestDescriptionText == null) {
                break missingId;
            }

            id = R.id.request_text;
            IqraalyTextView requestText = ViewBindings.findChildViewById(rootView, id);
            if (requestText == null) {
                break missingId;
            }

            id = R.id.send_btn;
            IqraalyButton sendBtn = ViewBindings.findChildViewById(rootView, id);
            if (sendBtn == null) {
                break missingId;
            }

            return new ConfirmDeleteSheetBinding((ConstraintLayout) rootView, backBtn, checkText,
                    checkbox, emailEditText, inputMail, parentLayout, requestDescriptionText,
                    requestText, sendBtn);
        }
        // getResourceName gives the name in package:type/entry form, so a missing send button is
        // reported with an entry of send_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
