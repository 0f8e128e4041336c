/*
 * Shows a paged list of programs, with play controls on each row that are tied to a media player
 * service. When the view is created, it fetches the first page through the host activity's view
 * model and connects a MediaBrowserCompat. Once connected, a MediaControllerCompat drives each
 * row's play icon, seek bar and buffering indicator, and every playback-state change rebinds the
 * whole list. Scrolling to the footer asks for the next page while the last response reported one;
 * pull-to-refresh clears the list and refetches page one with force set. Seek bar values arrive
 * over the event bus and are cached for binding.
 */
package com.selrario.iqraaly.home.home

import android.content.ComponentName
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import arrow.core.None
import arrow.core.Some
import com.athkalia.emphasis.HighlightMode
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.hide
import com.selrario.iqraaly.base.isSuccess
import com.selrario.iqraaly.base.loadAsyncBitmap
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.base.putBitmap
import com.selrario.iqraaly.base.show
import com.selrario.iqraaly.base.toBoolean
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.bus.events.UpdateSeekBar
import com.selrario.iqraaly.customviews.EmphasisIqraalyTextView
import com.selrario.iqraaly.customviews.FooterViewHolder
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.data.remote.NoConnectivityException
import com.selrario.iqraaly.extensions.showView
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.Program
import com.selrario.iqraaly.model.Programs
import com.selrario.iqraaly.player.service.IqraalyPlayerService
import com.selrario.iqraaly.player.ui.MediaSeekBar
import com.squareup.otto.Subscribe
import java.lang.ref.WeakReference
import java.net.SocketTimeoutException
import kotlin.math.ceil

class ProgramsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener {

    /**
     * Page numbers travel to the view model as strings; both the initial load and pull-to-refresh
     * start from this page.
     */
    private val startPage = "1"
    /**
     * Keeps the endless-scroll listener from sending a second request while one is in flight. It
     * starts true for the initial load, and getPrograms resets it to false on each completion
     * path.
     */
    private var loading: Boolean = true
    /**
     * Set from the last successful response's next field; while it is false, the scroll listener
     * requests no further pages.
     */
    private var hasNext = false

    private lateinit var noConnection: View
    private lateinit var srl: SwipeRefreshLayout
    private lateinit var search: FrameLayout

    /**
     * Lazy, so the same instance is registered and unregistered on the bus across connect and
     * disconnect cycles.
     */
    internal val receiver: Receiver by lazy { Receiver(this) }

    /**
     * Last seek bar values reported over the bus. lastPosition is bound as progress on every row,
     * and both are reset to 0 when playback stops or a new program is prepared.
     */
    var lastPosition: Int = 0
    var lastDuration: Int = 0

    lateinit var rv: RecyclerView
    // Media Browser Compat
    private val connectionCallback: MediaBrowserCompat.ConnectionCallback by lazy {
        object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                // The controller exists only after this connection, so every member that reads it
                // checks isInitialized first.
                mediaControllerCompat = MediaControllerCompat(context, mediaBrowserCompat.sessionToken)
                mediaControllerCompat.registerCallback(mCallback)
                // The receiver is registered on the bus only while connected, which is why
                // disConnectFromPlayerService unregisters it only when isConnected holds.
                BusInstance.bus.register(receiver)
                // update the UI
                if (::rv.isInitialized) {
                    // Rebinds rows drawn before a controller existed, so they pick up the current
                    // media id and state.
                    rv.adapter?.notifyDataSetChanged()
                }

            }

            override fun onConnectionSuspended() {
                BusInstance.bus.unregister(receiver)
            }

