/*
 * Shows the user's favorite books as a paged list with pull-to-refresh, endless scrolling and
 * per-row deletion. onViewCreated wires the views, adapter, LiveData observer and listeners, then
 * requests page 1 through the ViewModel. Each result from liveFavoriteBooks clears the loading
 * flag: a success appends its page to the adapter's accumulated list, and a failure either rolls
 * back the page counter or empties the list. The fragment's fields pageCount, hasNext, loading and
 * forceRefresh are shared between the scroll listener, the refresh listener, the observer and the
 * adapter.
 */
package com.selrario.iqraaly.home.newLibrary

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import arrow.core.Either
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.isNotNullOrEmpty
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.customviews.IqraalyPopupMenu
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.extensions.toArabicNumber
import com.selrario.iqraaly.home.newLibrary.viewModel.BookListViewModel
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.FavoritesBase

class FavoriteBooksFragment : Fragment() {

  private lateinit var topTitle: IqraalyTextView
  private lateinit var favRecycler: RecyclerView
  private lateinit var swipeRefresh: SwipeRefreshLayout
  private lateinit var emptyView: LinearLayout
  private lateinit var emptyMessage: IqraalyTextView
  /**
   * Filled from R.string.favorite and reused as the argument of the empty-list message.
   */
  private var listTitle: String? = ""
  /**
   * True only when the last successful page reported next == "1"; the scroll listener requests
   * nothing more while it is false.
   */
  private var hasNext = false
  /**
   * Page most recently requested, 1-based; raised before a next-page request and lowered again if
   * that request fails.
   */
  private var pageCount = 1
  /**
   * Set by pull-to-refresh so that the adapter's next update replaces the accumulated rows instead
   * of appending to them.
   */
  private var forceRefresh = false

  /**
   * Created through ViewModelProvider with this fragment as owner, so the same ViewModel, and its
   * cached LiveData value, outlives the fragment's view.
   */
  private val viewModel by lazy {
    ViewModelProvider(this).get(BookListViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    return inflater.inflate(R.layout.fragment_library_list, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView(view)
    prepareRv()
    observeFavoriteBooks()
    addOnRefreshListener()
    addEndlessScrollListener()
    // The fragment instance can outlive its view, so the counter is reset to match the fresh,
    // empty adapter.
    pageCount = 1
    callFavoriteBooks(pageCount)
  }

  private fun initView(view: View) {
    favRecycler = view.findViewById(R.id.rv)
    swipeRefresh = view.findViewById(R.id.srl)
    topTitle = view.findViewById(R.id.top_title)
    emptyView = view.findViewById(R.id.empty_no_connection)
    emptyMessage = view.findViewById(R.id.empty_list_message)
    requireView().findViewById<ImageView>(R.id.top_menu_icon).apply {
      setOnClickListener {
        BusInstance.bus.post(ToggleMenu())
      }
    }
  }

  private fun prepareRv() {
    listTitle = context?.getString(R.string.favorite)
    topTitle.text = listTitle
    favRecycler.apply {
      layoutManager = LinearLayoutManager(context)
      adapter = ListAdapter(mutableListOf())
      (favRecycler.itemAnimator as SimpleItemAnimator).apply {
        supportsChangeAnimations = true
      }
    }
  }

  private fun addOnRefreshListener() {
    swipeRefresh.setOnRefreshListener {
      pageCount = 1
      forceRefresh = true
      callFavoriteBooks(1)
    }
  }

  /**
   * Starts true so that scrolling cannot request page 2 before the first result has arrived.
   */
  private var loading = true

  private fun addEndlessScrollListener() {
    favRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only downward scrolls can reach the end of the list.
        if (dy > 0) {
          val visibleItemCount = favRecycler.layoutManager!!.childCount
          val totalItemCount = favRecycler.layoutManager!!.itemCount
          val pastVisibleItems =
            (favRecycler.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
          if (!loading && hasNext) {
            // Fires once the last item is on screen, e.g. 10 items in total, first visible
            // position 6 and 4 visible: 6 + 4 >= 10 requests the next page.
            if (visibleItemCount + pastVisibleItems >= totalItemCount) {
              loading = true

              pageCount += 1
              callFavoriteBooks(pageCount)
            }
          }
        }
      }
    })
  }

  private fun callFavoriteBooks(page: Int) {
    showLoading()
    viewModel.getFavoriteBook(page)
  }

  private fun observeFavoriteBooks() {
    // LiveData replays its current value to a new observer; that value is captured so the replay
    // can be told apart from the fresh page-1 result.
    var staleResult = viewModel.liveFavoriteBooks.value
    viewModel.liveFavoriteBooks.observe(viewLifecycleOwner) {
      // Identity comparison skips only that one replayed object; any later delivery clears the
      // marker and is handled normally.
      if (staleResult != null && it === staleResult) {
        staleResult = null
        return@observe
      }
      staleResult = null
      hideLoading()
      loading = false
      when (it) {
        is Either.Right -> {
          // A Right is expected to hold a Result.Success wrapping FavoritesBase; these casts throw
          // on anything else.
          val favorites = (it.b as Result.Success<*>).t as FavoritesBase
          hasNext = favorites.next == "1"
          (favRecycler.adapter as ListAdapter).updateAdapter(favorites.data.toMutableList())
        }
        is Either.Left -> {
          // A failed later page only rewinds the counter, and loading is already false, so the
          // next scroll to the end retries the same page.
          if (pageCount > 1) {
            pageCount -= 1
          } else {
            (favRecycler.adapter as ListAdapter).apply {
              claerBookList()
              notifyDataSetChanged()
            }
            showEmptyMessage()
          }
        }
      }
    }
  }

