/*
 * Builds the library screen as a vertical list of rows, each from a LibraryList with a type string
 * and a horizontal ChildAdapter of its books. liveLibraryList2 delivers the rows together with the
 * downloads in progress, and every emission replaces the adapter. liveBook delivers a fetched
 * favourite book, which is posted on the bus. Clicks come back through openItem and openMore,
 * which switch on the type string to a view-model fetch, a bookmark playback or a new fragment
 * added to MainActivity. ChildAdapter reports the book being downloaded into bookInProgress, which
 * openMore hands to the downloads screen.
 */
package com.selrario.iqraaly.home.newLibrary

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import arrow.core.Either
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.GoToPayment
import com.selrario.iqraaly.bus.events.GoToPlayer
import com.selrario.iqraaly.customviews.IqraalyButton
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.databinding.LibraryMainCollectionBinding
import com.selrario.iqraaly.databinding.NewLibraryLayoutBinding
import com.selrario.iqraaly.home.newLibrary.adapter.ChildAdapter
import com.selrario.iqraaly.home.newLibrary.customList.CustomListBookFragment
import com.selrario.iqraaly.home.newLibrary.customList.CustomListFragment
import com.selrario.iqraaly.home.newLibrary.downloadedChapters.DownloadedChaptersFragment
import com.selrario.iqraaly.home.newLibrary.viewModel.MyLibraryViewModel
import com.selrario.iqraaly.main.activities.DownloadedBooksFragmentFactory
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.managers.download.DownloadInfo
import com.selrario.iqraaly.model.Chapter
import com.selrario.iqraaly.model.LibraryList
import com.selrario.iqraaly.utility.Util

/**
 * The user's library: one row each for favourites, custom lists and bookmarks (v2/my-library) and
 * the downloaded books; a row's header opens its full list, a card opens the item.
 */
class MyLibraryFragment : Fragment() {

    companion object {
        const val TAG = "MyLibraryFragment"
    }

