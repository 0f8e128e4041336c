/*
 * Binds the search_book_item layout: a ConstraintLayout root with seven required children, namely
 * two ImageViews, a CardView and four text views (searchAuthor, searchBookName, searchNarrator,
 * searchPublisher). bind looks each one up by ID in a fixed sequence and aborts on the first that
 * is absent. Only then does it call the private constructor, so every public field is non-null
 * once an instance exists. The inflate overloads only add inflation and optional attachment in
 * front of bind.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.EmphasisIqraalyTextView;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class SearchBookItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field types are fixed here. A view with a matching ID but an incompatible class makes bind
   * throw ClassCastException rather than break out with a null.
   */
  @NonNull
  public final ImageView bmItemCover;

  @NonNull
  public final CardView bookItemContainer;

  @NonNull
  public final IqraalyTextView searchAuthor;

  /**
   * Declared as EmphasisIqraalyTextView, a different type from the IqraalyTextView used for the
   * other three text fields, so search_book_name must be that class or a subclass of it.
   */
  @NonNull
  public final EmphasisIqraalyTextView searchBookName;

  @NonNull
  public final ImageView searchItemLoadingImageView;

  @NonNull
  public final IqraalyTextView searchNarrator;

  @NonNull
  public final IqraalyTextView searchPublisher;

  private SearchBookItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bmItemCover, @NonNull CardView bookItemContainer,
      @NonNull IqraalyTextView searchAuthor, @NonNull EmphasisIqraalyTextView searchBookName,
      @NonNull ImageView searchItemLoadingImageView, @NonNull IqraalyTextView searchNarrator,
      @NonNull IqraalyTextView searchPublisher) {
    this.rootView = rootView;
    this.bmItemCover = bmItemCover;
    this.bookItemContainer = bookItemContainer;
    this.searchAuthor = searchAuthor;
    this.searchBookName = searchBookName;
    this.searchItemLoadingImageView = searchItemLoadingImageView;
    this.searchNarrator = searchNarrator;
    this.searchPublisher = searchPublisher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to be turned into layout
    // params. A caller that later adds this view to a container gets parent-derived params only
    // through the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBookItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.bm_item_cover;
      // Lookups follow the order in which the fields are declared. If several views are absent,
      // only the first in this sequence is named; for instance, bm_item_cover is reported before
      // any of the text views.
      ImageView bmItemCover = ViewBindings.findChildViewById(rootView, id);
      if (bmItemCover == null) {
        break missingId;
      }

      id = R.id.book_item_container;
      CardView bookItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookItemContainer == null) {
        break missingId;
      }

      id = R.id.search_author;
      IqraalyTextView searchAuthor = ViewBindings.findChildViewById(rootView, id);
      if (searchAuthor == null) {
        break missingId;
      }

      id = R.id.search_book_name;
      EmphasisIqraalyTextView searchBookName = ViewBindings.findChildViewById(rootView, id);
      if (searchBookName == null) {
        break missingId;
      }

      id = R.id.search_item_loading_imageView;
      ImageView searchItemLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchItemLoadingImageView == null) {
        break missingId;
      }

      id = R.id.search_narrator;
      IqraalyTextView searchNarrator = ViewBindings.findChildViewById(rootView, id);
      if (searchNarrator == null) {
        break missingId;
      }

      id = R.id.search_publisher;
      IqraalyTextView searchPublisher = ViewBindings.findChildViewById(rootView, id);
      if (searchPublisher == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed, so the constructor never receives null. The
      // root is cast rather than looked up.
      return new SearchBookItemBinding((ConstraintLayout) rootView, bmItemCover, bookItemContainer,
          searchAuthor, searchBookName, searchItemLoadingImageView, searchNarrator,
          searchPublisher);
    }
    // id still holds the ID of the lookup that broke out. For example, if search_narrator is
    // absent, the message ends with its full resource name in the form package:id/search_narrator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