  private fun showEmptyMessage() {
    // The typeface is loaded from assets on every call before the message is formatted with
    // listTitle.
    val typeface = Typeface.createFromAsset(context?.assets, "Cairo-Regular.ttf")
    emptyMessage.typeface = typeface
    emptyMessage.text =
      context?.getString(R.string.empty_list_message, listTitle)
    emptyView.isVisible = true
    favRecycler.isVisible = false
  }


  private fun hideEmptyMessage() {
    emptyView.isVisible = false
    favRecycler.isVisible = true
  }


  private fun hideLoading() {
    swipeRefresh.isRefreshing = false
  }

  private fun showLoading() {
    swipeRefresh.isRefreshing = true
  }


  /**
   * Starts with its own empty list; after the first updateAdapter, bookList and mandatoryList are
   * the same list, so clearing or removing through either one affects both.
   */
  inner class ListAdapter(var bookList: MutableList<Book>) :
    RecyclerView.Adapter<ListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      return ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_favorite, parent, false)
      )
    }

    override fun getItemCount(): Int {
      return bookList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      val book = bookList[position]
      holder.chapterTitle.text = book.author
      holder.bookTitle.text = book.name
      holder.cover.loadAsyncImage(book.cover, holder.loadingView)
      // A tap posts the Book object itself on the bus; nothing in this class handles the tap
      // further.
      holder.holderItem.setOnClickListener {
        BusInstance.bus.post(book)
      }

      // A null progressBar is treated as 0.0, so the progress views are hidden in that case too.
      if ((book.progressBar?.percentage ?: 0.0) != 0.0) {
        holder.progress.visibility = View.VISIBLE
        holder.progressNumber.visibility = View.VISIBLE
      } else {
        holder.progress.visibility = View.GONE
        holder.progressNumber.visibility = View.GONE
      }
      // The indicator's range is the episode counts, while the label shows the percentage
      // truncated by toInt, e.g. 42.7 gives 42, converted by toArabicNumber and followed by the
      // Arabic percent sign.
      holder.progress.max = book.progressBar?.totalEpisodes ?: 0
      holder.progress.progress = book.progressBar?.playedEpisodes ?: 0
      holder.progressNumber.text = "${book.progressBar?.percentage?.toInt()?.toArabicNumber()}٪"
      holder.overFlow.setOnClickListener {
        createPopupMenu(holder.overFlow, holder, book.id)
      }
    }

    private fun createPopupMenu(
      anchorView: View,
      holder: ViewHolder,
      bookId: String,
    ) {
      // No menu is shown if the fragment is detached and has no context.
      context?.let { context ->
        val menu = IqraalyPopupMenu(context, anchorView)

        menu.inflate(R.menu.favorite_list_options)
        menu.setOnMenuItemClickListener {
          when (it.itemId) {
            R.id.delete_item -> {
              deleteBook(bookId, holder)
            }
            R.id.cancel_delete_item -> {
              menu.dismiss()
            }
          }
          // Returning true marks every item click as handled, including items that match neither
          // id.
          true
        }
        menu.show()
      }
    }

    private fun deleteBook(bookId: String, holder: ViewHolder) {
      // The row is removed locally before the ViewModel is asked to delete the book.
      removeAt(holder.absoluteAdapterPosition)
      viewModel.deleteFavouriteBooks(bookId)
    }

    /**
     * Accumulates every page received since the last refresh or failure and becomes the list the
     * adapter displays.
     */
    var mandatoryList: MutableList<Book>? = mutableListOf()

    fun updateAdapter(list: MutableList<Book>?) {
      // The flag is consumed here, so only the first update after a pull-to-refresh clears the old
      // pages, e.g. 20 accumulated rows followed by a refreshed page of 10 leave 10.
      if (forceRefresh) {
        claerBookList()
        forceRefresh = false
      }
      if (list != null) {
        mandatoryList?.addAll(list)
      }
      // Points the adapter at the accumulated list, and notifyDataSetChanged then rebinds every
      // row.
      mandatoryList?.let { bookList = it }
      notifyDataSetChanged()
      if (mandatoryList.isNotNullOrEmpty())
        hideEmptyMessage()
      else {
        showEmptyMessage()
      }
    }

    fun claerBookList() {
      mandatoryList?.clear()
    }

    private fun removeAt(position: Int) {
      // absoluteAdapterPosition is negative when the holder no longer maps to an adapter position,
      // so a stale click removes nothing.
      if (position < 0) {
        return
      }
      bookList.removeAt(position)
      notifyItemRemoved(position)
      // With rows left, the recycler is already visible, so only the empty view is hidden.
      if (bookList.isNotNullOrEmpty()) {
        emptyView.isVisible = false
      } else {
        showEmptyMessage()
      }
    }

    inner class ViewHolder(
      itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
      lateinit var cover: ImageView
      /**
       * Looked up on first access, unlike the other views, which are bound in init.
       */
      val loadingView by lazy {
        itemView.findViewById<ImageView>(R.id.downloaded_item_loading_imageView)
      }
      lateinit var chapterTitle: IqraalyTextView
      lateinit var bookTitle: IqraalyTextView
      lateinit var holderItem: ConstraintLayout
      lateinit var overFlow: AppCompatImageView
      lateinit var progress: CircularProgressIndicator
      lateinit var progressNumber: IqraalyTextView

      init {
        cover = itemView.findViewById(R.id.cover)
        chapterTitle = itemView.findViewById(R.id.chapter_title)
        bookTitle = itemView.findViewById(R.id.book_title)
        holderItem = itemView.findViewById(R.id.item)
        overFlow = itemView.findViewById(R.id.over_flow)
        progress = itemView.findViewById(R.id.progress)
        progressNumber = itemView.findViewById(R.id.progress_number)
      }
    }
  }

  companion object {
    const val TAG = "FavoriteBooksFragment"
  }
}
