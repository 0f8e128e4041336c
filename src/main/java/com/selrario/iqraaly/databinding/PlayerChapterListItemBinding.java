/*
 * Binds the player_chapter_list_item layout, which has a LinearLayout root holding three image
 * views and a text view. inflate produces the tree, then bind looks up four children by id in
 * order and takes playerItemLayout from the root itself. The holder is built only if every lookup
 * succeeds, so all fields of a returned instance are non-null.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class PlayerChapterListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView download;

    @NonNull
    public final ImageView playerChapterItemCover;

    @NonNull
    public final ImageView playerChapterItemPlayPause;

    @NonNull
    public final IqraalyTextView playerChapterItemTitle;

    /**
     * The same view as the root, assigned by cast rather than found by id.
     */
    @NonNull
    public final LinearLayout playerItemLayout;

    /**
     * Private, so instances exist only after bind has found every child.
     */
    private PlayerChapterListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView download,
            @NonNull ImageView playerChapterItemCover, @NonNull ImageView playerChapterItemPlayPause,
            @NonNull IqraalyTextView playerChapterItemTitle, @NonNull LinearLayout playerItemLayout) {
        this.rootView = rootView;
        this.download = download;
        this.playerChapterItemCover = playerChapterItemCover;
        this.playerChapterItemPlayPause = playerChapterItemPlayPause;
        this.playerChapterItemTitle = playerChapterItemTitle;
        this.playerItemLayout = playerItemLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerChapterListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerChapterListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching returns the layout's own root for bind to cast. addView then
        // attaches it, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.player_chapter_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerChapterListItemBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup so the error can name it. For example, if
        // player_chapter_item_play_pause is missing, download and the cover are found, id is set
        // to play_pause, the break reaches the throw naming it, and the title is never looked up.
        missingId: {
            id = R.id.download;
            ImageView download = ViewBindings.findChildViewById(rootView, id);
            if (download == null) {
                break missingId;
            }

            id = R.id.player_chapter_item_cover;
            ImageView playerChapterItemCover = ViewBindings.findChildViewById(rootView, id);
            if (playerChapterItemCover == null) {
                break missingId;
            }

            id = R.id.player_chapter_item_play_pause;
            ImageView playerChapterItemPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (playerChapterItemPlayPause == null) {
                break missingId;
            }

            id = R.id.player_chapter_item_title;
            IqraalyTextView playerChapterItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (playerChapterItemTitle == null) {
                break missingId;
            }

            // Done after all four lookups and without an id check, so it cannot be missing. A root
            // of another type throws ClassCastException here.
            LinearLayout playerItemLayout = (LinearLayout) rootView;

            return new PlayerChapterListItemBinding((LinearLayout) rootView, download, playerChapterItemCover,
                    playerChapterItemPlayPause, playerChapterItemTitle, playerItemLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
