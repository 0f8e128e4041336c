/*
 * Shows the user's downloaded chapters in a swipe-to-refresh grid and lets them open or delete
 * each one. The list is loaded through DownloadedViewModel on the main dispatcher in three cases:
 * on resume, on a pull-to-refresh, and on a download-completed broadcast, which is only received
 * between onResume and onPause. Tapping a row opens the player at that chapter, except that a paid
 * chapter opens payment when the user is known to be unsubscribed. Deleting from the overflow menu
 * removes the row once the view model reports success and updates the analytics download state for
 * the book. Coroutine jobs started by a refresh are kept in a list and cancelled in onDestroy.
 */
package com.selrario.iqraaly.home.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import arrow.core.Eval
import arrow.core.None
import arrow.core.Some
import com.bumptech.glide.Glide
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.local.engine.AnalyticsEngine
import com.selrario.iqraaly.base.bright
import com.selrario.iqraaly.base.createListener
import com.selrario.iqraaly.base.dim
import com.selrario.iqraaly.base.hide
import com.selrario.iqraaly.base.show
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.GoToPayment
import com.selrario.iqraaly.bus.events.GoToPlayer
import com.selrario.iqraaly.customviews.IqraalyPopupMenu
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.firebase.ads.BackendAdsSpots
import com.selrario.iqraaly.home.download.viewModel.DownloadedViewModel
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.model.Chapter
import com.selrario.iqraaly.pref.UserPreference
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DownloadedFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * The pull gesture uses the same load path as resume and broadcasts.
     */
    override fun onRefresh() {
        getDownloads()
    }

    companion object {
        const val TAG = "DownloadedFragment"
    }

    private lateinit var rv: RecyclerView
    private lateinit var srl: SwipeRefreshLayout
    private lateinit var emptyView: LinearLayout
    private lateinit var viewModel: DownloadedViewModel

    /**
     * Computed by a blocking call on first read, then cached for the fragment's lifetime. It is
     * null if no activity is attached at that moment; null leaves rows neither dimmed nor
     * brightened and never routes a tap to payment.
     */
    private val isSubscribed: Boolean? by lazy {
        activity?.let { BillingManager.isSubscribedBlocking(it.application) }
    }

    val adsSpotsViewModel: BackendAdsSpots by lazy {
        ViewModelProviders.of(this)[BackendAdsSpots::class.java]
    }
    private val adsSpotsVM = Eval.later {
        adsSpotsViewModel
    }

    /**
     * The non-null assertion throws if this is first read while the fragment has no context. The
     * first read happens in onCreateView through prepareBanner, while a context is present.
     */
    val userPreference: UserPreference by lazy { UserPreference(context!!) }

    private val downloadIntentFilter = IntentFilter()
    private val downloadBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            this@DownloadedFragment.getDownloads()
        }
    }
    private val DOWNLOAD_ADS_TAG = "Downloads_Page"

    /**
     * The action is added at construction, so the filter is complete before onResume registers the
     * receiver.
     */
    init {
        downloadIntentFilter.addAction("com.selrario.iqraaly.download_completed")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so it exists before onCreateView and any getDownloads call use it.
        viewModel = ViewModelProviders.of(this).get(DownloadedViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // iniViews must run first, because the prepare steps read the lateinit rv and srl fields
        // it assigns.
        return inflater.inflate(R.layout.fragment_downloaded, container, false).also {
            iniViews(it)
            prepareViews()
            prepareRv()
            prepareBanner(it)
        }
    }

    // Looks up the banner spot for this page; no banner is shown.
    private fun prepareBanner(rootView: View) {
        userPreference.getAdmobSpots()?.let { spots ->
            if (spots.isNotEmpty()) {
                spots.find { spot ->
                    spot.spotName == DOWNLOAD_ADS_TAG
                }
            }
        }
    }

    private fun prepareViews() {
        srl.setOnRefreshListener(this)
    }

    private fun getDownloads() {
        // A swipe has already set the spinner. Resume and broadcast calls need it turned on here
        // so the user sees the reload.
        if (srl.isRefreshing.not())
            srl.isRefreshing = true

        // Runs on the main dispatcher so the result can touch views directly. Only these refresh
        // jobs are tracked for cancellation.
        jobs.add(GlobalScope.launch(Dispatchers.Main) {
            when (val resultList = viewModel.getDownloadedChapters()) {
                is None -> {
                    srl.isRefreshing = false
                }
                is Some -> {
                    // Some replaces the adapter contents with a mutable copy of the result. The
                    // cast depends on prepareRv having installed a DownloadedAdapter.
                    srl.isRefreshing = false
                    (rv.adapter as DownloadedAdapter).updateAdapter(resultList.t.toMutableList())
                }
            }
        })
    }

    private fun prepareRv() {
        // The span count comes from an integer resource, so it can differ by device configuration.
        rv.layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.span_count_download))
        // Starts empty; the first getDownloads call fills it.
        rv.adapter = DownloadedAdapter(mutableListOf())
        rv.setHasFixedSize(true)
    }

    private fun iniViews(rootView: View) {
        rv = rootView.findViewById(R.id.rv)
        emptyView = rootView.findViewById(R.id.empty_view)
        srl = rootView.findViewById(R.id.srl)
    }

    inner class DownloadedAdapter(private var chapters: MutableList<Chapter>) :
        RecyclerView.Adapter<DownloadedAdapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.downloaded_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return chapters.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Reads the holder's current adapter position rather than the bind-time position
            // argument.
            val chapter = chapters[holder.adapterPosition]

            holder.chapterTitle.text = chapter.title
            Glide.with(holder.itemView.context)
                .load(chapter.image)
                .also {
                    // The loading image is made visible before the request starts, and the
                    // listener built from it is attached to the same request.
                    holder.loadingView.visibility = View.VISIBLE
                    it.listener(holder.loadingView.createListener())
                }
                .into(holder.cover)

            holder.bookTitle.text = chapter.bookName

            holder.overFlow.setOnClickListener {
                createPopupMenu(
                    it,
                    holder,
                    chapter
                )
            }

            // A row is dimmed only when the user is known to be unsubscribed and the chapter has
            // isPaid "1". Every other known case is brightened. itemView and item are the same
            // view, because Holder passes item to the ViewHolder constructor.
            isSubscribed?.let {
                if (!it) {
                    if (chapter.isPaid == "1") {
                        holder.itemView.dim()
                    } else {
                        holder.item.bright()
                    }
                } else {
                    holder.item.bright()
                }
            }

            holder.holderItem.setOnClickListener { view ->
                activity?.let { activity ->
                    GlobalScope.launch {
                        // Paid chapters send unsubscribed users to payment instead of the player
                        if (chapter.isPaid == "1") {
                            // Only an explicit false blocks playback, so an unknown (null) status
                            // falls through to the player.
                            if (isSubscribed == false) {
                                launch(Dispatchers.Main) {
                                    BusInstance.bus.post(GoToPayment("downloads"))
                                }
                                return@launch
                            }
                        }

                        // blockingFirst waits on the coroutine's background dispatcher, not the
                        // main thread. The player receives the whole book plus the chapter id to
                        // skip to.
                        val bundle = Bundle().apply {
                            putParcelable(
                                "book",
                                BookManager.getManager(
                                    activity.application,
                                    SchedulerProvider.getInstance()
                                ).getBookWithChaptersLocally(chapter.bookId)
                                    .blockingFirst()
                            )
                            putString("skip_to_chapter", chapter.id)
                            putBoolean("reinit", true)
                        }

                        // The bus post is moved back to the main thread.
                        GlobalScope.launch(Dispatchers.Main) {
                            BusInstance.bus.post(GoToPlayer(bundle))
                        }
                    }
                }
            }
        }

        private fun deleteChapter(chapter: Chapter, holder: Holder) {
            // A Single's subscription ends with its one result, so nothing is kept to dispose.
            viewModel.deleteDownload(chapter.id)
                .subscribe { b, _ ->
                    if (b == true) {
                        // This is the chapter's position at the moment the delete completes, not at
                        // menu time. It is -1 when the chapter is no longer listed, and removeAt
                        // ignores that value.
                        removeAt(chapters.indexOf(chapter))

                        chapter.bookId?.let {
                            // A bookId that is not a decimal integer makes parseInt throw inside
                            // the subscribe callback.
                            AnalyticsEngine.updateBookStateAndItsChaptersStateDownloadState(Integer.parseInt(it))
                        }
                    }
                }
        }

        private fun createPopupMenu(anchor: View, holder: Holder, chapter: Chapter) {

            context?.run {
                getString(R.string.delete_book)
                val popupMenu = IqraalyPopupMenu(this, anchor)
                popupMenu.inflate(R.menu.downloaded_over_flow_menu)

                // Every menu item click reports itself as handled by returning true, even if its
                // id is not delete_download.
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.delete_download -> {
                            deleteChapter(chapter, holder)
                        }
                    }

                    true
                }

                popupMenu.show()
            }
        }

        /**
         * The old list is emptied before the reference is swapped. The empty view then follows the
         * size of the new list, for example shown when zero chapters arrive.
         */
        fun updateAdapter(chapters: MutableList<Chapter>) {
            this.chapters.clear()
            this.chapters = chapters
            notifyDataSetChanged()
            if (this.chapters.isNotEmpty()) {
                emptyView.hide()
            } else {
                emptyView.show()
            }
        }

        private fun removeAt(position: Int) {
            // Guards against the -1 that indexOf returns when the chapter is no longer in the
            // list.
            if (position < 0) {
                return
            }
            chapters.removeAt(position)
            // Notifies only the removed position, so the remaining rows shift without a full
            // rebind.
            notifyItemRemoved(position)
            if (chapters.isNotEmpty()) {
                emptyView.hide()
            } else {
                emptyView.show()
            }
        }

        inner class Holder(val item: View) : RecyclerView.ViewHolder(item) {
            val cover: ImageView = item.findViewById(R.id.cover)
            val play: IqraalyTextView = item.findViewById(R.id.play)
            val chapterTitle: IqraalyTextView = item.findViewById(R.id.chapter_title)
            val bookTitle: IqraalyTextView = item.findViewById(R.id.book_title)
            val holderItem: LinearLayout = item.findViewById(R.id.item)
            val overFlow: AppCompatImageView = item.findViewById(R.id.over_flow)
            /**
             * Looked up on first access instead of at holder construction.
             */
            val loadingView: ImageView by lazy { item.findViewById<ImageView>(R.id.downloaded_item_loading_imageView) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so broadcasts only trigger reloads while
        // the fragment is resumed. The reload after registering also picks up downloads that
        // finished while paused.
        activity?.registerReceiver(downloadBroadcastReceiver, downloadIntentFilter)
        getDownloads()
    }

    override fun onPause() {
        super.onPause()
        activity?.unregisterReceiver(downloadBroadcastReceiver)
    }


    /**
     * Holds only the jobs from getDownloads. Coroutines launched from row taps are not added and
     * so are not cancelled here.
     */
    private val jobs = mutableListOf<Job>()
    override fun onDestroy() {
        // Cancels each stored job; the list itself is not cleared.
        jobs.forEach { job ->
            job.cancel()
        }
        super.onDestroy()
    }
}
