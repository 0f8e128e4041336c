/*
 * Wraps the home_listening_item layout, giving typed access to the cover card and its images, the
 * title and description texts, and a progress bar with its text. The inflate overloads create the
 * view tree and hand it to bind. bind resolves seven children by id and throws, naming the first
 * one that is absent. listeningItemParent is the root ConstraintLayout itself rather than a
 * looked-up child.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;

public final class HomeListeningItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookCardLoadingImageView;

  @NonNull
  public final ShapeableImageView bookCover;

  @NonNull
  public final CardView bookCoverCard;

  @NonNull
  public final IqraalyTextView bookDescription;

  @NonNull
  public final IqraalyTextView bookTitle;

  @NonNull
  public final ConstraintLayout listeningItemParent;

  @NonNull
  public final ProgressBar progressListening;

  @NonNull
  public final IqraalyTextView textListening;

  /**
   * Only bind calls this, and only once every lookup has returned a view, so all fields are
   * non-null.
   */
  private HomeListeningItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bookCardLoadingImageView, @NonNull ShapeableImageView bookCover,
      @NonNull CardView bookCoverCard, @NonNull IqraalyTextView bookDescription,
      @NonNull IqraalyTextView bookTitle, @NonNull ConstraintLayout listeningItemParent,
      @NonNull ProgressBar progressListening, @NonNull IqraalyTextView textListening) {
    this.rootView = rootView;
    this.bookCardLoadingImageView = bookCardLoadingImageView;
    this.bookCover = bookCover;
    this.bookCoverCard = bookCoverCard;
    this.bookDescription = bookDescription;
    this.bookTitle = bookTitle;
    this.listeningItemParent = listeningItemParent;
    this.progressListening = progressListening;
    this.textListening = textListening;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListeningItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeListeningItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, and the manual addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.home_listening_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListeningItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. id is assigned before each search, so
    // the break carries that view's id; for example, without book_cover the search stops there and
    // book_cover_card is never checked.
    missingId: {
      id = R.id.book_card_loading_imageView;
      ImageView bookCardLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (bookCardLoadingImageView == null) {
        break missingId;
      }

      id = R.id.book_cover;
      ShapeableImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_cover_card;
      CardView bookCoverCard = ViewBindings.findChildViewById(rootView, id);
      if (bookCoverCard == null) {
        break missingId;
      }

      id = R.id.book_description;
      IqraalyTextView bookDescription = ViewBindings.findChildViewById(rootView, id);
      if (bookDescription == null) {
        break missingId;
      }

      id = R.id.book_title;
      IqraalyTextView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      // The root cast comes after five lookups, so a missing child among those is reported before
      // a wrong root type would raise ClassCastException.
      ConstraintLayout listeningItemParent = (ConstraintLayout) rootView;

      id = R.id.progress_listening;
      ProgressBar progressListening = ViewBindings.findChildViewById(rootView, id);
      if (progressListening == null) {
        break missingId;
      }

      id = R.id.text_listening;
      IqraalyTextView textListening = ViewBindings.findChildViewById(rootView, id);
      if (textListening == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so it and listeningItemParent refer to
      // the same object.
      return new HomeListeningItemBinding((ConstraintLayout) rootView, bookCardLoadingImageView,
          bookCover, bookCoverCard, bookDescription, bookTitle, listeningItemParent,
          progressListening, textListening);
    }
    // getResourceName turns the numeric id into its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
