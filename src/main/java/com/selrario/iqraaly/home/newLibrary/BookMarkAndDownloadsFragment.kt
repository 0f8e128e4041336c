package com.selrario.iqraaly.home.newLibrary

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.instances.option.monad.monad

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.local.engine.AnalyticsEngine
import com.selrario.iqraaly.base.bright
import com.selrario.iqraaly.base.createListener
import com.selrario.iqraaly.base.dim
import com.selrario.iqraaly.base.hide
import com.selrario.iqraaly.base.isNotNullOrEmpty
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.base.show
import com.selrario.iqraaly.base.toast
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.GoToPayment
import com.selrario.iqraaly.bus.events.GoToPlayer
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.customviews.IqraalyPopupMenu
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.extensions.toArabicNumber
import com.selrario.iqraaly.home.newLibrary.viewModel.BookListViewModel
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.managers.download.DownloadInfo
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.Chapter
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows either the user's bookmarked chapters (paged from the view model) or the downloaded
 * chapters (loaded in one call), depending on the type argument. Results arrive through view-model
 * LiveData observers, which feed the inner adapter. A broadcast receiver, pull-to-refresh and
 * endless scrolling each reset or advance the page and call checkType again.
 */
class BookMarkAndDownloadsFragment : Fragment() {

    /**
     * Scoped to this fragment, so the view model and its LiveData survive configuration changes
     * but not the fragment itself.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(BookListViewModel::class.java) }
    /**
     * Holds the subscription of the most recent download deletion; the subscription's own callback
     * disposes it.
     */
    private var deleteDownloadDisposable: Option<Disposable> = None
    /**
     * Set before a reload so the next updateAdapter call empties the accumulated list before
     * appending; updateAdapter then clears the flag.
     */
    private var forceRefresh = false
    lateinit var listRecycler: RecyclerView
    private lateinit var emptyView: LinearLayout
    private lateinit var srl: SwipeRefreshLayout
    private lateinit var topTitle: IqraalyTextView
    /**
     * Read from the arguments in onAttach. Only "bookmarks" and "downloads" load anything.
     * prepareRv requires it to be non-null, and getInstance always sets it.
     */
    private var type: String? = ""
    private var listTitle: String? = ""
    private lateinit var emptyMessage: IqraalyTextView
    /**
     * Set by the chapterList observer when the second value of the pair is "1"; it gates requests
     * for further bookmark pages.
     */
    private var hasNext: Boolean? = (false)
    /**
     * One-based bookmark page number, reset to 1 by every full reload.
     */
    private var pageCount: Int = 1
    /**
     * Starts true so scrolling cannot request a page before the first result arrives. It becomes
     * false on each chapterList emission and true again when a next page is requested.
     */
    private var loading = true
    /**
     * Evaluated on first access and cached afterwards. It stays null if the fragment had no
     * activity at that moment, and callers treat null as "not known to be unsubscribed".
     */
    private val isSubscribed: Boolean? by lazy {
        activity?.let { BillingManager.isSubscribedBlocking(it.application) }
    }


    // Reloads the list once a download completes
    private val downloadBroadcastReceiver = object : BroadcastReceiver() {
        // Same reset as reloadScreenData: back to page 1, with the accumulated list cleared when
        // the result arrives.
        override fun onReceive(context: Context?, intent: Intent?) {
            pageCount = 1
            forceRefresh = true
            checkType()
        }
    }

