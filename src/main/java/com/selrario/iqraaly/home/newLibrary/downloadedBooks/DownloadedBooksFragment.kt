/*
 * Shows the user's downloaded books in a list, and hides books with no downloaded chapters unless
 * the book is the one named as in progress in the fragment arguments. All loading and deleting
 * goes through DownloadedBooksViewModel. The fragment asks it to load, then observes its book
 * list, its live download map and its delete state, and pushes each of these into the adapter or
 * the UI. A download-success receiver tied to the view lifecycle reloads the books whenever a
 * download finishes. Tapping a book opens its chapters for subscribers or shows a not-subscribed
 * dialog, and while a delete is Loading both taps and delete requests are ignored.
 */
package com.selrario.iqraaly.home.newLibrary.downloadedBooks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.isNotNullOrEmpty
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.databinding.FragmentDownloadedBinding
import com.selrario.iqraaly.extensions.DownloadSuccessReceiver
import com.selrario.iqraaly.extensions.hideView
import com.selrario.iqraaly.extensions.showView
import com.selrario.iqraaly.home.newLibrary.downloadedChapters.DownloadedChaptersFragment
import com.selrario.iqraaly.home.newLibrary.showNotSubscribedDialog
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.ChapterManager
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.managers.download.IqraalyDownloadManager
import com.selrario.iqraaly.model.DownloadedBook
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider

class DownloadedBooksFragment : Fragment(), DownloadedBookCallbacks {

    companion object {
        const val TAG = "DownloadedBooksFragment"
    }

    private lateinit var binding: FragmentDownloadedBinding
    val viewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(
            DownloadedBooksViewModel::class.java
        )
    }
    /**
     * Id of a book that must stay listed even when its downloaded count is zero; it is read from
     * the "bookInProgress" argument.
     */
    private var bookInProgress: String? = null
    private val chapterManager by lazy {
        ChapterManager.getChapterManager(
            requireActivity().application,
            SchedulerProvider.getInstance()
        )
    }
    /**
     * Worked out once, on first use, by a blocking billing check, and false if the fragment has no
     * activity at that moment; the adapter gets this same fixed value when it is created.
     */
    val isSubscribed by lazy {
        activity?.let { BillingManager.isSubscribedBlocking(it.application) } ?: false
    }
    private val downloadedAdapter by lazy {
        DownloadedBooksAdapter(isSubscribed, this)
    }
    val downloadManager by lazy {
        IqraalyDownloadManager(activity?.application)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDownloadedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The id is read and given to the adapter before any observer is registered, so
        // drawBooksList filters with it from the first delivery.
        bookInProgress = arguments?.getString("bookInProgress")
        downloadedAdapter.updateBookInProgress(bookInProgress)
        viewModel.getDownloadedBooks(
            activity?.application!!,
            chapterManager
        )
        viewModel.deleteStates.observe(viewLifecycleOwner, ::drawDeleteStates)

        // The receiver is bound to viewLifecycleOwner and does a full reload on each successful
        // download; if there is no context, no receiver is set up.
        context?.let { context ->
            DownloadSuccessReceiver(
                viewLifecycleOwner,
                context
            ) {
                viewModel.getDownloadedBooks(
                    activity?.application!!,
                    chapterManager
                )
            }
        }

        viewModel.downloadedBooksLiveData.observe(
            viewLifecycleOwner,
            ::drawBooksList
        )

        viewModel.liveDownloadList.observe(viewLifecycleOwner) { map ->
            downloadedAdapter.updateLiveList(map)
        }

        draw()
    }

    private fun drawBooksList(books: List<DownloadedBook>?) {
        // A null bookInProgress is compared as "", so only books with chapters count. Example:
        // books A (count 0) and B (count 2) with bookInProgress "A" keep both listed and hide the
        // empty view, but with no argument only B is listed.
        if (books?.any { it.bookId == (bookInProgress ?: "") || it.downloadedCount != 0 } == true) {
            binding.emptyView.hideView()
        } else {
            binding.emptyView.showView()
        }
        // Books without downloaded chapters are hidden, except the one still downloading
        downloadedAdapter.submitList(books?.filter {
            it.bookId == (bookInProgress ?: "") ||
                    (it.downloadedCount != 0)
        })
    }

    private fun draw() = with(binding) {
        drawRecyclerView(rv)
        // Pull-to-refresh is turned off; reloads come only from the download receiver.
        srl.isEnabled = false
        drawTopBar()
        emptyListMessage.text = "عفوا، لا يوجد لديك كتب محمّلة"
    }

    private fun drawTopBar() = with(binding.downloadedAppToolbarLayout) {
        topMenuIcon.hideView()
        // The share button is reused as a back button, and it pops the activity's back stack.
        share.showView().setImageResource(R.drawable.arrow_1_orange)
        root.findViewById<TextView>(R.id.share_label).setText(R.string.label_back)
        share.setOnClickListener {
            activity?.apply {
                supportFragmentManager.popBackStack()
            }
        }
        topTitle.text = context?.getString(R.string.downloaded_books)
    }

    private fun drawRecyclerView(rv: RecyclerView) {
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = downloadedAdapter
    }

    override fun onDeleteAllClicked(book: DownloadedBook?) {
        if (book == null) return
        // No new delete starts while the current delete state is Loading.
        if (viewModel.deleteStates.value is Loading)
            return
        removeBook(book.bookId)
    }

    override fun onItemClicked(book: DownloadedBook) {
        with(book) {
            if (isSubscribed) {

                // Opening chapters is also blocked during a delete, so the user cannot open a book
                // that is being removed.
                if (viewModel.deleteStates.value is Loading)
                    return

                val bundle = Bundle()
                bundle.putString("extra_downloaded_book", bookId)
                val fragment = DownloadedChaptersFragment()
                fragment.arguments = bundle
                startFragment(fragment)
            } else {
                showNotSubscribedDialog(
                    DownloadedBooksFragment::class.simpleName.toString(),
                    context!!

                )
            }
        }
    }

    /**
     * The chapters fragment is added over R.id.relative_download with TAG as its back stack name.
     * If this throws IllegalArgumentException, it goes through MainActivity.addFragment, but only
     * when the activity is a MainActivity.
     */
    private fun startFragment(fragment: Fragment) {
        try {
            activity?.supportFragmentManager?.beginTransaction()
                ?.add(
                    R.id.relative_download,
                    fragment,
                    TAG
                )
                ?.addToBackStack(TAG)
                ?.commitAllowingStateLoss()
        } catch (e: IllegalArgumentException) {
            (activity as? MainActivity)?.addFragment(lazy {
                fragment
            }, TAG)
        }
    }

    private fun removeBook(bookId: String?) {
        // The delete runs against the app's external files directory. When that directory is null,
        // nothing is deleted and no delete state is sent.
        context?.applicationContext?.getExternalFilesDir(null)?.let {
            viewModel.deleteBook(
                it,
                bookId
            )
        }
    }

    private fun drawDeleteStates(state: DeleteState) {
        when (state) {
            is Loading -> {}
            is DeleteError -> {
                onDeleteError()
            }

            is Completed -> {
                onDeleteSuccess(state.bookId)
            }
        }
    }

    private fun onDeleteSuccess(bookId: String?) {
        // On success the book is removed from the view model's list rather than by reloading from
        // storage.
        viewModel.removeBookFromList(bookId)
    }

    private fun onDeleteError() {
        // Failures only show a red unknown-error notice, and the list is left unchanged.
        notify(R.string.unknown_error, R.color.red)
    }
}
