/*
 * Shows one book's downloaded and pending chapters and lets the user download the whole book,
 * cancel or delete chapter downloads, and play a downloaded chapter. onViewCreated loads the book
 * from the database through the view model. Its callback sets up the full-download button, shows
 * the remaining size, builds chapterMap and requests the chapter list, which comes back through
 * chapterLiveData into the adapter. The list is requested again on three signals: the system
 * download-complete broadcast (registered in onResume, removed in onPause),
 * DownloadSuccessReceiver, and the helper's Finish state. The fields book and chapterMap are
 * shared by these paths, and a chapter-list request made before the database callback passes an
 * empty chapterMap.
 */
package com.selrario.iqraaly.home.newLibrary.downloadedChapters

import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.databinding.FragmentDownloadedChaptersBinding
import com.selrario.iqraaly.extensions.DownloadSuccessReceiver
import com.selrario.iqraaly.extensions.app
import com.selrario.iqraaly.extensions.gone
import com.selrario.iqraaly.extensions.hideView
import com.selrario.iqraaly.extensions.showView
import com.selrario.iqraaly.extensions.toArabicNumber
import com.selrario.iqraaly.home.newLibrary.AboutBookData
import com.selrario.iqraaly.home.newLibrary.AboutBookError
import com.selrario.iqraaly.home.newLibrary.AboutBookLoading
import com.selrario.iqraaly.home.newLibrary.AboutBookState
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.ChapterManager
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.managers.download.IqraalyDownloadManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.BookApiData
import com.selrario.iqraaly.model.Chapter
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.GoToPayment
import com.selrario.iqraaly.bus.events.GoToPlayer
import com.selrario.iqraaly.player.about.DownloadFullBookHelper
import com.selrario.iqraaly.player.about.createNoAvailableStorageDialog
import com.selrario.iqraaly.player.about.filterBending
import com.selrario.iqraaly.player.about.getRemainingSizeInBytes
import com.selrario.iqraaly.player.about.getRequestIdForChapterId
import com.selrario.iqraaly.player.about.isAvailableStorageToDownlaod
import com.selrario.iqraaly.player.about.toMegaBytes
import com.selrario.iqraaly.utility.Util
import com.selrario.iqraaly.utility.schedulers.BaseSchedulerProvider
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class DownloadedChaptersFragment : Fragment(), DownloadedChaptersItemCallBacks, PendingChaptersItemCallBacks {
    private lateinit var binding: FragmentDownloadedChaptersBinding
    private var book: Book? = null
    private val args by lazy { arguments }
    /**
     * Null when the argument is missing; getBookFromDB then queries with an empty id.
     */
    private val bookId: String? by lazy { args?.get("extra_downloaded_book") as String? }
    private val topBar by lazy { binding.downloadedChapterAppBar }
    private val viewModel by lazy { ViewModelProvider(this).get(DownloadedChaptersViewModel::class.java) }
    private val chapterManager: ChapterManager by lazy { ChapterManager.getChapterManager(app(), SchedulerProvider.getInstance() as BaseSchedulerProvider) }
    /**
     * Computed once, on first access, by a blocking call. It is false when no activity is
     * attached. The adapter reads it when it is created, so a later change in subscription shows
     * only after the fragment is recreated.
     */
    internal val isSubscribed by lazy { activity?.let { BillingManager.isSubscribedBlocking(context = it.application) } ?: false }
    private val adapter: DownloadedChaptersAdapter by lazy { DownloadedChaptersAdapter(isSubscribed, this, this) }
    /**
     * Null if there is no context on first access. Because it reads viewLifecycleOwner, first
     * access must come after the view exists; onViewCreated is the first place it is used.
     */
    private val downloadFullBookHelper by lazy { context?.let { DownloadFullBookHelper(it, viewLifecycleOwner) } }
    private val bookManager: BookManager by lazy { BookManager.getManager(app(), SchedulerProvider.getInstance() as BaseSchedulerProvider) }
    private val downloadManager by lazy {
        context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
    }

    private val downloadIntentFilterCompleted =
        IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)

    /**
     * Requests the list again for every download-complete broadcast, whichever download finished.
     */
    private val downloadBroadcastReceiverCompleted = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            getChapterList()
        }
    }

    /**
     * Empty until the database callback in getBookFromDB replaces it; each ChapterListParams takes
     * whatever value it holds at that moment.
     */
    private var chapterMap = mapOf<String, Chapter>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDownloadedChaptersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        drawTopBar()
        binding.downloadedChaptersRecyclerView.adapter = adapter
        viewModel.stateLiveData.observe(viewLifecycleOwner) { drawAboutBookStates(it) }
        context?.let {
            DownloadSuccessReceiver(
                viewLifecycleOwner,
                it
            ) { _ ->
                getChapterList()
                // Hides the full-download button when the adapter holds as many items as the book
                // has chapters, e.g. 10 chapters and 10 items gives GONE. With no book loaded,
                // null never equals the count, so the button stays visible.
                val isBookDownloaded = book?.chapterList?.size == adapter.itemCount
                binding.downloadFullBookButton.visibility = if (isBookDownloaded) View.GONE else View.VISIBLE
            }
        }
        getBookFromDB()
        viewModel.chapterLiveData.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty())
                binding.emptyView.showView()
            else
                binding.emptyView.hideView()
            adapter.submitList(it)
        }
        // Only the Finish state triggers a refresh; other states are ignored.
        downloadFullBookHelper?.states?.observe(viewLifecycleOwner) { downloadState ->
            when (downloadState) {
                is Finish -> getChapterList()
            }
        }
    }

    /**
     * Each emission of the download-state flow resubmits the book's full chapter list. Collection
     * runs in GlobalScope, so it is not cancelled with the view.
     */
    private fun getDownloadStateFlow() {
        GlobalScope.launch(Dispatchers.Main) {
            viewModel.getDownloadState().collectLatest {
                updateAdapterList()
            }
        }
    }

    private fun getBookFromDB() {
        onAboutBookLoading()
        // Shows the loading state first; the callback receives the locally stored book with its
        // chapters.
        viewModel.getBookWithChapters(bookManager, bookId ?: "", Util.isInternetConnected(requireContext())) { b ->
            binding.downloadFullBookButton.setOnClickListener {
                // Checks free storage against the whole book's size; when space is short, a dialog
                // appears and nothing is queued.
                val isEnable = context?.isAvailableStorageToDownlaod(b.sizeInBytes)
                if (!isEnable!!) {
                    context?.createNoAvailableStorageDialog()
                    return@setOnClickListener
                }
                // Each chapter id must parse as an Int before it is queued.
                b.chapterList?.forEach { chapter ->
                    IqraalyDownloadManager(app()).download(chapter.id.toInt(), b.name)
                }
                // Starts watching download state only when filterBending returns an empty result
                // after the chapters are queued.
                if (filterBending(downloadManager!!).isEmpty())
                    getDownloadStateFlow()
            }
            drawDownloadButton(b)
            chapterMap = viewModel.createChaptersMap(b)
            getChapterList()
            // The book is assigned after the list request, so updateAdapterList called before this
            // point submits no list.
            book = b
        }
    }

    private fun drawTopBar() {
        topBar.topMenuIcon.visibility = View.GONE
        topBar.share.showView<ImageView>().setImageResource(R.drawable.arrow_1_orange)
        topBar.root.findViewById<TextView>(R.id.share_label).setText(R.string.label_back)
        topBar.share.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        topBar.topTitle.text = "الفصول المحملة"
    }

    private fun drawAboutBookStates(state: AboutBookState) {
        when (state) {
            is AboutBookError -> onAboutBookError()
            is AboutBookData -> onAboutBookData(state.bookData)
            is AboutBookLoading -> onAboutBookLoading()
        }
    }

    private fun onAboutBookLoading() {
        binding.remainingSizeTextView.hideView()
        binding.remainingSizeProgressBar.visibility = View.VISIBLE
        binding.downloadFullBookButton.isEnabled = false
    }

    private fun onAboutBookError() {
        // In the error state the button is rewired to retry loading the book details instead of
        // starting downloads.
        binding.remainingSizeTextView.showView<IqraalyTextView>().text = "- ميجابايت"
        binding.remainingSizeProgressBar.visibility = View.GONE
        binding.downloadFullBookButton.setOnClickListener {
            val loadingView = binding.emptyView
            loadingView.gone()
            context?.let { viewModel.getAboutBook(Util.isInternetConnected(it), bookId) }
        }

    }

    /**
     * Submits every chapter of the book, not the downloaded subset that the view model publishes.
     */
    internal fun updateAdapterList() {
        view?.findViewById<LinearLayout>(R.id.empty_view)?.gone()
        adapter.submitList(book?.chapterList)
    }

    private fun onAboutBookData(data: BookApiData?) {

        // Hands the full-book download to the helper along with the subscription flag and TAG;
        // does nothing if there is no book data.
        binding.downloadFullBookButton.setOnClickListener {
            data?.book?.let { book -> downloadFullBookHelper?.invoke(book, isSubscribed, TAG) }
        }
        drawDownloadButton(data?.book)
        // Saves the fetched book locally so later database reads find it.
        data?.book?.let { book ->
            viewModel.saveBookToDb(bookManager, book)
        }
        book = data?.book
    }

    /**
     * Runs in the view model's job, so cancelling that job stops pending redraws. The remaining
     * size is computed on IO and joined before the UI is touched on Main. Zero remaining, e.g. all
     * chapters on disk, hides the button; any positive size keeps it visible and shows the size in
     * megabytes written in Arabic numerals. A null book leaves size null, so the button shows and
     * the text reads zero.
     */
    private fun drawDownloadButton(book: Book?) = CoroutineScope(viewModel.job + Dispatchers.Main).launch {
        var size: Long? = 0L
        // This scope is not a child of the view model's job; cancelling the outer coroutine ends
        // the wait but not this computation.
        CoroutineScope(Dispatchers.IO).launch {
            size = book?.getRemainingSizeInBytes()
        }.join()

        binding.downloadFullBookButton.visibility = if (size?.let { it <= 0L } == true) View.GONE else View.VISIBLE
        view?.findViewById<ProgressBar>(R.id.remainingSizeProgressBar)?.visibility = View.GONE
        binding.remainingSizeTextView.showView<IqraalyTextView>().text = "${(size ?: 0L).toMegaBytes().toArabicNumber()} ميجابايت "
        binding.downloadFullBookButton.isEnabled = true
    }

    /**
     * Sends the current map, book id and managers to the view model; the result arrives through
     * chapterLiveData.
     */
    private fun getChapterList() = viewModel.getChapterList(
        ChapterListParams(
            chapterMap,
            bookId,
            chapterManager,
            downloadManager
        )
    )


    /**
     * Gives the view model the same list parameters as getChapterList, together with the app's
     * external files directory, which is null when there is no context.
     */
    override fun onDeleteClicked(id: String) {
        val params = ChapterListParams(
            chapterMap,
            bookId,
            chapterManager,
            downloadManager
        )
        viewModel.deleteDownload(
            id,
            context?.applicationContext?.getExternalFilesDir(null),
            chapterManager,
            params
        )
    }

    override fun onDownloadedItemClicked(item: Chapter) {
        playDownloadedChapter(item)
    }

    /**
     * Finds the download request for the chapter id (trimmed and parsed as Int, so a non-numeric
     * id throws) and removes it if one exists; the list is refreshed either way.
     */
    override fun onCancelClicked(id: String) {
        downloadManager?.let { manager ->
            getRequestIdForChapterId(id.trim().toInt(), manager)?.let { requestId ->
                downloadManager?.remove(requestId)
            }
        }
        getChapterList()
    }

    override fun onPendingItemClicked() {
        notify(R.string.pending_chapter, R.color.color_app_orange_pumpkin)
    }


    private fun playDownloadedChapter(chapter: Chapter) {
        this.activity?.let {
            CoroutineScope(viewModel.job + Dispatchers.IO).launch {
                // A chapter marked paid ("1") leads to payment unless the user is subscribed. This
                // runs on IO because openBook blocks on a local read.
                if (chapter.isPaid == "1" && !isSubscribed) {
                    handleSubscribedBookClicked()
                } else {
                    openBook(chapter, it.application)
                }
            }
        }
    }

    /**
     * Posts on Main with "My_Library" as the payment source.
     */
    internal suspend fun handleSubscribedBookClicked() {
        withContext(Dispatchers.Main) {
            BusInstance.bus.post(GoToPayment("My_Library"))
        }
    }

    /**
     * Blocks the calling thread until the local book arrives, so it must not run on Main. The
     * bundle carries the book, the chapter to skip to and a reinit flag, and the player event is
     * posted on Main.
     */
    internal fun openBook(chapter: Chapter?, application: Application): Job {
        val bundle = Bundle()
        val manager =
            BookManager.getManager(application, SchedulerProvider.getInstance() as BaseSchedulerProvider)
        bundle.putParcelable("book", manager.getBookWithChaptersLocally(chapter?.bookId).blockingFirst())
        bundle.putString("skip_to_chapter", chapter?.id)
        bundle.putBoolean("reinit", true)
        return GlobalScope.launch(Dispatchers.Main) {
            BusInstance.bus.post(GoToPlayer(bundle))
        }
    }

    override fun onResume() {
        super.onResume()
        // The download manager, another app, sends this broadcast
        activity?.apply {
            // From API 33, receivers registered at runtime must state whether they are exported;
            // the broadcast comes from outside the app, so it must be exported.
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(downloadBroadcastReceiverCompleted, downloadIntentFilterCompleted, Context.RECEIVER_EXPORTED)
            else registerReceiver(downloadBroadcastReceiverCompleted, downloadIntentFilterCompleted)
        }
    }

    override fun onPause() {
        try {
            // Unregistering throws IllegalArgumentException when the receiver was never
            // registered, for example when no activity was attached in onResume.
            activity?.unregisterReceiver(downloadBroadcastReceiverCompleted)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        super.onPause()
    }

    companion object {
        /**
         * Passed to the full-book download helper to identify this screen.
         */
        const val TAG = "DownloadedChapters"
    }
}
