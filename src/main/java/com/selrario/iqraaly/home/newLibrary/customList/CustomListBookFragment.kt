/*
 * Shows the books of one custom list, whose id and name come from the fragment arguments, in a
 * swipe-to-refresh RecyclerView. Loading starts in onViewCreated or on a pull-to-refresh:
 * callListBooks turns on the spinner and asks the view model, and the liveBooks observer turns it
 * off and fills the adapter or shows the empty message. ListAdapter removes rows locally when the
 * user deletes them from a row's popup menu. Menu and row taps go out as events on the shared
 * BusInstance bus.
 */
package com.selrario.iqraaly.home.newLibrary.customList

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.isNotNullOrEmpty
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.customviews.IqraalyPopupMenu
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.extensions.toArabicNumber
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.CustomListBooks

class CustomListBookFragment : Fragment() {
    companion object {
        const val TAG = "CustomListBookFragment"
    }

    /**
     * Scoped to this fragment, so the view model and its liveBooks stream live as long as the
     * fragment does.
     */
    private val viewModel: CustomListBookViewModel by lazy {
        ViewModelProvider(this).get(CustomListBookViewModel::class.java)
    }

    /**
     * None when the arguments are missing or hold no "custom_list_id"; every load and delete path
     * then shows the empty message instead of calling the view model.
     */
    private val listId: Option<String> by lazy {
        Option.fromNullable(arguments?.getString("custom_list_id"))
    }

    private val listName: Option<String> by lazy {
        Option.fromNullable(arguments?.getString("custom_list_name"))
    }