    private lateinit var binding: NewLibraryLayoutBinding
    private val viewModel by lazy { ViewModelProvider(this).get(MyLibraryViewModel::class.java) }
    /**
     * Computed once, on first use, by a blocking billing check; it is false without an activity.
     * Download access, the dimming in ChildAdapter and bookmarks of paid chapters all depend on
     * it.
     */
    private val isSubscribed by lazy { activity?.let { BillingManager.isSubscribedBlocking(it.application) } ?: false }
    /**
     * Stays null until ChildAdapter's callback reports a book being downloaded.
     */
    private var bookInProgress: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NewLibraryLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.libraryRv.layoutManager = LinearLayoutManager(requireContext())
        binding.swipeRefresh.setOnRefreshListener { load() }
        // The pair is destructured into rows and downloads in progress. A new adapter is built on
        // every emission, so every row is bound again.
        viewModel.liveLibraryList2.observe(viewLifecycleOwner) { (rows, downloading) ->
            binding.swipeRefresh.isRefreshing = false
            binding.libraryRv.adapter = RowsAdapter(rows, downloading)
        }
        // Right carries the fetched book, which is posted on the bus; Left shows a generic error
        // in red.
        viewModel.liveBook.observe(viewLifecycleOwner) {
            when (it) {
                is Either.Right -> BusInstance.bus.post(it.b.t.book)
                is Either.Left -> notify(R.string.unknown_error, R.color.red)
            }
        }
        load()
    }

    private fun load() {
        binding.swipeRefresh.isRefreshing = true
        // The offline banner is set from connectivity at each load, and the fetch is requested
        // either way.
        binding.emptyNoConnection.visibility = if (Util.isInternetConnected(requireContext())) View.GONE else View.VISIBLE
        viewModel.getLibraryData()
    }

    private fun openItem(item: Chapter, type: String) {
        // Branches match the row type strings, and an unknown type does nothing. A favourite is
        // fetched by bookId, falling back to the item's own id when bookId is null.
        when (type) {
            "favourites" -> viewModel.getFavoriteBook(item.bookId ?: item.id)
            "custom_lists" -> open(CustomListBookFragment().apply {
                arguments = bundleOf("custom_list_id" to item.id, "custom_list_name" to item.listName)
            }, CustomListBookFragment.TAG)
            "bookmarks" -> playBookmark(item)
            "downloads" -> if (isSubscribed) open(DownloadedChaptersFragment().apply {
                arguments = bundleOf("extra_downloaded_book" to item.bookId)
            }, DownloadedChaptersFragment.TAG) else showNotSubscribedDialog(TAG, context)
        }
    }

    private fun openMore(type: String) {
        when (type) {
            "favourites" -> open(FavoriteBooksFragment(), FavoriteBooksFragment.TAG)
            "custom_lists" -> open(CustomListFragment(), CustomListFragment.TAG)
            "bookmarks" -> open(BookMarkAndDownloadsFragment.getInstance("bookmarks"), BookMarkAndDownloadsFragment.TAG)
            "downloads" -> open(DownloadedBooksFragmentFactory().apply {
                // Null when no download was reported; the downloads screen receives it either way.
                arguments = bundleOf("bookInProgress" to bookInProgress)
            }, "DownloadedBooksFragment")
        }
    }

    // A paid chapter is played only for a subscriber; the player gets the book from its chapter id.
    private fun playBookmark(chapter: Chapter) {
        // Nothing happens outside a MainActivity, since the lookup and the player both go through
        // it.
        val main = activity as? MainActivity ?: return
        // isPaid is a string and only "1" counts as paid. A free chapter, or any chapter for a
        // subscriber, goes straight to the lookup.
        if (chapter.isPaid == "1" && !isSubscribed) {
            BusInstance.bus.post(GoToPayment("My_Library"))
            return
        }
        // The result is applied through runOnUiThread below, so the views are touched on the UI
        // thread.
        main.mainViewModel.getBookWithChaptersByChapterId(chapter.id).unsafeRunAsync { result ->
            val book = result.fold({ null }, { it.fold({ null }, { found -> found.orNull() }) })
            main.runOnUiThread {
                // A found book opens the player positioned at the bookmarked chapter's id.
                if (book == null) notify(R.string.unknown_error, R.color.red)
                else main.eventReceiver.goToPlayer(GoToPlayer(bundleOf("book" to book, "skip_to_chapter" to chapter.id)))
            }
        }
    }

    /**
     * Does nothing outside MainActivity; the lazy only wraps a fragment that is already built.
     */
    private fun open(fragment: Fragment, tag: String) {
        (activity as? MainActivity)?.addFragment(lazy { fragment }, tag)
    }

    private inner class RowsAdapter(val rows: List<LibraryList>, val downloading: List<DownloadInfo>) :
        RecyclerView.Adapter<RowsAdapter.Holder>() {

        inner class Holder(val row: LibraryMainCollectionBinding) : RecyclerView.ViewHolder(row.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LibraryMainCollectionBinding.inflate(layoutInflater, parent, false))

        override fun getItemCount() = rows.size

        override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.row) {
            val list = rows[position]
            // A null type becomes empty, which matches no branch in openItem or openMore, so that
            // row's clicks do nothing.
            val type = list.type ?: ""
            libraryCollectionTitle.text = list.title
            collectionHeader.setOnClickListener { openMore(type) }
            emptyListMessage.text = getString(R.string.empty_list_message, list.title)
            // The empty-list view shows for a null or an empty book list.
            emptyListConnection.visibility = if (list.books.isNullOrEmpty()) View.VISIBLE else View.GONE
            libraryCollectionRv.layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
            // ChildAdapter gets openItem and openMore as references together with this row's type,
            // so its clicks are routed by the same type strings. The lambda stores the book it
            // reports as downloading.
            libraryCollectionRv.adapter = ChildAdapter(list.books ?: listOf(), downloading, root.context, type,
                ::openItem, ::openMore, { bookInProgress = it }, isSubscribed)
        }
    }
}

/**
 * Tells a user who is not subscribed that downloads need a subscription; "subscribe" opens the
 * subscription screen, reporting from where.
 */
fun showNotSubscribedDialog(from: String, context: Context?) {
    // With a null context no dialog is built, and each later step is skipped through the nullable
    // chain.
    val dialog: AlertDialog? = context?.let {
        AlertDialog.Builder(it)
            .setView(R.layout.anonymous_user_dialog)
            .create()
    }
    // The dialog's views exist only after show, so lookups come after it.
    dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_white_background)
    dialog?.show()
    val msg = dialog?.findViewById<IqraalyTextView>(R.id.msg)
    msg?.text = "قم بالاشتراك لتحميل الكتاب كامل"

    val agree = dialog?.findViewById<IqraalyButton>(R.id.ok)
    agree?.text = context?.getString(R.string.do_sub)
    val dissagree = dialog?.findViewById<IqraalyButton>(R.id.cancel)
    dissagree?.text = context?.getString(R.string.not_now)
    // OK posts a payment event tagged with from and closes the dialog; cancel only closes it.
    dialog?.findViewById<IqraalyButton>(R.id.ok)?.setOnClickListener {
        BusInstance.bus.post(GoToPayment(from))
        dialog.cancel()
    }
    dialog?.findViewById<IqraalyButton>(R.id.cancel)?.setOnClickListener {
        dialog.cancel()
    }
}