    companion object {
        const val TYPE = "type"
        const val TAG = "BookMarkAndDownloadsFragment"
        /**
         * Stores the type in the arguments so it is restored with the fragment and read back in
         * onAttach.
         */
        fun getInstance(type: String): Fragment {
            val fragment = BookMarkAndDownloadsFragment()
            val bundle = Bundle()
            bundle.putString(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        type = arguments?.getString(TYPE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_downloaded, container, false)
    }


    /**
     * Views must be bound before the adapter and listeners use them. The observers are registered
     * before checkType so the first result is delivered to an existing adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iniViews(view)
        prepareRv()
        observeChapterList()
        observeDownloadingInfo()
        checkType()
        addOnRefreshListener()
        addEndlessScrollListener()
    }

    /**
     * The receiver is registered only between onResume and onPause, so completed downloads refresh
     * the list only while the screen is visible. On API 33 and above it is registered as not
     * exported.
     */
    private val downloadIntentFilter = IntentFilter().apply {
        addAction("com.selrario.iqraaly.download_completed")
    }

    override fun onResume() {
        super.onResume()
        activity?.apply {
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(downloadBroadcastReceiver, downloadIntentFilter, Context.RECEIVER_NOT_EXPORTED)
            else registerReceiver(downloadBroadcastReceiver, downloadIntentFilter)
        }
    }

    override fun onPause() {
        super.onPause()
        activity?.unregisterReceiver(downloadBroadcastReceiver)
    }

    /**
     * Shows the refresh spinner, sets the title and asks the view model for data. The spinner is
     * hidden, and the list filled, only when chapterList emits.
     */
    private fun checkType() {
        showLoading()
        if (type == "bookmarks") {
            listTitle = context?.getString(R.string.bookmarks)
            topTitle.text = listTitle
            callBookmarkApi(pageCount)
        } else if (type == "downloads") {
            listTitle = context?.getString(R.string.downloaded_books)
            topTitle.text = listTitle
            viewModel.getDownloadChapters()
        }
    }

    private fun callBookmarkApi(page: Int) {
        viewModel.getBookmarks(page)
    }

    private fun prepareRv() {
        listRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ListAdapter(mutableListOf(), mutableListOf(), type!!)
            setHasFixedSize(true)
        }
    }

    /**
     * Pages bookmarks on downward scrolls only. For example, with 5 visible children, first
     * visible position 15 and 20 items, 5 + 15 >= 20, so page pageCount + 1 is requested. Setting
     * loading to true blocks repeat requests until the observer clears it.
     */
    private fun addEndlessScrollListener() {
        listRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    if (type == "bookmarks") {
                        val linearLayoutManager =
                            listRecycler.layoutManager as LinearLayoutManager
                        val visibleItemCount: Int = linearLayoutManager.childCount
                        val totalItemCount: Int = linearLayoutManager.itemCount
                        val pastVisibleItems: Int =
                            linearLayoutManager.findFirstVisibleItemPosition()
                        if (!loading && hasNext!!) {
                            if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                                loading = true
                                showLoading()
                                pageCount++
                                callBookmarkApi(pageCount)
                            }
                        }
                    }

                }
            }
        })
    }

    private fun addOnRefreshListener() {
        srl.setOnRefreshListener {
            reloadScreenData()
        }
    }

    /**
     * Shared by pull-to-refresh and the liveNotify observer.
     */
    private fun reloadScreenData() {
        pageCount = 1
        forceRefresh = true
        checkType()
    }

    /**
     * After the first updateAdapter call, chapters points at mandatoryList, so successive pages
     * accumulate. Likewise downloadingInfo points at mandatoryInfo after updateDownloading. This
     * type parameter shadows the fragment's own type field inside the adapter.
     */
    inner class ListAdapter(
        private var chapters: MutableList<Chapter>?,
        var downloadingInfo: MutableList<DownloadInfo>?,
        val type: String
    ) :
        RecyclerView.Adapter<ListAdapter.Holder>() {

        /**
         * Holds every page received since the last forced refresh; only clearList empties it.
         */
        var mandatoryList: MutableList<Chapter>? = mutableListOf()
        var mandatoryInfo: MutableList<DownloadInfo>? = mutableListOf()

        override fun getItemCount(): Int = if (chapters.isNotNullOrEmpty()) chapters!!.size else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.item_favorite,
                parent, false
            )
            return Holder(v)
        }

        /**
         * Holders are recycled and setDownloading disables the item and its overflow button, so
         * initViewItem re-enables both before anything else. The loading image is shown until the
         * Glide listener reports on the cover load.
         */
        override fun onBindViewHolder(holder: Holder, pos: Int): Unit = with(holder) {
            initViewItem(holder)
            val chapter = chapters?.get(pos)
            val builder: RequestBuilder<Drawable> =
                Glide.with(holder.itemView.context).load(chapter?.image)
            holder.loadingView.visibility = View.VISIBLE
            builder.listener(holder.loadingView.createListener())
                .into(cover)
            if (type == "bookmarks") {
                chapterTitle.text = context?.getString(
                    R.string.bookmark_title,
                    chapter?.title,
                    chapter?.bookmarksCount
                )
                chapterTitle.contentDescription =
                    context?.getString(
                        R.string.bookmark_title,
                        chapter?.title,
                        chapter?.bookmarksCount
                    )

                bookTitle.text = chapter?.bookName
                bookTitle.contentDescription = chapter?.bookName
                holder.holderItem.setOnClickListener {
                    if (chapter != null) {
                        playBookmarkCahpter(chapter)
                    }
                }
                // For example, 42.7 is truncated to 42, converted to Arabic digits and followed by
                // the Arabic percent sign.
                val percenrage = chapter?.progressBar?.percentage
                // A missing value or an exact 0.0 hides the progress views. Any other value shows
                // them.
                if (percenrage == null || percenrage == 0.0) {
                    holder.progress.visibility = View.GONE
                    holder.progressNumber.visibility = View.GONE
                } else {
                    holder.progress.visibility = View.VISIBLE
                    holder.progressNumber.visibility = View.VISIBLE
                }
                // Ring progress counts episodes: with 10 total and 3 played the indicator shows 3
                // of 10. Missing values become 0.
                holder.progress.max = (chapter?.progressBar?.totalEpisodes ?: 0)
                holder.progress.progress = (chapter?.progressBar?.playedEpisodes ?: 0)
                val s: String? =
                    percenrage?.toInt()?.toArabicNumber()
                holder.progressNumber.text = "$s٪"
                holder.overFlow.setOnClickListener {
                    if (chapter != null) {
                        createPopupMenu(holder.overFlow, holder, chapter)
                    }
                }

            } else if (type == "downloads")
                setDownloading(holder, chapter)

            // item and itemView are the same view. Paid chapters ("1") are dimmed only when the
            // user is known to be unsubscribed. When isSubscribed is null, neither dim nor bright
            // is applied, and the recycled view keeps its previous state.
            isSubscribed?.let { subscribed ->
                if (subscribed.not() && chapter?.isPaid() == "1")
                    holder.itemView.dim()
                else
                    holder.item.bright()
            }
        }


        /**
         * Returning true consumes every menu click, including ids other than the two handled here.
         */
        private fun createPopupMenu(anchorView: View, holder: Holder, chapter: Chapter) {
            context?.let { ctx ->
                val popup =
                    IqraalyPopupMenu(ctx, anchorView)
                popup.inflate(R.menu.favorite_list_options)
                popup.setOnMenuItemClickListener { item: MenuItem ->
                    when (item.itemId) {
                        R.id.delete_item -> {
                            // A bookmark's delete removes the bookmark; a download's, the file
                            if (type == "bookmarks") viewModel.getBookMarkListByEpisodeId(chapter.id)
                            else deleteChapter(chapter, holder)
                            // Runs straight after the delete is requested, before the asynchronous
                            // result; the list changes again when the view model or the delete
                            // subscription responds.
                            notifyDataSetChanged()
                        }
                        R.id.cancel_delete_item -> popup.dismiss()
                    }
                    true
                }
                popup.show()
            }
        }

        /**
         * Finds the in-progress download whose episodeId, as a string, equals the chapter id. A
         * chapter still downloading shows the downloading frame with the item and overflow
         * disabled, and takes its book name from the download info. A finished one gets play and
         * menu listeners.
         */
        fun setDownloading(holder: Holder, chapter: Chapter?) = with(holder) {
            chapterTitle.text = chapter?.title
            bookTitle.text = chapter?.bookName
            chapterTitle.contentDescription = chapter?.title
            bookTitle.contentDescription = chapter?.bookName
            val info = downloadingInfo?.firstOrNull { item ->
                item.episodeId.toString() == chapter?.id
            }
            if (info != null) {
                showFramDownloading(this)
                holder.item.isEnabled = false
                holder.overFlow.isEnabled = false
                holder.bookTitle.text = info.chapter.bookName
            } else {
                hideFramDownloading(this)
                holderItem.setOnClickListener {
                    playDownloadedChapter(chapter)
                }
                overFlow.setOnClickListener { chapter?.let { createPopupMenu(overFlow, holder, it) } }
            }
        }

        private fun initViewItem(holder: Holder) = with(holder) {
            item.isEnabled = true
            overFlow.isEnabled = true
        }

        /**
         * Replaces rather than appends: the shared list is cleared, refilled from the new values
         * and installed as downloadingInfo. A null argument leaves no download in progress.
         */
        fun updateDownloading(downloadListInfo: List<DownloadInfo>?) {
            mandatoryInfo?.clear()
            downloadListInfo?.let { mandatoryInfo?.addAll(it) }
            mandatoryInfo?.let {
                downloadingInfo = it
            }
            notifyDataSetChanged()
        }

        /**
         * Goes to the player for free chapters, for subscribers and when the subscription is
         * unknown; only a known unsubscribed user on a paid chapter is sent to payment. The
         * binding unwraps two Option layers, so either being empty gives None and an error
         * message, and a Left result is dropped without feedback.
         */
        private fun playBookmarkCahpter(chapter: Chapter) {
            GlobalScope.launch(Dispatchers.Main) {
                val mainActivity = activity as MainActivity
                val id = chapter.id
                val subscribed =
                    if (chapter.isPaid() == "1") isSubscribed
                    else null
                if (chapter.isPaid() != "1" || subscribed == null || subscribed)
                    mainActivity.mainViewModel.getBookWithChaptersByChapterId(id)
                        .unsafeRunAsync { res ->
                            if (res is Either.Right) {
                                val result = res.b
                                val book = Option.monad().binding {
                                    val option = result.toOption().bind()
                                    option.bind()
                                } as Option<Book>
                                when (book) {
                                    None -> {
                                        notify(getString(R.string.unknown_error), R.color.red)
                                    }
                                    is Some -> {
                                        val bundle = Bundle().apply {
                                            putParcelable("book", book.t)
                                            putString("skip_to_chapter", chapter.id)
                                        }
                                        mainActivity.eventReceiver.goToPlayer(GoToPlayer(bundle))
                                    }
                                }
                            }
                        }
                else
                    handelSubscribedBookClicked()
            }
        }

        /**
         * Removes by index without a bounds check and does not update the empty view, unlike
         * removeAt.
         */
        fun deleteBookMark(i: Int) {
            chapters?.removeAt(i)
            notifyItemRemoved(i)
        }

        /**
         * GlobalScope.launch without a dispatcher runs on Dispatchers.Default, so blockingFirst on
         * the local book query stays off the main thread. Posting GoToPlayer then switches to
         * Main. "reinit" is set only on this downloaded path.
         */
        private fun playDownloadedChapter(chapter: Chapter?) {
            activity?.let { act ->
                GlobalScope.launch {
                    if (chapter?.isPaid() == "1") {
                        val isSubscribed = isSubscribed
                        if (isSubscribed != null && !isSubscribed) {
                            handelSubscribedBookClicked()
                            return@launch
                        }
                    }

                    val bundle = Bundle()
                    BookManager.getManager(act.application, SchedulerProvider.getInstance()).run {
                        bundle.putParcelable(
                            "book",
                            this.getBookWithChaptersLocally(chapter?.bookId).blockingFirst()
                        )
                        bundle.putString("skip_to_chapter", chapter?.id)
                        bundle.putBoolean("reinit", true)

                        GlobalScope.launch(Dispatchers.Main) {
                            BusInstance.bus.post(GoToPlayer(bundle))
                        }
                    }
                }
            }
        }

        /**
         * Posts on Main because the callers run in background or GlobalScope coroutines.
         */
        private suspend fun handelSubscribedBookClicked() {
            withContext(Dispatchers.Main) {
                BusInstance.bus.post(GoToPayment("My_Library"))
            }
        }

        /**
         * On success, removes the row at the holder's current position and updates the book's
         * download state in analytics. The disposable is disposed after either outcome, and an
         * error is otherwise ignored.
         */
        private fun deleteChapter(chapter: Chapter, holder: Holder) {
            deleteDownloadDisposable = Option.just(
                viewModel.deleteDownload(chapter.id).subscribe { successful, error ->
                    if (successful == true) {

                        // adapterPosition is -1 if the holder is no longer bound; removeAt then
                        // returns without changes.
                        removeAt(holder.adapterPosition)

                        chapter.bookId?.let { bookId ->
                            AnalyticsEngine.updateBookStateAndItsChaptersStateDownloadState(bookId.toInt())
                        }
                    }
                    deleteDownloadDisposable.map { it.dispose() }
                }
            )
        }

        /**
         * Appends one page to the accumulated list. For example, page 1 with 10 items and page 2
         * with 10 show 20; a refresh then clears them first and shows only the new 10. The empty
         * view depends on the accumulated list, not on this page.
         */
        fun updateAdapter(chaptersList: MutableList<Chapter>?) {
            if (forceRefresh) {
                clearList()
                forceRefresh = false
            }

            chaptersList?.let { mandatoryList?.addAll(it) }
            mandatoryList?.let { chapters = it }
            notifyDataSetChanged()
            if (mandatoryList.isNotNullOrEmpty()) {
                hideEmptyView()
            } else {
                showEmptyView()
            }
        }


        fun clearList() {
            mandatoryList?.clear()
        }

        /**
         * Unlike showEmptyView, this leaves the recycler visible when the last row is removed.
         */
        private fun removeAt(position: Int) {
            if (position < 0)
                return
            chapters?.removeAt(position)
            notifyItemRemoved(position)
            if (chapters.isNotNullOrEmpty()) {
                emptyView.hide()
            } else {
                val typeface = Typeface.createFromAsset(
                    context!!.assets,
                    "Cairo-Regular.ttf"
                )
                emptyMessage.typeface = typeface
                emptyMessage.text = context!!.getString(R.string.empty_list_message, listTitle)
                emptyView.show()
            }
        }

        private fun hideEmptyView() {
            emptyView.hide()
            listRecycler.visibility = View.VISIBLE
        }

        /**
         * The message includes the current list title, so listTitle must be set by checkType
         * before any result arrives.
         */
        private fun showEmptyView() {
            emptyMessage.text = context!!.getString(R.string.empty_list_message, listTitle)
            val typeface = Typeface.createFromAsset(
                context!!.assets,
                "Cairo-Regular.ttf"
            )
            emptyMessage.typeface = typeface
            emptyView.show()
            listRecycler.visibility = View.GONE
        }

        private fun showFramDownloading(holder: Holder) = with(holder) {
            this.framDownloading.visibility = View.VISIBLE
        }

        private fun hideFramDownloading(holder: Holder) = with(holder) {
            this.framDownloading.visibility = View.GONE
        }

        /**
         * item is passed as itemView, so both names refer to the same root view. loadingView is
         * looked up only when first used.
         */
        inner class Holder(val item: View) : RecyclerView.ViewHolder(item) {
            val cover: ImageView = item.findViewById(R.id.cover)
            val chapterTitle: IqraalyTextView = item.findViewById(R.id.chapter_title)
            val bookTitle: IqraalyTextView = item.findViewById(R.id.book_title)
            val framDownloading: FrameLayout = item.findViewById(R.id.downloading_frame)
            val holderItem: ConstraintLayout = item.findViewById(R.id.item)
            val overFlow: AppCompatImageView = item.findViewById(R.id.over_flow)
            var progress: CircularProgressIndicator = item.findViewById(R.id.progress)
            var progressNumber: IqraalyTextView = item.findViewById(R.id.progress_number)
            val loadingView by lazy {
                itemView.findViewById<ImageView>(R.id.downloaded_item_loading_imageView)
            }
        }
    }

    /**
     * The menu icon only posts ToggleMenu on the bus; whatever receives that event opens the menu.
     */
    private fun iniViews(rootView: View) {
        listRecycler = rootView.findViewById(R.id.rv)
        emptyView = rootView.findViewById(R.id.empty_view)
        srl = rootView.findViewById(R.id.srl)
        topTitle = rootView.findViewById(R.id.top_title)
        emptyMessage = rootView.findViewById(R.id.empty_list_message)
        rootView.findViewById<ImageView>(R.id.top_menu_icon).setOnClickListener {
            BusInstance.bus.post(ToggleMenu())
        }

    }


    /**
     * chapterList emits a pair of the chapter list and a "has next page" flag. A null emission
     * sets hasNext to false and appends nothing, so the screen shows whatever was accumulated.
     */
    private fun observeChapterList() {
        viewModel.chapterList.observe(viewLifecycleOwner, Observer {
            hideLoading()
            loading = false
            hasNext = it?.second == "1"

            (listRecycler.adapter as ListAdapter).updateAdapter(it?.first?.toMutableList())
        })
        // Emits a string resource id with a second toast argument; after the toast, the whole
        // screen reloads from page 1.
        viewModel.liveNotify.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                val (first, second) = it
                toast(
                    getString(first), second
                )
                reloadScreenData()
            }
        })
    }

    /**
     * Change animations are disabled because download progress rebinds every row through
     * notifyDataSetChanged, which would otherwise animate on each update.
     */
    private fun observeDownloadingInfo() {
        viewModel.downloaingInfo.observe(viewLifecycleOwner, Observer {
            (listRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            (listRecycler.adapter as? ListAdapter)?.updateDownloading(it)
        })
    }

    /**
     * The pull-to-refresh spinner also serves as the loading indicator for paging and reloads.
     */
    private fun hideLoading() {
        srl.isRefreshing = false
    }

    private fun showLoading() {
        srl.isRefreshing = true
    }
}