    private lateinit var favRecycler: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var topTitle: IqraalyTextView
    private lateinit var emptyView: LinearLayout
    private lateinit var emptyMessage: IqraalyTextView
    private lateinit var share: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_library_list, container, false)
    }

    /**
     * initView must run first, because every later step reads the lateinit views it assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        prepareRv()
        observeFavoriteBooks()
        addOnRefreshListener()
        initTopBar()
        when (val listId = listId) {
            is None -> showEmptyMessage()
            is Some -> callListBooks(listId.t)
        }
    }

    private fun initView(view: View) {
        favRecycler = view.findViewById(R.id.rv)
        swipeRefresh = view.findViewById(R.id.srl)
        topTitle = view.findViewById(R.id.top_title)
        emptyView = view.findViewById(R.id.empty_no_connection)
        emptyMessage = view.findViewById(R.id.empty_list_message)
        share = view.findViewById(R.id.share)
    }

    private fun initTopBar() {
        requireView().findViewById<ImageView>(R.id.top_menu_icon).setOnClickListener {
            BusInstance.bus.post(
                ToggleMenu()
            )
        }
        when (val listName = listName) {
            is None -> {
                topTitle.text = context?.getString(R.string.custom_list)
            }
            is Some -> topTitle.text = listName.t
        }
    }

    /**
     * setHasFixedSize tells the RecyclerView that adapter changes do not resize it. Change
     * animations stay enabled for notifyItemRemoved.
     */
    private fun prepareRv() {
        favRecycler.layoutManager = LinearLayoutManager(favRecycler.context)
        favRecycler.adapter = ListAdapter(mutableListOf())
        favRecycler.setHasFixedSize(true)
        (favRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            true
    }

    private fun addOnRefreshListener() {
        swipeRefresh.setOnRefreshListener {
            when (val listId = listId) {
                is None -> showEmptyMessage()
                is Some -> callListBooks(listId.t)
            }
        }
    }

    /**
     * The spinner set here is cleared only by the liveBooks observer, so it spins until the view
     * model posts a result.
     */
    private fun callListBooks(s: String) {
        showLoading()
        viewModel.getlistBooks(s)
    }

    /**
     * Tied to viewLifecycleOwner, so results arriving after the view is destroyed are not
     * delivered.
     */
    private fun observeFavoriteBooks() {
        viewModel.liveBooks.observe(viewLifecycleOwner) { response ->
            hideLoading()
            when (response) {
                is Either.Left -> {
                    (favRecycler.adapter as ListAdapter).clearBookList()
                    showEmptyMessage()
                }
                is Either.Right -> {
                    // A Right value is cast straight to Result.Success. A body is shown only when
                    // it is non-null and its code is 0; any other code counts as empty.
                    val data = (response.b as Result.Success<CustomListBooks?>).t
                    if (data != null && data.code == 0)
                        (favRecycler.adapter as ListAdapter).updateAdapter(data.books.toMutableList())
                    else {
                        showEmptyMessage()
                    }
                }
            }
        }
    }

    /**
     * Loads the Cairo font from assets on each call before showing the no-books text and hiding
     * the list.
     */
    private fun showEmptyMessage() {
        val typeface = Typeface.createFromAsset(context?.assets, "Cairo-Regular.ttf")
        emptyMessage.typeface = typeface
        emptyMessage.text = context?.getString(R.string.no_book_added)
        emptyView.visibility = View.VISIBLE
        favRecycler.visibility = View.GONE
    }

    private fun hideEmptyMessage() {
        emptyView.visibility = View.GONE
        favRecycler.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        swipeRefresh.isRefreshing = false
    }

    private fun showLoading() {
        swipeRefresh.isRefreshing = true
    }

    /**
     * Starts on the empty list passed in. The first updateAdapter points bookList at
     * mandatoryList, so from then on clearBookList, removeAt and the binder all act on that one
     * list.
     */
    inner class ListAdapter(private var bookList: MutableList<Book>) :
        RecyclerView.Adapter<ListAdapter.ViewHolder>() {

        private var mandatoryList = mutableListOf<Book>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_favorite, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return bookList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val book = bookList[position]

            holder.chapterTitle.text = book.author
            holder.bookTitle.text = book.name
            holder.cover.loadAsyncImage(book.cover, holder.loadingView)

            // A percentage of exactly 0.0 hides both the ring and the number; any other value, or
            // a missing progressBar, shows them.
            if (book.progressBar?.percentage == 0.0) {
                holder.progress.visibility = View.GONE
                holder.progressNumber.visibility = View.GONE
            } else {
                holder.progress.visibility = View.VISIBLE
                holder.progressNumber.visibility = View.VISIBLE
            }

            // Missing episode counts fall back to 0. For example, 10 total and 4 played fill four
            // tenths of the ring; a percentage of 40.0 becomes 40, goes through toArabicNumber,
            // and gets the Arabic percent sign appended.
            holder.progress.max = book.progressBar?.totalEpisodes ?: 0
            holder.progress.progress = book.progressBar?.playedEpisodes ?: 0
            holder.progressNumber.text =
                "${book.progressBar?.percentage?.toInt()?.toArabicNumber()}٪"

            holder.holderItem.setOnClickListener {
                // Tapping the row posts the Book itself on the bus for whoever opens it.
                BusInstance.bus.post(book)
            }

            holder.overFlow.setOnClickListener {
                createPopupMenu(holder.overFlow, holder, book)
            }
        }

        /**
         * Does nothing when the fragment has no context. The listener returns true for every item,
         * so each click counts as handled.
         */
        private fun createPopupMenu(anchorView: View, holder: ViewHolder, book: Book) {
            context?.let {
                val popupMenu = IqraalyPopupMenu(it, anchorView)
                popupMenu.inflate(R.menu.favorite_list_options)
                popupMenu.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.delete_item -> {
                            deleteBook(book.id, holder)
                            // Runs after removeAt has already sent notifyItemRemoved, so the whole
                            // list is rebound as well.
                            notifyDataSetChanged()
                        }
                        R.id.cancel_delete_item -> popupMenu.dismiss()
                    }
                    true
                }
                popupMenu.show()
            }
        }

        private fun deleteBook(bookId: String, holder: ViewHolder) {
            // The row is removed locally before the delete request is sent, so it disappears at
            // once; the list is reloaded when the request ends. Without a list id, nothing is sent
            // and the empty message is shown.
            removeAt(holder.absoluteAdapterPosition)
            when (val listId = listId) {
                is None -> showEmptyMessage()
                is Some -> viewModel.deleteBookFromList(listId.t, bookId)
            }
        }

        /**
         * Clears and refills mandatoryList in place rather than swapping in the given list, so
         * later local removals never touch the caller's list. A null list leaves it empty and
         * shows the empty message.
         */
        fun updateAdapter(list: MutableList<Book>?) {
            clearBookList()
            list?.let { mandatoryList.addAll(it) }
            this.bookList = mandatoryList
            notifyDataSetChanged()

            if (mandatoryList.isNotNullOrEmpty()) {
                hideEmptyMessage()
            } else {
                showEmptyMessage()
            }
        }

        fun clearBookList() {
            mandatoryList.clear()
        }

        /**
         * absoluteAdapterPosition is negative (NO_POSITION) when the holder is no longer bound, so
         * that case is skipped. When rows remain, only the empty view is hidden and the list's
         * visibility is left unchanged.
         */
        private fun removeAt(position: Int) {
            if (position < 0) return
            bookList.removeAt(position)
            notifyItemRemoved(position)
            if (bookList.isNotNullOrEmpty()) {
                emptyView.visibility = View.GONE
            } else {
                showEmptyMessage()
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Found lazily on first use by loadAsyncImage, unlike the other views, which are
             * looked up when the holder is built.
             */
            val loadingView: ImageView by lazy {
                itemView.findViewById(R.id.downloaded_item_loading_imageView)
            }
            var cover: ImageView = itemView.findViewById(R.id.cover)
            var chapterTitle: IqraalyTextView = itemView.findViewById(R.id.chapter_title)
            var bookTitle: IqraalyTextView = itemView.findViewById(R.id.book_title)
            var holderItem: ConstraintLayout = itemView.findViewById(R.id.item)
            var overFlow: AppCompatImageView = itemView.findViewById(R.id.over_flow)
            var progressNumber: IqraalyTextView = itemView.findViewById(R.id.progress_number)
            var progress: CircularProgressIndicator = itemView.findViewById(R.id.progress)

        }
    }
}