            override fun onConnectionFailed() {}
        }
    }

    lateinit var mediaBrowserCompat: MediaBrowserCompat
    lateinit var mediaControllerCompat: MediaControllerCompat


    /**
     * Rebinds all rows on any state change, because which row shows pause, the seek bar and the
     * loader depends on the current state and media id.
     */
    internal val mCallback: MediaControllerCompat.Callback by lazy {
        object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                if (::rv.isInitialized) {
                    rv.adapter?.notifyDataSetChanged()
                }
                state?.let {
                    // A stopped player restarts from the beginning, so the cached position is
                    // cleared to keep rows from showing old progress.
                    if (it.state == PlaybackStateCompat.STATE_STOPPED) {
                        lastDuration = 0
                        lastPosition = 0
                    }
                }

            }
        }
    }

    /**
     * Bus subscriber kept apart from the fragment and holding it only weakly, so the bus does not
     * keep the fragment alive; events that arrive after the fragment is collected are dropped.
     */
    internal class Receiver(programsFragment: ProgramsFragment) {
        val weakProgramsFragment: WeakReference<ProgramsFragment> =
            WeakReference(programsFragment)
        @Subscribe
        fun onUpdateSeekBar(updateSeekBar: UpdateSeekBar) {
            weakProgramsFragment.get()?.let {
                it.lastDuration = updateSeekBar.max
                it.lastPosition = updateSeekBar.progress
            }
        }
    }



    private fun connectWithPlayerService() {
        context?.let {
            // The last argument is the optional root hints bundle, passed as null. With no
            // context, no browser is built, and the later isInitialized checks stay false.
            mediaBrowserCompat = MediaBrowserCompat(
                it,
                ComponentName(it, IqraalyPlayerService::class.java),
                connectionCallback,
                null
            )
            mediaBrowserCompat.connect()
        }
    }


    /**
     * Can be called before any connection, because each step checks isInitialized; onViewCreated
     * calls it first to drop a browser left from an earlier view before creating a new one.
     */
    private fun disConnectFromPlayerService() {
        if (::mediaBrowserCompat.isInitialized) {
            if (mediaBrowserCompat.isConnected) {
                BusInstance.bus.unregister(receiver)
            }
            mediaBrowserCompat.disconnect()
        }
        if (::mediaControllerCompat.isInitialized) {
            // The same lazy callback instance registered in onConnected is removed here, so the
            // controller stops rebinding this list.
            mediaControllerCompat.unregisterCallback(mCallback)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_programs, container, false)
    }

    /**
     * Routes clicks and refreshes to this fragment; the search box is hidden on this screen.
     */
    private fun initViews(rootView: View) {
        rv = rootView.findViewById(R.id.rv)
        srl = rootView.findViewById(R.id.srl)
        noConnection = rootView.findViewById(R.id.empty)
        search = rootView.findViewById(R.id.search_box)
        search.visibility = View.GONE

        rootView.findViewById<ImageView>(R.id.top_menu_icon)
            .setOnClickListener(this)

        rootView.findViewById<ImageButton>(R.id.notifications)
            .setOnClickListener(this)

        srl.setOnRefreshListener(this)
        view!!.findViewById<ImageButton>(R.id.notifications).showView()

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.top_menu_icon -> {
                BusInstance.bus.post(ToggleMenu())
            }
            // Hands navigation to the host activity, then stops any animation running on the
            // button.
            R.id.notifications -> {
                activity?.let {
                    (it as MainActivity).addMessagesFragment()
                }
                v.animation?.cancel()

            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // The adapter must exist before getPrograms, which shows the footer through it.
        prepareRv()
        showLoading()
        getPrograms(false, startPage)
        // Disconnecting first means a fresh view never shares a browser or controller with a
        // previous one.
        disConnectFromPlayerService()
        connectWithPlayerService()

    }

    override fun onDestroy() {
        disConnectFromPlayerService()
        super.onDestroy()
    }
    /**
     * True only when the controller's current media id equals programId and the state is playing
     * or buffering. A missing id becomes an empty string and a missing state becomes
     * Int.MAX_VALUE, which matches no state constant, so either case yields false.
     */
    private fun isPlayingProgram(programId:String) : Boolean{
        return when {
            !::mediaControllerCompat.isInitialized -> false
            mediaControllerCompat.metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "" != programId -> false
            mediaControllerCompat.playbackState?.state ?: Int.MAX_VALUE== PlaybackStateCompat.STATE_PLAYING || mediaControllerCompat.playbackState?.state ?: Int.MAX_VALUE == PlaybackStateCompat.STATE_BUFFERING-> true
            else -> false
        }
    }

    /**
     * Like isPlayingProgram, but for whatever media is loaded; the play button uses it to choose
     * between pausing and switching programs.
     */
    private fun isPlaying() : Boolean{
        return when {
            !::mediaControllerCompat.isInitialized -> false
            mediaControllerCompat.playbackState?.state ?: Int.MAX_VALUE== PlaybackStateCompat.STATE_PLAYING || mediaControllerCompat.playbackState?.state ?: Int.MAX_VALUE == PlaybackStateCompat.STATE_BUFFERING-> true
            else -> false
        }
    }
    /**
     * Shows the footer, then runs the view model's operation asynchronously. The outer fold's left
     * side is an error raised while running it; the right side is itself an Either of an API
     * failure or an Option of Programs. Every branch hides the refresh spinner and the footer and
     * resets loading, so the scroll listener can fire again.
     */
    private fun getPrograms(force: Boolean, page: String) {
        getProgramAdapter()?.showFooter(true)
        activity?.let {
            when (it) {
                is MainActivity -> {
                    val operation = it.programsViewModel.getProgrammers(force = force, page = page)
                    operation.unsafeRunAsync {
                        it.fold({ error ->
                            hideLoading()
                            loading = false
                            getProgramAdapter()?.showFooter(false)
                            error.printStackTrace()
                        }, { result ->
                            result.fold(
                                { apiFailure ->
                                    hideLoading()
                                    loading = false
                                    apiFailure.printStackTrace()
                                    // Only connectivity and timeout failures show the
                                    // no-connection view; any other failure leaves a blank screen,
                                    // with both the list and that view hidden.
                                    if (apiFailure is NoConnectivityException || apiFailure is SocketTimeoutException) {
                                        getProgramAdapter()?.showFooter(false)
                                        hideList()
                                        showNoConnection()
                                    } else {
                                        getProgramAdapter()?.showFooter(false)
                                        hideList()
                                        hideNoConnection()
                                    }
                                },
                                { programs ->
                                    when (programs) {
                                        is None -> {
                                            hideNoConnection()
                                            hideLoading()
                                            loading = false
                                            hideList()
                                            getProgramAdapter()?.showFooter(false)
                                        }
                                        is Some -> {
                                            hideNoConnection()
                                            hideLoading()
                                            // A missing data or next field counts as no further
                                            // page.
                                            hasNext = programs.t.data?.next?.toBoolean() ?: false
                                            loading = false
                                            showList()
                                            getProgramAdapter()?.showFooter(false)
                                            // Appends rather than replaces, because updateAdapter
                                            // adds to the existing programs; this is why onRefresh
                                            // clears the adapter before fetching.
                                            updateRv(programs.t)
                                        }
                                    }
                                }
                            )
                        })
                    }


                }
                else -> {
                    logE(TAG, "Error host must be an instance of MainActivity")
                    hideLoading()
                    hideNoConnection()
                    getProgramAdapter()?.showFooter(false)
                    loading = false
                }
            }
        }
    }

    private fun showNoConnection() {
        noConnection.show()
    }

    private fun hideNoConnection() {
        noConnection.hide()
    }

    private fun showLoading() {
        srl.isRefreshing = true
    }

    private fun hideLoading() {
        srl.isRefreshing = false
    }

    /**
     * Compares against the loaded media id in any state, paused or stopped included. A controller
     * without metadata yields null, which never equals a program id.
     */
    private fun playerHasProgramId(id: String): Boolean {
        if (::mediaControllerCompat.isInitialized) {
            return mediaControllerCompat.metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == id
        }
        return false
    }

    /**
     * True only while the player is buffering and the loaded media is this program.
     */
    private fun isBuffering(id: String): Boolean {
        if (::mediaControllerCompat.isInitialized) {
            return mediaControllerCompat.playbackState?.state ?: Int.MAX_VALUE == PlaybackStateCompat.STATE_BUFFERING && playerHasProgramId(id)
        }
        return false
    }

    /**
     * Hides the list at once, then after 500 ms clears the adapter and fetches page one with force
     * set. The swipe layout shows its own spinner during the gesture, and getPrograms hides it on
     * completion.
     */
    override fun onRefresh() {
        hideList()
        Handler().postDelayed({
            getProgramAdapter()?.clearAdapter()
            getPrograms(true, startPage)
        }, 500)
    }

    private fun addEndlessScrollListener() {
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can trigger a page load.
                if (dy > 0) {
                    val visibleItemCount = (rv.layoutManager as LinearLayoutManager).childCount
                    val totalItemCount = (rv.layoutManager as LinearLayoutManager).itemCount
                    val pastVisibleItems =
                        (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    if (!loading && hasNext) {
                        // Fires once the last item, the footer, is on screen. For example, with 11
                        // items and 4 visible from position 7, 4 + 7 = 11 reaches totalItemCount.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            loading = true
                            (rv.adapter as ProgramsAdapter).showFooter(true)
                            getPrograms(false, getPageNumber(totalItemCount).toString())
                        }
                    }
                }
            }
        })
    }

    /**
     * Derives the next page from the item count, which includes the footer, assuming pages of 10.
     * For 11 items (10 programs): 10 / 10 = 1.0, ceil gives 1, plus 1 gives page 2. For 21 items:
     * 20 / 10 = 2, so page 3. For 15 items (14 programs): ceil(1.4) = 2, so page 3.
     */
    private fun getPageNumber(totalItemCount: Int): Int {
        val programCount = (totalItemCount - 1).toDouble()
        val pageSize = 10
        val raw = programCount / pageSize
        val ceil = ceil(raw)
        return ceil.toInt() + 1
    }

    private fun updateRv(programs: Programs) {
        // Responses with a non-success code add nothing, although getPrograms has already shown
        // the list.
        if (programs.code.isSuccess()) {
            val adapter = (rv.adapter as ProgramsAdapter)
            // A missing result adds an empty list.
            val p: MutableList<Program> = programs.data?.result?.toMutableList() ?: arrayListOf()
            adapter.updateAdapter(p)
        }
    }

    private fun prepareRv() {
        rv.setHasFixedSize(true)
        rv.adapter = ProgramsAdapter(mutableListOf())
        addEndlessScrollListener()
    }

    companion object {
        const val TAG = "ProgramsFragment"
        /**
         * Adapter view types; the footer row sits after the last program.
         */
        const val FOOTER_VIEW = 0
        const val MAIN_VIEW = 1
    }

    private fun getPlayingId(): String? {
        if (!::mediaControllerCompat.isInitialized) {
            return null
        }
        return mediaControllerCompat.metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
    }

    private fun getProgramAdapter(): ProgramsAdapter? {
        if (rv.adapter is ProgramsAdapter) {
            return rv.adapter as ProgramsAdapter
        }
        return null
    }

    private fun hideList() : ViewPropertyAnimator{
        return rv.hide()
    }

    private fun showList() : ViewPropertyAnimator{
        return rv.show()
    }

    /**
     * Acts only when both a controller and a host activity exist. It clears the cached position
     * and loads the cover bitmap asynchronously. Only inside that callback does it prepare the
     * service from the program id, with a bundle carrying the player type, the program and the
     * cover, and then start playback, so play always follows the prepare request.
     */
    private fun prepareThenPlay(program: Program) {
        if (::mediaControllerCompat.isInitialized) {
            activity?.let { host ->
                lastDuration = 0
                lastPosition = 0
                host.loadAsyncBitmap(program.image) {
                    val bundle = Bundle().apply {
                        putString("player_type_key", "player_type_program")
                        putParcelable("program_key", program)
                        putBitmap("cover", it)
                    }
                    mediaControllerCompat.transportControls.prepareFromMediaId(program.id, bundle)
                    mediaControllerCompat.transportControls.play()
                }
            }
        }
    }

    /**
     * Null when there is no controller or no playback state yet.
     */
    private fun getPlayerState(): Int? {
        if (!::mediaControllerCompat.isInitialized) {
            return null
        }
        return mediaControllerCompat.playbackState?.state
    }


    /**
     * Holds the programs plus one trailing footer row, whose visibility is toggled through the
     * holder kept from onCreateViewHolder.
     */
    inner class ProgramsAdapter(val programs: MutableList<Program>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Set the first time the footer row is created; until then showFooter does nothing.
         */
        private var footerViewHolder: FooterViewHolder? = null
        /**
         * Layout animation runs only while the program count is 11 or fewer, which covers a first
         * page of 10.
         */
        private val maxItemsCountToAnimate = 11

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                MAIN_VIEW -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_program, parent, false)
                    Holder(view)
                }
                FOOTER_VIEW -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.rv_footer, parent, false)
                    footerViewHolder = FooterViewHolder(view)
                    return footerViewHolder as FooterViewHolder
                }
                else -> throw IllegalStateException("Unknown view type")
            }
        }

        /**
         * The extra slot is the footer, so an empty list still has one row.
         */
        override fun getItemCount(): Int = programs.size + 1

        /**
         * The position equal to the program count is the slot just past the last program: the
         * footer.
         */
        override fun getItemViewType(position: Int): Int =
            if (programs.size == position) FOOTER_VIEW else MAIN_VIEW

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? Holder)?.let {
                val program = programs[holder.adapterPosition]
                holder.cover.loadAsyncImage(program.image, holder.progressImageView)
                holder.cover.contentDescription = program.title
                // With an author, the title is the formatted write_program string with the
                // author's name highlighted in orange; without one, the title is shown plain.
                program.author?.let { author ->
                    holder.title.text =
                        holder.itemView.context.getString(R.string.write_program, author, program.title)
                    holder.title.setTextToHighlight(author)
                    holder.title.setHighlightMode(HighlightMode.TEXT)
                    holder.title.setTextHighlightColor(R.color.color_app_orange_pumpkin)
                    holder.title.highlight()
                } ?: kotlin.run {
                    holder.title.text = program.title
                }

                // Without a narrator, the second line falls back to the description.
                program.narrator?.let { narrator ->
                    holder.subTitle.text = holder.itemView.context.getString(R.string.narrated_by, narrator)
                } ?: kotlin.run { holder.subTitle.text = program.description }

                if (::mediaControllerCompat.isInitialized) {
                    // Repeated on every bind, since a row may have been bound before the
                    // controller existed.
                    holder.seekBar.connect(mediaControllerCompat)
                }

                // Only the row whose program is playing or buffering shows the pause icon.
                if (isPlayingProgram(program.id)) {
                    holder.playPause.contentDescription = getString(R.string.pause_desc)
                    holder.playPause.setImageResource(R.drawable.pause_orange)
                    holder.seekBar.visibility = View.VISIBLE
                } else {
                    holder.playPause.contentDescription = getString(R.string.play)
                    holder.playPause.setImageResource(R.drawable.play)
                    holder.seekBar.visibility = View.INVISIBLE
                }
                // When something is playing, tapping another program's row replaces it from the
                // start, and tapping the same row pauses it. When nothing is playing, the loaded
                // program resumes (seeking to 0 first if it had stopped), while a different
                // program, or none loaded, is prepared fresh.
                holder.playPause.setOnClickListener {
                    if (::mediaControllerCompat.isInitialized) {
                        val controller = mediaControllerCompat
                        if (isPlaying()) {
                            if (!isPlayingProgram(program.id)) {
                                holder.seekBar.progress = 0
                                prepareThenPlay(program)
                            } else {
                                controller.transportControls.pause()
                            }
                        } else {
                            val currentPlayingId = getPlayingId()
                            currentPlayingId?.let { id ->
                                when {
                                    id != program.id -> {
                                        holder.seekBar.progress = 0
                                        prepareThenPlay(program)
                                    }
                                    else ->  {
                                        if (controller.playbackState?.state ?: Int.MAX_VALUE == PlaybackStateCompat.STATE_STOPPED) {
                                            controller.transportControls.seekTo(0)
                                        }
                                        controller.transportControls.play()
                                    }
                                }
                            } ?: kotlin.run {
                                holder.seekBar.progress = 0
                                prepareThenPlay(program) }
                        }
                    }
                }

                // Overrides the visibility set above: the loaded program's seek bar stays visible
                // even while paused, and only other rows hide theirs.
                if (playerHasProgramId(program.id)) {
                    holder.seekBar.visibility = View.VISIBLE
                } else {
                    holder.seekBar.visibility = View.INVISIBLE
                }
                if (isBuffering(program.id)) {
                    holder.loading.show()
                } else {
                    holder.loading.hide {}
                }
                // Takes the duration from the metadata, cast to Int; with no controller or no
                // metadata, the max is 100.
                val maxSeekBar = if (::mediaControllerCompat.isInitialized) {
                    mediaControllerCompat.metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)?.toInt() ?: 100
                } else {
                    100
                }
                holder.seekBar.max = maxSeekBar

                // Every row receives the cached position, though only the loaded program's row
                // keeps its bar visible.
                holder.seekBar.progress = lastPosition

                val playerState = getPlayerState()
                // Checked last, so a stopped player hides the bar on every row regardless of the
                // checks above.
                if (playerState == PlaybackStateCompat.STATE_STOPPED) {
                    holder.seekBar.visibility = View.INVISIBLE
                }

            }
        }

        /**
         * Appends the page and animates the layout only while the list holds at most 11 programs,
         * so later pages appear without animation; the footer is then hidden.
         */
        fun updateAdapter(programmers: MutableList<Program>) {
            programs.addAll(programmers)
            if (programs.size <= maxItemsCountToAnimate) {
                rv.startLayoutAnimation()
            }
            notifyDataSetChanged()
            showFooter(false)
        }

        inner class Holder(item: View) : RecyclerView.ViewHolder(item) {
            val playPause: ImageView = item.findViewById(R.id.playPause)
            val cover: ImageView = item.findViewById(R.id.cover)
            val title: EmphasisIqraalyTextView = item.findViewById(R.id.title)
            val subTitle: IqraalyTextView = item.findViewById(R.id.subTitle)
            val seekBar: MediaSeekBar = item.findViewById(R.id.seek)
            val loading: View = item.findViewById(R.id.loading)
            val progressImageView : ImageView? = item.findViewById(R.id.program_cover_loader_imageView)
        }

        fun showFooter(showFooter: Boolean) {
            this@ProgramsAdapter.footerViewHolder?.showFooter(showFooter)
        }

        /**
         * Used by onRefresh so that page one replaces, rather than extends, the current list.
         */
        fun clearAdapter() {
            this.programs.clear()
            notifyDataSetChanged()
        }

    }


}
