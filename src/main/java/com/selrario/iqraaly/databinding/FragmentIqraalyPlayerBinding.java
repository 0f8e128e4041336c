/*
 * Binds the views of the player layout to typed fields so callers can reach them without their own
 * lookups. Both inflate methods inflate the layout resource and hand its root to bind. bind finds
 * each required child by id, wraps the three included sub-layouts in their own binding classes,
 * and only then calls the private constructor. A missing view stops the lookup chain, and bind
 * throws with the resource name of that view's id, so a binding object exists only when every
 * field is filled. Fields are final and set once, so the object holds no state beyond these
 * references.
 */
package com.selrario.iqraaly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.customviews.IqraalyTextView;
import com.selrario.iqraaly.player.ui.MediaSeekBar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FragmentIqraalyPlayerBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is the same View passed to bind, cast to
   * RelativeLayout, so the layout's top element has to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IqraalyTextView author;

  @NonNull
  public final ImageButton backward;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final IqraalyTextView bookTitle;

  @NonNull
  public final FrameLayout bookmLoader;

  @NonNull
  public final ImageButton bookmark;

  @NonNull
  public final FrameLayout bottomOptionLayout;

  @NonNull
  public final IqraalyTextView carMode;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageButton download;

  @NonNull
  public final TextView duration;

  @NonNull
  public final IqraalyTextView episodeTitle;

  @NonNull
  public final ImageButton forward;

  @NonNull
  public final FrameLayout homeFragmentsContainer;

  /**
   * A nested binding, not a view. It is built from the included layout's root view, and the views
   * inside that include are reached through its own fields.
   */
  @NonNull
  public final ViewEpisodeListBinding includeEpisodeList;

  @NonNull
  public final ProgressBar loading;

  /**
   * Also a nested binding, built by bind from the view with id more_option_header.
   */
  @NonNull
  public final PlayerMoreOptionBinding moreOptionHeader;

  @NonNull
  public final IqraalyTextView narrationSpeed;

  @NonNull
  public final IqraalyTextView narratorName;

  /**
   * Nested binding for the notePopup include, built by bind from the view with that id.
   */
  @NonNull
  public final NotePopupBinding notePopup;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final TextView position;

  @NonNull
  public final MediaSeekBar seekBar;

  @NonNull
  public final ImageButton share;

  @NonNull
  public final SlidingUpPanelLayout slidingUpPanel;

  @NonNull
  public final TextView timer;

  @NonNull
  public final ImageView timerIcon;

  @NonNull
  public final IqraalyTextView viewChapterListTv;

  @NonNull
  public final ImageView viewChaptersList;

  /**
   * Private, so bind is the only way to create a binding, and bind calls this only after every
   * lookup has succeeded. The arguments are positional and many share a type (several
   * IqraalyTextView, ImageButton and ImageView parameters), so a swapped pair in the call from
   * bind would still compile and put the wrong views in the fields.
   */
  private FragmentIqraalyPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull IqraalyTextView author, @NonNull ImageButton backward, @NonNull ImageView bookCover,
      @NonNull IqraalyTextView bookTitle, @NonNull FrameLayout bookmLoader,
      @NonNull ImageButton bookmark, @NonNull FrameLayout bottomOptionLayout,
      @NonNull IqraalyTextView carMode, @NonNull ImageView close, @NonNull ImageButton download,
      @NonNull TextView duration, @NonNull IqraalyTextView episodeTitle,
      @NonNull ImageButton forward, @NonNull FrameLayout homeFragmentsContainer,
      @NonNull ViewEpisodeListBinding includeEpisodeList, @NonNull ProgressBar loading,
      @NonNull PlayerMoreOptionBinding moreOptionHeader, @NonNull IqraalyTextView narrationSpeed,
      @NonNull IqraalyTextView narratorName, @NonNull NotePopupBinding notePopup,
      @NonNull ImageButton playPause, @NonNull FrameLayout playerContainer,
      @NonNull TextView position, @NonNull MediaSeekBar seekBar, @NonNull ImageButton share,
      @NonNull SlidingUpPanelLayout slidingUpPanel, @NonNull TextView timer,
      @NonNull ImageView timerIcon, @NonNull IqraalyTextView viewChapterListTv,
      @NonNull ImageView viewChaptersList) {
    this.rootView = rootView;
    this.author = author;
    this.backward = backward;
    this.bookCover = bookCover;
    this.bookTitle = bookTitle;
    this.bookmLoader = bookmLoader;
    this.bookmark = bookmark;
    this.bottomOptionLayout = bottomOptionLayout;
    this.carMode = carMode;
    this.close = close;
    this.download = download;
    this.duration = duration;
    this.episodeTitle = episodeTitle;
    this.forward = forward;
    this.homeFragmentsContainer = homeFragmentsContainer;
    this.includeEpisodeList = includeEpisodeList;
    this.loading = loading;
    this.moreOptionHeader = moreOptionHeader;
    this.narrationSpeed = narrationSpeed;
    this.narratorName = narratorName;
    this.notePopup = notePopup;
    this.playPause = playPause;
    this.playerContainer = playerContainer;
    this.position = position;
    this.seekBar = seekBar;
    this.share = share;
    this.slidingUpPanel = slidingUpPanel;
    this.timer = timer;
    this.timerIcon = timerIcon;
    this.viewChapterListTv = viewChapterListTv;
    this.viewChaptersList = viewChaptersList;
  }

  /**
   * Returns the stored root without any new lookup; it is the View that bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere; the caller adds it to a hierarchy itself.
   */
  @NonNull
  public static FragmentIqraalyPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentIqraalyPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the inflater returns the layout's own root rather than parent. The
    // parent, when given, still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_iqraaly_player, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand so that bind below still receives the layout root.
      parent.addView(root);
    }
    // If bind throws here, a root attached by the step above stays in parent while the exception
    // propagates.
    return bind(root);
  }

  /**
   * Requires a RelativeLayout root holding every id looked up below; otherwise it throws rather
   * than returning a partly filled binding.
   */
  @NonNull
  public static FragmentIqraalyPlayerBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its id.
    int id;
    // Every break leaves this labeled block past the return and lands on the throw below, with id
    // still naming the view that was not found.
    missingId: {
      // Assigning id before each lookup is what lets the throw name the right view. The fixed
      // order also decides which id is reported when several are missing: with both author and
      // close absent, author is reported.
      id = R.id.author;
      IqraalyTextView author = ViewBindings.findChildViewById(rootView, R.id.author);
      if (author == null) {
        break missingId;
      }

      id = R.id.backward;
      ImageButton backward = ViewBindings.findChildViewById(rootView, R.id.backward);
      if (backward == null) {
        break missingId;
      }

      id = R.id.book_cover;
      ImageView bookCover = ViewBindings.findChildViewById(rootView, R.id.book_cover);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_title;
      IqraalyTextView bookTitle = ViewBindings.findChildViewById(rootView, R.id.book_title);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.bookm_loader;
      FrameLayout bookmLoader = ViewBindings.findChildViewById(rootView, R.id.bookm_loader);
      if (bookmLoader == null) {
        break missingId;
      }

      id = R.id.bookmark;
      ImageButton bookmark = ViewBindings.findChildViewById(rootView, R.id.bookmark);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.bottom_option_layout;
      FrameLayout bottomOptionLayout = ViewBindings.findChildViewById(rootView, R.id.bottom_option_layout);
      if (bottomOptionLayout == null) {
        break missingId;
      }

      id = R.id.carMode;
      IqraalyTextView carMode = ViewBindings.findChildViewById(rootView, R.id.carMode);
      if (carMode == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, R.id.close);
      if (close == null) {
        break missingId;
      }

      id = R.id.download;
      ImageButton download = ViewBindings.findChildViewById(rootView, R.id.download);
      if (download == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, R.id.duration);
      if (duration == null) {
        break missingId;
      }

      id = R.id.episode_title;
      IqraalyTextView episodeTitle = ViewBindings.findChildViewById(rootView, R.id.episode_title);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.forward;
      ImageButton forward = ViewBindings.findChildViewById(rootView, R.id.forward);
      if (forward == null) {
        break missingId;
      }

      id = R.id.home_fragments_container;
      FrameLayout homeFragmentsContainer = ViewBindings.findChildViewById(rootView, R.id.home_fragments_container);
      if (homeFragmentsContainer == null) {
        break missingId;
      }

      id = R.id.include_episode_list;
      // Included layouts are fetched as a plain View, since only their root carries this id; the
      // typed views inside are left to the nested bind.
      View includeEpisodeList = ViewBindings.findChildViewById(rootView, R.id.include_episode_list);
      if (includeEpisodeList == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups here, so whatever it does with the
      // included views happens before any later id in this method is checked.
      ViewEpisodeListBinding binding_includeEpisodeList = ViewEpisodeListBinding.bind(includeEpisodeList);

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, R.id.loading);
      if (loading == null) {
        break missingId;
      }

      id = R.id.more_option_header;
      View moreOptionHeader = ViewBindings.findChildViewById(rootView, R.id.more_option_header);
      if (moreOptionHeader == null) {
        break missingId;
      }
      // Same pattern as the episode list include: a plain View first, then its own binding.
      PlayerMoreOptionBinding binding_moreOptionHeader = PlayerMoreOptionBinding.bind(moreOptionHeader);

      id = R.id.narration_speed;
      IqraalyTextView narrationSpeed = ViewBindings.findChildViewById(rootView, R.id.narration_speed);
      if (narrationSpeed == null) {
        break missingId;
      }

      id = R.id.narrator_name;
      IqraalyTextView narratorName = ViewBindings.findChildViewById(rootView, R.id.narrator_name);
      if (narratorName == null) {
        break missingId;
      }

      id = R.id.notePopup;
      View notePopup = ViewBindings.findChildViewById(rootView, R.id.notePopup);
      if (notePopup == null) {
        break missingId;
      }
      NotePopupBinding binding_notePopup = NotePopupBinding.bind(notePopup);

      id = R.id.play_pause;
      ImageButton playPause = ViewBindings.findChildViewById(rootView, R.id.play_pause);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, R.id.player_container);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, R.id.position);
      if (position == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      MediaSeekBar seekBar = ViewBindings.findChildViewById(rootView, R.id.seek_bar);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.share;
      ImageButton share = ViewBindings.findChildViewById(rootView, R.id.share);
      if (share == null) {
        break missingId;
      }

      id = R.id.sliding_up_panel;
      SlidingUpPanelLayout slidingUpPanel = ViewBindings.findChildViewById(rootView, R.id.sliding_up_panel);
      if (slidingUpPanel == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, R.id.timer);
      if (timer == null) {
        break missingId;
      }

      id = R.id.timer_icon;
      ImageView timerIcon = ViewBindings.findChildViewById(rootView, R.id.timer_icon);
      if (timerIcon == null) {
        break missingId;
      }

      id = R.id.view_chapter_list_tv;
      IqraalyTextView viewChapterListTv = ViewBindings.findChildViewById(rootView, R.id.view_chapter_list_tv);
      if (viewChapterListTv == null) {
        break missingId;
      }

      id = R.id.view_chapters_list;
      ImageView viewChaptersList = ViewBindings.findChildViewById(rootView, R.id.view_chapters_list);
      if (viewChaptersList == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all children are found. A root of another
      // type fails here with a ClassCastException instead of the missing-view error.
      return new FragmentIqraalyPlayerBinding((RelativeLayout) rootView, author, backward, bookCover,
          bookTitle, bookmLoader, bookmark, bottomOptionLayout, carMode, close, download, duration,
          episodeTitle, forward, homeFragmentsContainer, binding_includeEpisodeList, loading,
          binding_moreOptionHeader, narrationSpeed, narratorName, binding_notePopup, playPause,
          playerContainer, position, seekBar, share, slidingUpPanel, timer, timerIcon,
          viewChapterListTv, viewChaptersList);
    }
    // getResourceName gives the full name in package:type/entry form. A missing close view
    // therefore produces a message ending in :id/close, which is easier to trace than the raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no try block, but a
    // layout out of step with these ids fails at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
