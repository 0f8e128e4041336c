/*
 * Reads the book from its arguments, draws it at once and connects a MediaBrowserCompat to
 * IqraalyPlayerService. Once connected, a MediaControllerCompat drives every control, and its
 * callbacks refresh the title, duration, play button and narration speed. Position and duration
 * text also arrive from the Otto bus, and the sleep-timer text is refreshed by a one-second
 * handler loop. The sliding panel reuses one adapter for two lists, the book's chapters or the
 * playing chapter's bookmarks, by swapping its rows. Views are reached through _binding, which is
 * null after onDestroyView, so each asynchronous callback checks it before touching views.
 */
package com.selrario.iqraaly.player.ui

import android.app.AlertDialog
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.base.checkCoverUrl
import com.selrario.iqraaly.base.formatTime
import com.selrario.iqraaly.base.getBackwardDrawableForPlayer
import com.selrario.iqraaly.base.getForwardDrawableForPlayer
import com.selrario.iqraaly.base.getNarrationSpeedText
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.base.putBitmap
import com.selrario.iqraaly.base.toast
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.UpdatePosition
import com.selrario.iqraaly.bus.events.UpdateSeekBar
import com.selrario.iqraaly.bus.events.UpdateSleepTimerUI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.databinding.FragmentIqraalyPlayerBinding
import com.selrario.iqraaly.databinding.PlayerChapterListItemBinding
import com.selrario.iqraaly.managers.ShareManager
import com.selrario.iqraaly.managers.download.IqraalyDownloadManager
import com.selrario.iqraaly.managers.getRemainingTime
import com.selrario.iqraaly.managers.getTimerId
import com.selrario.iqraaly.managers.setSleepTimer
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.Chapter
import com.selrario.iqraaly.player.service.IqraalyPlayerService
import com.selrario.iqraaly.utility.BOOK_KEY
import com.selrario.iqraaly.utility.COVER_KEY
import com.selrario.iqraaly.utility.DOWNLOADED
import com.selrario.iqraaly.utility.KEY_PLAYER_TYPE
import com.selrario.iqraaly.utility.KEY_REINIT
import com.selrario.iqraaly.utility.PLAYER_ACTION_CHANGE_NARRATION_SPEED
import com.selrario.iqraaly.utility.PLAYER_TYPE_BOOK
import com.selrario.iqraaly.utility.SKIP_TO_CHAPTER
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch

/**
 * The player screen for the book in the arguments ("book"; optionally "skip_to_chapter", "reinit",
 * "downloaded"): cover and titles, transport controls and seek bar, narration speed, sleep timer,
 * bookmark, share, download and car mode; the book's chapters, or the playing chapter's bookmarks,
 * in the sliding panel. The book is prepared unless the session already plays it where asked.
 */
class IqraalyPlayerFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. binding throws outside that span, so code
     * that may run later reads _binding instead.
     */
    private var _binding: FragmentIqraalyPlayerBinding? = null
    private val binding get() = _binding!!
    /**
     * Set in onViewCreated from the arguments. If the argument is missing, that method returns
     * before anything else is set up.
     */
    private lateinit var book: Book
    private lateinit var mediaBrowser: MediaBrowserCompat
    /**
     * Null until the browser connects; the controls do nothing while it is null.
     */
    private var controller: MediaControllerCompat? = null
    /**
     * Last progress from the seek-bar bus event, used as the mark when a bookmark is saved.
     */
    private var position = 0L
    /**
     * Main-thread handler used only for the sleep-timer loop; clearing its callbacks stops the
     * loop.
     */
    private val timerHandler = Handler(Looper.getMainLooper())
    private val rowAdapter = RowAdapter()

    val isSliderOpened: Boolean
        get() = _binding?.slidingUpPanel?.panelState.let { it == PanelState.EXPANDED || it == PanelState.ANCHORED }

    fun closeSlider() {
        _binding?.slidingUpPanel?.panelState = PanelState.COLLAPSED
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentIqraalyPlayerBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a book argument the fragment stays bare: no listeners, bus registration or
        // browser connection. onDestroyView allows for this by checking mediaBrowser.
        book = requireArguments().getParcelable(BOOK_KEY) ?: return
        showBook()
        setListeners()
        binding.includeEpisodeList.viewChapterList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = rowAdapter
        }
        showChapters()
        // Undone in onDestroyView only when mediaBrowser was set, which holds on every path that
        // reaches this line.
        BusInstance.bus.register(this)
        updateTimer()
        // connect is asynchronous; connectionCallback runs once the service is bound.
        mediaBrowser = MediaBrowserCompat(
            requireContext(), ComponentName(requireContext(), IqraalyPlayerService::class.java), connectionCallback, null
        ).apply { connect() }
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume, so a change in what these icons depend on shows when the screen
        // comes back.
        binding.forward.setImageResource(requireContext().getForwardDrawableForPlayer())
        binding.backward.setImageResource(requireContext().getBackwardDrawableForPlayer())
    }

    override fun onDestroyView() {
        if (::mediaBrowser.isInitialized) {
            BusInstance.bus.unregister(this)
            // The controller callback is removed before disconnecting, so no state change reaches
            // a destroyed view.
            controller?.unregisterCallback(controllerCallback)
            mediaBrowser.disconnect()
        }
        // Stops the sleep-timer loop so it cannot fire after the view is gone.
        timerHandler.removeCallbacksAndMessages(null)
        binding.seekBar.disConnect()
        _binding = null
        super.onDestroyView()
    }

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            // The view may be gone by the time the connection completes; then no controller is
            // created.
            val binding = _binding ?: return
            val controller = MediaControllerCompat(requireContext(), mediaBrowser.sessionToken)
            this@IqraalyPlayerFragment.controller = controller
            controller.registerCallback(controllerCallback)
            binding.seekBar.connect(controller)
            // Prepare finishes asynchronously after the cover loads, so the screen first shows
            // what the session had and is updated later through controllerCallback.
            if (needsPrepare(controller)) prepare(controller)
            showMetadata(controller.metadata)
            showState(controller.playbackState)
        }
    }

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) = showMetadata(metadata)
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = showState(state)
    }

    private fun playingChapterId() = controller?.metadata?.description?.mediaId

    private fun playingChapter() = book.chapterList?.find { it.id == playingChapterId() }

    private fun needsPrepare(controller: MediaControllerCompat): Boolean {
        val playingId = controller.metadata?.description?.mediaId
        val skipTo = arguments?.getString(SKIP_TO_CHAPTER)
        // Prepare when a reinit is asked for, when the session plays no chapter of this book
        // (including when it has no metadata), or when a different chapter is asked for. For
        // example, with chapter 12 of this book playing, skip_to_chapter 12 means no prepare,
        // while 13 means prepare.
        return arguments?.getBoolean(KEY_REINIT) == true ||
                book.chapterList.orEmpty().none { it.id == playingId } ||
                (skipTo != null && skipTo != playingId)
    }

    /** Asks the service for the book, from the chapter asked for (else the first), with its cover. */
    private fun prepare(controller: MediaControllerCompat) {
        val chapters = book.chapterList.orEmpty()
        // A skip_to_chapter that is not in the list falls back to the first chapter; an empty list
        // prepares nothing.
        val chapter = chapters.find { it.id == arguments?.getString(SKIP_TO_CHAPTER) } ?: chapters.firstOrNull() ?: return
        val downloaded = arguments?.getBoolean(DOWNLOADED) ?: false
        // The one-shot arguments are removed so recreating the view does not prepare again;
        // downloaded is kept.
        arguments?.run {
            remove(KEY_REINIT)
            remove(SKIP_TO_CHAPTER)
        }
        val context = requireContext().applicationContext
        // Loaded with the application context, so the load is tied to the app rather than this
        // fragment; play uses only the captured controller, book and chapter.
        Glide.with(context).asBitmap().load(checkCoverUrl(book.cover ?: "")).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = play(resource)
            override fun onLoadFailed(errorDrawable: Drawable?) =
                play(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_round))

            // The bitmap is handed on in play and not kept here, so there is nothing to clear.
            override fun onLoadCleared(placeholder: Drawable?) {}

            private fun play(cover: Bitmap) {
                // Book, cover, chapter id and downloaded flag all go in the extras, with the
                // player type set to book.
                controller.transportControls.prepareFromMediaId(chapter.id, Bundle().apply {
                    putString(KEY_PLAYER_TYPE, PLAYER_TYPE_BOOK)
                    putParcelable(BOOK_KEY, book)
                    putBitmap(COVER_KEY, cover)
                    putString(SKIP_TO_CHAPTER, chapter.id)
                    putBoolean(DOWNLOADED, downloaded)
                })
                EventLogger.getInstance(context).logPlayEpisode(book.name, book.id, chapter.id, chapter.title)
            }
        })
    }

    private fun showBook() = binding.run {
        bookTitle.text = book.name
        bookTitle.isSelected = true
        author.text = book.author.orEmpty()
        narratorName.text = book.narratorName?.let { getString(R.string.narrated_by, it) }.orEmpty()
        bookCover.loadAsyncImage(checkCoverUrl(book.cover ?: ""))
        notePopup.root.setBackgroundResource(R.color.player_panel)
        notePopup.bookmarkNote.hint = getString(R.string.player_bookmark_note_hint)
        notePopup.saveBookmark.text = getString(R.string.player_save_bookmark)
        notePopup.cancelBookmark.text = getString(R.string.cancel)
    }

    private fun showMetadata(metadata: MediaMetadataCompat?) {
        val binding = _binding ?: return
        // Null metadata leaves the previous title shown.
        metadata ?: return
        binding.episodeTitle.text = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE).orEmpty()
        // A zero or missing duration keeps the current text, which the seek-bar bus event may fill
        // instead.
        metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).takeIf { it > 0 }?.let { binding.duration.text = it.formatTime() }
        controller?.let { binding.seekBar.connect(it) }
        // Redraws the rows so the playing marker moves to the new chapter.
        rowAdapter.notifyDataSetChanged()
    }

    private fun showState(state: PlaybackStateCompat?) {
        val binding = _binding ?: return
        // Buffering counts as playing, so the button offers pause while the spinner shows. A null
        // state shows play and hides the spinner.
        val playing = state?.state == PlaybackStateCompat.STATE_PLAYING || state?.state == PlaybackStateCompat.STATE_BUFFERING
        binding.playPause.setImageResource(if (playing) R.drawable.pause_button_large else R.drawable.play_button_large)
        binding.playPause.contentDescription = getString(if (playing) R.string.pause_desc else R.string.play)
        binding.loading.visibility = if (state?.state == PlaybackStateCompat.STATE_BUFFERING) View.VISIBLE else View.GONE
        // The speed text is left as it is when the state is null.
        state?.let { binding.narrationSpeed.text = it.playbackSpeed.getNarrationSpeedText() }
    }

    private fun setListeners() = binding.run {
        close.setOnClickListener { activity?.onBackPressed() }
        playPause.setOnClickListener {
            val controls = controller?.transportControls ?: return@setOnClickListener
            // From an error state the player is prepared again before playing; any other
            // non-playing state, including none, just plays.
            when (controller?.playbackState?.state) {
                PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> controls.pause()
                PlaybackStateCompat.STATE_ERROR -> controls.prepare().also { controls.play() }
                else -> controls.play()
            }
        }
        forward.setOnClickListener { controller?.transportControls?.sendCustomAction("seek_f", null) }
        backward.setOnClickListener { controller?.transportControls?.sendCustomAction("seek_b", null) }
        narrationSpeed.setOnClickListener {
            controller?.transportControls?.sendCustomAction(PLAYER_ACTION_CHANGE_NARRATION_SPEED, null)
        }
        timer.setOnClickListener { chooseSleepTimer() }
        timerIcon.setOnClickListener { chooseSleepTimer() }
        // The note popup opens only while the playing chapter belongs to this book.
        bookmark.setOnClickListener { if (playingChapter() != null) notePopup.root.visibility = View.VISIBLE }
        notePopup.cancelBookmark.setOnClickListener { hideNotePopup() }
        notePopup.saveBookmark.setOnClickListener { addBookmark(notePopup.bookmarkNote.text?.toString().orEmpty()) }
        // Share and download act on the playing chapter and do nothing when it is not in this
        // book.
        share.setOnClickListener { playingChapter()?.let { ShareManager.shareChapter(book, it, requireContext()) } }
        download.setOnClickListener { playingChapter()?.let { this@IqraalyPlayerFragment.download(it) } }
        carMode.setOnClickListener {
            (activity as? AppCompatActivity)?.addFragment(lazy { CarPlayerFragment() }, CarPlayerFragment.TAG)
        }
        viewChaptersList.setOnClickListener { openSlider() }
        viewChapterListTv.setOnClickListener { openSlider() }
        moreOptionHeader.episodesListBtn.setOnClickListener { openSlider() }
        moreOptionHeader.bookmarkBtn.setOnClickListener { showBookmarks() }
        moreOptionHeader.viewPlayerTv.setOnClickListener { closeSlider() }
    }

    private fun openSlider() {
        // Opening the panel always goes back to the chapter list, even if bookmarks were shown
        // last.
        showChapters()
        binding.slidingUpPanel.panelState = PanelState.EXPANDED
    }

    private fun chooseSleepTimer() {
        val application = requireActivity().application
        // The stored timer id is the preselected index in sleep_timer_choices, and the tapped
        // index is stored back as the id, so ids and array order go together.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.sleep_timer)
            .setSingleChoiceItems(R.array.sleep_timer_choices, getTimerId(application)) { dialog, which ->
                application.setSleepTimer(which)
                dialog.dismiss()
                // Refreshed at once rather than waiting for the next tick.
                updateTimer()
            }
            .show()
    }

    /** Shows the time left on the sleep timer, each second, or that it ends with the chapter. */
    private fun updateTimer() {
        val binding = _binding ?: return
        // Removing pending posts first keeps a single loop alive however often this is called,
        // from the bus and the dialog alike.
        timerHandler.removeCallbacksAndMessages(null)
        val remaining = getRemainingTime(requireActivity().application)
        binding.timer.text = when {
            // Zero and negatives other than -1 show nothing and end the loop.
            remaining == -1L -> getString(R.string.sleep_timer_chapter_end)
            remaining > 0 -> remaining.formatTime()
            else -> ""
        }
        // Ticks each second only while time is left, reading the remaining time afresh each time.
        if (remaining > 0) timerHandler.postDelayed({ updateTimer() }, 1000)
    }

    private fun hideNotePopup() = binding.notePopup.run {
        bookmarkNote.setText("")
        root.visibility = View.GONE
    }

    private fun addBookmark(note: String) {
        val chapterId = playingChapterId() ?: return
        // The mark is the last position from the bus, as a string.
        val mark = position.toString()
        binding.bookmLoader.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // Counts as saved only when the call succeeds with response code 0; any other result
            // shows the error.
            val saved = callAPI { NewIqraalyWebClient.CallAPI.addingBookmark(chapterId, note, mark) }
                .fold({ false }, { it.t.code == 0 })
            // The view may be gone when the call returns; then nothing is shown.
            val binding = _binding ?: return@launch
            binding.bookmLoader.visibility = View.GONE
            if (saved) {
                hideNotePopup()
                toast(getString(R.string.player_bookmark_saved))
                EventLogger.getInstance(requireContext()).addToBookmarkFirebase()
            } else {
                notify(R.string.unknown_error, R.color.red)
            }
        }
    }

    private fun download(chapter: Chapter) {
        // The download manager takes the chapter id as a number, along with the book name.
        IqraalyDownloadManager(requireActivity().application).download(chapter.id.toInt(), book.name)
        EventLogger.getInstance(requireContext()).logDownloadOneEpisode(book.id, book.name)
    }

    private fun showChapters() {
        // Switches the panel back to chapters: the no-bookmark message is hidden and every chapter
        // becomes a row, using the book cover when the chapter has no image.
        binding.includeEpisodeList.noBookmarkMessage.visibility = View.GONE
        rowAdapter.rows = book.chapterList.orEmpty().map { chapter ->
            Row(chapter.title, chapter.image ?: book.cover, chapter) { playChapter(chapter) }
        }
    }

    /** The playing chapter's bookmarks; one seeks to its mark. */
    private fun showBookmarks() {
        val chapterId = playingChapterId() ?: return
        // The panel opens before the list loads; the old rows stay until the call returns.
        binding.slidingUpPanel.panelState = PanelState.EXPANDED
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed call counts as no bookmarks, which shows the empty message.
            val bookmarks = callAPI { NewIqraalyWebClient.CallAPI.getBookmarkList(chapterId) }
                .fold({ emptyList() }, { it.t.data })
            val binding = _binding ?: return@launch
            binding.includeEpisodeList.noBookmarkMessage.visibility = if (bookmarks.isEmpty()) View.VISIBLE else View.GONE
            // A mark that is not a number seeks to 0. Bookmark rows have no image and no chapter,
            // so their cover and download button are hidden.
            rowAdapter.rows = bookmarks.map { bookmark ->
                val mark = bookmark.mark.toLongOrNull() ?: 0L
                Row("${mark.formatTime()}  ${bookmark.notes}", null, null) {
                    controller?.transportControls?.seekTo(mark)
                    closeSlider()
                }
            }
        }
    }

    /** A chapter the session queues is skipped to; another is asked for anew (the service decides). */
    private fun playChapter(chapter: Chapter) {
        val controller = controller ?: return
        // Matched by media id against the session queue; without a controller the tap does nothing
        // and the panel stays open.
        val queued = controller.queue?.find { it.description.mediaId == chapter.id }
        if (queued != null) controller.transportControls.skipToQueueItem(queued.queueId)
        else {
            // prepare reads skip_to_chapter from the arguments and then removes it.
            arguments?.putString(SKIP_TO_CHAPTER, chapter.id)
            prepare(controller)
        }
        closeSlider()
    }

    @Subscribe
    fun onUpdateSeekBar(updateSeekBar: UpdateSeekBar) {
        val binding = _binding ?: return
        // Kept for bookmarks as well as shown.
        position = updateSeekBar.progress.toLong()
        binding.position.text = position.formatTime()
        // A zero max keeps the duration already shown.
        if (updateSeekBar.max > 0) binding.duration.text = updateSeekBar.max.toLong().formatTime()
    }

    @Subscribe
    fun onUpdatePosition(updatePosition: UpdatePosition) {
        _binding?.position?.text = updatePosition.progress.toLong().formatTime()
    }

    @Subscribe
    fun onUpdateSleepTimerUI(updateSleepTimerUI: UpdateSleepTimerUI) = updateTimer()

    private class Row(val title: String, val image: String?, val chapter: Chapter?, val onClick: () -> Unit)

    private inner class RowAdapter : RecyclerView.Adapter<RowAdapter.Holder>() {
        // Replacing the rows redraws the whole list.
        var rows: List<Row> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        inner class Holder(val item: PlayerChapterListItemBinding) : RecyclerView.ViewHolder(item.root)

        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(PlayerChapterListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) = holder.item.run {
            val row = rows[position]
            val chapter = row.chapter
            playerChapterItemTitle.text = row.title
            // Rows with no image hide the cover; bookmark rows are built that way.
            playerChapterItemCover.visibility = if (row.image == null) View.GONE else View.VISIBLE
            row.image?.let { playerChapterItemCover.loadAsyncImage(checkCoverUrl(it)) }
            playerChapterItemPlayPause.visibility =
                if (chapter != null && chapter.id == playingChapterId()) View.VISIBLE else View.INVISIBLE
            download.visibility = if (chapter == null) View.GONE else View.VISIBLE
            // Checked on each bind through a new IqraalyDownloadManager; the button of a
            // downloaded chapter does nothing.
            val downloaded = chapter != null && IqraalyDownloadManager(requireActivity().application).isDownloaded(chapter.id)
            download.setImageResource(if (downloaded) R.drawable.ic_downloaded_book else R.drawable.ic_player_download)
            download.setOnClickListener { if (chapter != null && !downloaded) this@IqraalyPlayerFragment.download(chapter) }
            // Each tap runs the row's own action: play a chapter, or seek to a bookmark and close
            // the panel.
            playerItemLayout.setOnClickListener { row.onClick() }
        }
    }
}
