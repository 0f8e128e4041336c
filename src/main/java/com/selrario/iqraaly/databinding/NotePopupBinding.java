/*
 * Binds the note_popup layout, which has a FrameLayout root holding an edit field, two text views
 * and a LinearLayout. Both inflate overloads create the views and pass the root to bind, and
 * callers holding an inflated view can call bind directly. bind looks up each child by id in a
 * fixed order, so no binding is returned unless every child was found.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class NotePopupBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final IqraalyEditText bookmarkNote;

    @NonNull
    public final IqraalyTextView cancelBookmark;

    @NonNull
    public final LinearLayout linearNote;

    /**
     * Refers to the same object as the root view, because bind takes it from the root by cast and
     * not by id lookup.
     */
    @NonNull
    public final FrameLayout noteFramelayout;

    @NonNull
    public final IqraalyTextView saveBookmark;

    private NotePopupBinding(@NonNull FrameLayout rootView, @NonNull IqraalyEditText bookmarkNote,
            @NonNull IqraalyTextView cancelBookmark, @NonNull LinearLayout linearNote,
            @NonNull FrameLayout noteFramelayout, @NonNull IqraalyTextView saveBookmark) {
        this.rootView = rootView;
        this.bookmarkNote = bookmarkNote;
        this.cancelBookmark = cancelBookmark;
        this.linearNote = linearNote;
        this.noteFramelayout = noteFramelayout;
        this.saveBookmark = saveBookmark;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotePopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotePopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater returning the layout's own root, which bind needs,
        // while the parent still supplies layout params. Attaching is done by addView below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.note_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotePopupBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id first, so a break leaves id naming the first view not
        // found. For example, if bookmark_note exists but cancel_bookmark does not, the exception
        // names cancel_bookmark.
        missingId: {
            id = R.id.bookmark_note;
            IqraalyEditText bookmarkNote = ViewBindings.findChildViewById(rootView, id);
            if (bookmarkNote == null) {
                break missingId;
            }

            id = R.id.cancel_bookmark;
            IqraalyTextView cancelBookmark = ViewBindings.findChildViewById(rootView, id);
            if (cancelBookmark == null) {
                break missingId;
            }

            id = R.id.linear_note;
            LinearLayout linearNote = ViewBindings.findChildViewById(rootView, id);
            if (linearNote == null) {
                break missingId;
            }

            // Because it is not looked up, it cannot reach the missing-id path. The cast throws
            // ClassCastException if the root is not a FrameLayout.
            FrameLayout noteFramelayout = (FrameLayout) rootView;

            id = R.id.save_bookmark;
            IqraalyTextView saveBookmark = ViewBindings.findChildViewById(rootView, id);
            if (saveBookmark == null) {
                break missingId;
            }

            return new NotePopupBinding((FrameLayout) rootView, bookmarkNote, cancelBookmark, linearNote,
                    noteFramelayout, saveBookmark);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
