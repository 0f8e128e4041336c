/*
 * Gives typed access to the views of one bookmark list row: cover image, note and chapter text, a
 * card container, a header, a remove icon, and delete and cancel-delete text views next to an
 * ExpandableLayout. Inflation goes through bind, which resolves nine children by ID in a set order
 * and stops at the first missing one with a NullPointerException naming it. The root is a
 * RelativeLayout returned by getRoot, and every field is fixed at construction.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class BookmarkListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IqraalyTextView bmChapterSecond;

  @NonNull
  public final ImageView bmItemCover;

  @NonNull
  public final IqraalyTextView bmItemNote;

  @NonNull
  public final CardView bookItemContainer;

  @NonNull
  public final IqraalyTextView cancelDeleteBookmark;

  @NonNull
  public final ExpandableLayout cancelExpand;

  @NonNull
  public final IqraalyTextView deleteBookmark;

  @NonNull
  public final LinearLayout headViewItem;

  @NonNull
  public final ImageView removeBm;

  private BookmarkListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull IqraalyTextView bmChapterSecond, @NonNull ImageView bmItemCover,
      @NonNull IqraalyTextView bmItemNote, @NonNull CardView bookItemContainer,
      @NonNull IqraalyTextView cancelDeleteBookmark, @NonNull ExpandableLayout cancelExpand,
      @NonNull IqraalyTextView deleteBookmark, @NonNull LinearLayout headViewItem,
      @NonNull ImageView removeBm) {
    this.rootView = rootView;
    this.bmChapterSecond = bmChapterSecond;
    this.bmItemCover = bmItemCover;
    this.bmItemNote = bmItemNote;
    this.bookItemContainer = bookItemContainer;
    this.cancelDeleteBookmark = cancelDeleteBookmark;
    this.cancelExpand = cancelExpand;
    this.deleteBookmark = deleteBookmark;
    this.headViewItem = headViewItem;
    this.removeBm = removeBm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent; the returned root is unattached and has no layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the root, but attaching is left to
    // addView so that bind always receives the new root rather than the parent.
    View root = inflater.inflate(R.layout.bookmark_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups search the children of rootView, not rootView itself, so none of these IDs may sit
      // on the root.
      id = R.id.bm_chapter_second;
      IqraalyTextView bmChapterSecond = ViewBindings.findChildViewById(rootView, id);
      if (bmChapterSecond == null) {
        break missingId;
      }

      id = R.id.bm_item_cover;
      ImageView bmItemCover = ViewBindings.findChildViewById(rootView, id);
      if (bmItemCover == null) {
        break missingId;
      }

      id = R.id.bm_item_note;
      IqraalyTextView bmItemNote = ViewBindings.findChildViewById(rootView, id);
      if (bmItemNote == null) {
        break missingId;
      }

      id = R.id.book_item_container;
      CardView bookItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookItemContainer == null) {
        break missingId;
      }

      id = R.id.cancel_delete_bookmark;
      IqraalyTextView cancelDeleteBookmark = ViewBindings.findChildViewById(rootView, id);
      if (cancelDeleteBookmark == null) {
        break missingId;
      }

      id = R.id.cancel_expand;
      // If the view with this ID is of another type, the assignment throws ClassCastException
      // instead of reaching the break.
      ExpandableLayout cancelExpand = ViewBindings.findChildViewById(rootView, id);
      if (cancelExpand == null) {
        break missingId;
      }

      id = R.id.delete_bookmark;
      IqraalyTextView deleteBookmark = ViewBindings.findChildViewById(rootView, id);
      if (deleteBookmark == null) {
        break missingId;
      }

      id = R.id.head_view_item;
      LinearLayout headViewItem = ViewBindings.findChildViewById(rootView, id);
      if (headViewItem == null) {
        break missingId;
      }

      id = R.id.remove_bm;
      ImageView removeBm = ViewBindings.findChildViewById(rootView, id);
      if (removeBm == null) {
        break missingId;
      }

      // All nine lookups succeeded; the cast still requires the layout's top view to be a
      // RelativeLayout.
      return new BookmarkListItemBinding((RelativeLayout) rootView, bmChapterSecond, bmItemCover,
          bmItemNote, bookItemContainer, cancelDeleteBookmark, cancelExpand, deleteBookmark,
          headViewItem, removeBm);
    }
    // id still holds the ID of the failed lookup; if only remove_bm is absent, all eight earlier
    // checks pass and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
