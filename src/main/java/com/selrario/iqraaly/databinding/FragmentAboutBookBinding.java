/*
 * Binds the views of the fragment_about_book layout to typed fields so callers can reach them
 * without their own lookups. The inflate methods expand the layout and hand its root to bind,
 * which finds each required child by id in a fixed order and passes them all to the private
 * constructor. The constructor stores them in final fields. bind is the only way to get an
 * instance, so a built binding always holds every view it names. If a view is missing, bind throws
 * a NullPointerException naming the first id it could not find, and no binding is built.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyButton;
import com.selrario.iqraaly.customviews.IqraalyTextView;

/**
 * Each public field refers to one view inside the inflated tree. The binding owns no views; it
 * only keeps references, so it stays tied to the one tree that was passed to bind.
 */
public final class FragmentAboutBookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ReadMoreTextView about;

  @NonNull
  public final IqraalyTextView aboutAuthorName;

  @NonNull
  public final FrameLayout aboutBookAdView;

  @NonNull
  public final ImageView aboutBookCover;

  @NonNull
  public final IqraalyTextView aboutBookDuration;

  /**
   * This is not a child lookup: bind fills it with the root view itself, so it is always identical
   * to getRoot().
   */
  @NonNull
  public final FrameLayout aboutBookMainView;

  @NonNull
  public final IqraalyTextView aboutLabel;

  @NonNull
  public final ImageView aboutLoadingImageView;

  @NonNull
  public final IqraalyTextView aboutNarratorName;

  @NonNull
  public final CardView aboutPlayBook;

  @NonNull
  public final ImageView aboutPlayEpisode;

  @NonNull
  public final IqraalyTextView aboutPuplisherName;

  @NonNull
  public final IqraalyTextView authorLabel;

  @NonNull
  public final IqraalyTextView bookDurationLabel;

  @NonNull
  public final AppCompatRatingBar bookRating;

  @NonNull
  public final NestedScrollView bookScroll;

  @NonNull
  public final FrameLayout bookToolbar;

  @NonNull
  public final FrameLayout createListFram;

  @NonNull
  public final IqraalyTextView downloadSizeTextView;

  @NonNull
  public final IqraalyTextView downloadTitleTextView;

  @NonNull
  public final ProgressBar downloadingProgress;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final FrameLayout frameLayout4;

  @NonNull
  public final FrameLayout homeFragmentsContainer;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ConstraintLayout include;

  @NonNull
  public final FrameLayout layer;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final ConstraintLayout listeningLayout;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final IqraalyTextView narratorLabel;

  @NonNull
  public final IqraalyButton playbook;

  @NonNull
  public final ConstraintLayout playbookfram;

  @NonNull
  public final ProgressBar progressListening;

  @NonNull
  public final IqraalyTextView puplisherLabel;

  @NonNull
  public final ProgressBar relatedBooksLoading;

  /**
   * This is a child LinearLayout with the id R.id.root. It is a different view from rootView and
   * from getRoot(), despite the name.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshAbout;

  @NonNull
  public final IqraalyTextView textListening;

  @NonNull
  public final IqraalyTextView userRate;

  /**
   * The constructor is private, so only bind creates instances. Many parameters share a type
   * (about eighteen are IqraalyTextView or FrameLayout), so swapping two arguments in bind would
   * still compile but would wire a field to the wrong view.
   */
  private FragmentAboutBookBinding(@NonNull FrameLayout rootView, @NonNull ReadMoreTextView about,
      @NonNull IqraalyTextView aboutAuthorName, @NonNull FrameLayout aboutBookAdView,
      @NonNull ImageView aboutBookCover, @NonNull IqraalyTextView aboutBookDuration,
      @NonNull FrameLayout aboutBookMainView, @NonNull IqraalyTextView aboutLabel,
      @NonNull ImageView aboutLoadingImageView, @NonNull IqraalyTextView aboutNarratorName,
      @NonNull CardView aboutPlayBook, @NonNull ImageView aboutPlayEpisode,
      @NonNull IqraalyTextView aboutPuplisherName, @NonNull IqraalyTextView authorLabel,
      @NonNull IqraalyTextView bookDurationLabel, @NonNull AppCompatRatingBar bookRating,
      @NonNull NestedScrollView bookScroll, @NonNull FrameLayout bookToolbar,
      @NonNull FrameLayout createListFram, @NonNull IqraalyTextView downloadSizeTextView,
      @NonNull IqraalyTextView downloadTitleTextView, @NonNull ProgressBar downloadingProgress,
      @NonNull FrameLayout frameLayout3, @NonNull FrameLayout frameLayout4,
      @NonNull FrameLayout homeFragmentsContainer, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ConstraintLayout include, @NonNull FrameLayout layer,
      @NonNull LinearLayout linearLayout3, @NonNull ConstraintLayout listeningLayout,
      @NonNull FrameLayout loading, @NonNull IqraalyTextView narratorLabel,
      @NonNull IqraalyButton playbook, @NonNull ConstraintLayout playbookfram,
      @NonNull ProgressBar progressListening, @NonNull IqraalyTextView puplisherLabel,
      @NonNull ProgressBar relatedBooksLoading, @NonNull LinearLayout root,
      @NonNull RecyclerView rv, @NonNull SwipeRefreshLayout swipeRefreshAbout,
      @NonNull IqraalyTextView textListening, @NonNull IqraalyTextView userRate) {
    this.rootView = rootView;
    this.about = about;
    this.aboutAuthorName = aboutAuthorName;
    this.aboutBookAdView = aboutBookAdView;
    this.aboutBookCover = aboutBookCover;
    this.aboutBookDuration = aboutBookDuration;
    this.aboutBookMainView = aboutBookMainView;
    this.aboutLabel = aboutLabel;
    this.aboutLoadingImageView = aboutLoadingImageView;
    this.aboutNarratorName = aboutNarratorName;
    this.aboutPlayBook = aboutPlayBook;
    this.aboutPlayEpisode = aboutPlayEpisode;
    this.aboutPuplisherName = aboutPuplisherName;
    this.authorLabel = authorLabel;
    this.bookDurationLabel = bookDurationLabel;
    this.bookRating = bookRating;
    this.bookScroll = bookScroll;
    this.bookToolbar = bookToolbar;
    this.createListFram = createListFram;
    this.downloadSizeTextView = downloadSizeTextView;
    this.downloadTitleTextView = downloadTitleTextView;
    this.downloadingProgress = downloadingProgress;
    this.frameLayout3 = frameLayout3;
    this.frameLayout4 = frameLayout4;
    this.homeFragmentsContainer = homeFragmentsContainer;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.include = include;
    this.layer = layer;
    this.linearLayout3 = linearLayout3;
    this.listeningLayout = listeningLayout;
    this.loading = loading;
    this.narratorLabel = narratorLabel;
    this.playbook = playbook;
    this.playbookfram = playbookfram;
    this.progressListening = progressListening;
    this.puplisherLabel = puplisherLabel;
    this.relatedBooksLoading = relatedBooksLoading;
    this.root = root;
    this.rv = rv;
    this.swipeRefreshAbout = swipeRefreshAbout;
    this.textListening = textListening;
    this.userRate = userRate;
  }

  /**
   * The return type narrows ViewBinding.getRoot to FrameLayout, so callers get the concrete root
   * type without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with no parent and is not attached. With no parent, LayoutInflater does
   * not build layout params from the root element's layout_ attributes; they are applied only when
   * the caller adds the view to a container.
   */
  @NonNull
  public static FragmentAboutBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly. When it is false, parent may be null or non-null; a non-null parent still supplies
   * the root's layout params.
   */
  @NonNull
  public static FragmentAboutBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. LayoutInflater would otherwise return the parent instead
    // of the inflated root, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.fragment_about_book, parent, false);
    // The view is attached by hand after inflation. It is the same inflated root either way, so
    // bind behaves identically whether or not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout and a FrameLayout. If a required child is absent, the
   * method throws before any cast. If all children are found but the root is not a FrameLayout,
   * the casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentAboutBookBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the lookup with an error.
    int id;
    // id is set just before each lookup, so when a null result breaks out of this labeled block,
    // id still holds the id that failed. The statements after the block then read it to build the
    // error.
    missingId: {
      // The lookup order decides which id is reported. For example, if both about and user_rate
      // are absent, the error names about, because it is checked first and the break skips every
      // later lookup.
      id = R.id.about;
      // findChildViewById is generic and infers the assigned type. If the view under this id has a
      // different class than ReadMoreTextView, the assignment throws ClassCastException rather
      // than returning null.
      ReadMoreTextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.about_author_name;
      IqraalyTextView aboutAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (aboutAuthorName == null) {
        break missingId;
      }

      id = R.id.about_book_adView;
      FrameLayout aboutBookAdView = ViewBindings.findChildViewById(rootView, id);
      if (aboutBookAdView == null) {
        break missingId;
      }

      id = R.id.about_book_cover;
      ImageView aboutBookCover = ViewBindings.findChildViewById(rootView, id);
      if (aboutBookCover == null) {
        break missingId;
      }

      id = R.id.about_book_duration;
      IqraalyTextView aboutBookDuration = ViewBindings.findChildViewById(rootView, id);
      if (aboutBookDuration == null) {
        break missingId;
      }

      // Because the root is used directly and not searched for, this step has no null check and
      // can never produce a missing-view error. Its cast fails only when the root is not a
      // FrameLayout.
      FrameLayout aboutBookMainView = (FrameLayout) rootView;

      id = R.id.about_label;
      IqraalyTextView aboutLabel = ViewBindings.findChildViewById(rootView, id);
      if (aboutLabel == null) {
        break missingId;
      }

      id = R.id.about_loading_imageView;
      ImageView aboutLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (aboutLoadingImageView == null) {
        break missingId;
      }

      id = R.id.about_narrator_name;
      IqraalyTextView aboutNarratorName = ViewBindings.findChildViewById(rootView, id);
      if (aboutNarratorName == null) {
        break missingId;
      }

      id = R.id.about_play_book;
      CardView aboutPlayBook = ViewBindings.findChildViewById(rootView, id);
      if (aboutPlayBook == null) {
        break missingId;
      }

      id = R.id.about_play_episode;
      ImageView aboutPlayEpisode = ViewBindings.findChildViewById(rootView, id);
      if (aboutPlayEpisode == null) {
        break missingId;
      }

      id = R.id.about_puplisher_name;
      IqraalyTextView aboutPuplisherName = ViewBindings.findChildViewById(rootView, id);
      if (aboutPuplisherName == null) {
        break missingId;
      }

      id = R.id.author_label;
      IqraalyTextView authorLabel = ViewBindings.findChildViewById(rootView, id);
      if (authorLabel == null) {
        break missingId;
      }

      id = R.id.book_duration_label;
      IqraalyTextView bookDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookDurationLabel == null) {
        break missingId;
      }

      id = R.id.book_rating;
      AppCompatRatingBar bookRating = ViewBindings.findChildViewById(rootView, id);
      if (bookRating == null) {
        break missingId;
      }

      id = R.id.book_scroll;
      NestedScrollView bookScroll = ViewBindings.findChildViewById(rootView, id);
      if (bookScroll == null) {
        break missingId;
      }

      id = R.id.book_toolbar;
      FrameLayout bookToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bookToolbar == null) {
        break missingId;
      }

      id = R.id.create_list_fram;
      FrameLayout createListFram = ViewBindings.findChildViewById(rootView, id);
      if (createListFram == null) {
        break missingId;
      }

      id = R.id.download_size_text_view;
      IqraalyTextView downloadSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadSizeTextView == null) {
        break missingId;
      }

      id = R.id.download_title_text_view;
      IqraalyTextView downloadTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadTitleTextView == null) {
        break missingId;
      }

      id = R.id.downloading_progress;
      ProgressBar downloadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadingProgress == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.frameLayout4;
      FrameLayout frameLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout4 == null) {
        break missingId;
      }

      id = R.id.home_fragments_container;
      FrameLayout homeFragmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeFragmentsContainer == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.include;
      ConstraintLayout include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }

      id = R.id.layer;
      FrameLayout layer = ViewBindings.findChildViewById(rootView, id);
      if (layer == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.listening_layout;
      ConstraintLayout listeningLayout = ViewBindings.findChildViewById(rootView, id);
      if (listeningLayout == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.narrator_label;
      IqraalyTextView narratorLabel = ViewBindings.findChildViewById(rootView, id);
      if (narratorLabel == null) {
        break missingId;
      }

      id = R.id.playbook;
      IqraalyButton playbook = ViewBindings.findChildViewById(rootView, id);
      if (playbook == null) {
        break missingId;
      }

      id = R.id.playbookfram;
      ConstraintLayout playbookfram = ViewBindings.findChildViewById(rootView, id);
      if (playbookfram == null) {
        break missingId;
      }

      id = R.id.progress_listening;
      ProgressBar progressListening = ViewBindings.findChildViewById(rootView, id);
      if (progressListening == null) {
        break missingId;
      }

      id = R.id.puplisher_label;
      IqraalyTextView puplisherLabel = ViewBindings.findChildViewById(rootView, id);
      if (puplisherLabel == null) {
        break missingId;
      }

      id = R.id.related_books_loading;
      ProgressBar relatedBooksLoading = ViewBindings.findChildViewById(rootView, id);
      if (relatedBooksLoading == null) {
        break missingId;
      }

      // This searches for a child whose id is R.id.root. It does not inspect the rootView
      // parameter, so a layout whose top view carries this id would still need a separate child
      // with it.
      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_about;
      SwipeRefreshLayout swipeRefreshAbout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshAbout == null) {
        break missingId;
      }

      id = R.id.text_listening;
      IqraalyTextView textListening = ViewBindings.findChildViewById(rootView, id);
      if (textListening == null) {
        break missingId;
      }

      id = R.id.user_rate;
      IqraalyTextView userRate = ViewBindings.findChildViewById(rootView, id);
      if (userRate == null) {
        break missingId;
      }

      // Every local here has already passed its null check, so the constructor receives only
      // non-null views, matching the @NonNull fields. rootView is cast again because its parameter
      // type is View.
      return new FragmentAboutBookBinding((FrameLayout) rootView, about, aboutAuthorName,
          aboutBookAdView, aboutBookCover, aboutBookDuration, aboutBookMainView, aboutLabel,
          aboutLoadingImageView, aboutNarratorName, aboutPlayBook, aboutPlayEpisode,
          aboutPuplisherName, authorLabel, bookDurationLabel, bookRating, bookScroll, bookToolbar,
          createListFram, downloadSizeTextView, downloadTitleTextView, downloadingProgress,
          frameLayout3, frameLayout4, homeFragmentsContainer, imageView3, imageView4, include,
          layer, linearLayout3, listeningLayout, loading, narratorLabel, playbook, playbookfram,
          progressListening, puplisherLabel, relatedBooksLoading, root, rv, swipeRefreshAbout,
          textListening, userRate);
    }
    // getResourceName returns the full "package:type/entry" form, for example
    // "com.selrario.iqraaly:id/user_rate". It throws Resources.NotFoundException if id is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // This line runs only after a break out of the block; a successful path always returns inside
    // it. NullPointerException is unchecked, so callers of bind and inflate declare nothing, and
    // an incomplete layout surfaces as a runtime failure at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
