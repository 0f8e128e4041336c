/*
 * Shows a paged grid of books whose kind comes from the "type" argument, fetching each page
 * through the host MainActivity's bookListViewModel. onCreate builds the adapter, then
 * onCreateView finds views, sets listeners, applies type-specific titles, attaches the recycler
 * and requests page one. Each response reaches handleRightSide or handleLeftSide, which switch
 * between the list, the no-connection view and the no-content view and clear the shared loading
 * flag. The scroll listener reads loading and hasNext to decide when to ask for the next page. The
 * inner BookAdapter keeps one trailing footer row that serves as the loading indicator for later
 * pages.
 */
package com.selrario.iqraaly.home.list

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import arrow.core.Either
import arrow.core.Eval
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.Tuple2
import arrow.core.right
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.hide
import com.selrario.iqraaly.base.log
import com.selrario.iqraaly.base.show
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.customviews.FooterViewHolder
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.data.remote.NoConnectivityException
import com.selrario.iqraaly.home.adapters.BookViewHolder
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.pref.UserPreference

class BookListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
  View.OnClickListener {

  /**
   * Falls back to "none" when there are no arguments or no such key; it is sent with every list
   * request and to each bound card.
   */
  private val androidId by lazy { arguments?.getString("androidId", "none") ?: "none" }


  /**
   * Eval.later defers the logger lookup until the first scroll event; the force-unwraps throw if
   * the fragment has no activity at that moment.
   */
  private val logger = Eval.later { EventLogger.getInstance(activity?.application!!)!! }

  /**
   * None when no "type" argument was given; then no request is made and no title is customised.
   */
  private val bookListType: Option<String> by lazy {
    Option.fromNullable(arguments?.getString("type"))
  }

  val userPreference by lazy {
    UserPreference(requireContext())
  }

  private lateinit var emptyTv: IqraalyTextView
  private lateinit var emptyIv: ImageView

  /**
   * Starts true so that scrolling cannot request another page before the first response clears it.
   */
  private var loading = true
  private val startPage = "1"
  private lateinit var srl: SwipeRefreshLayout

  private lateinit var topTitle: TextView

  private lateinit var topMenuIcon: ImageView
  private lateinit var recyclerView: RecyclerView
  private lateinit var bookAdapter: BookAdapter
  /**
   * Set from the flag in each successful response; the scroll listener only loads more while it is
   * true.
   */
  private var hasNext: Boolean = false

  private val BOOKLIST_ADS_TAG = "Collection_Page"

  private lateinit var emptyNoConnection: View
  private lateinit var emptyNoContent: View
  private lateinit var toolbar: View

  private val mainHandler: Handler by lazy { Handler() }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The adapter must exist before onCreateView, because prepareRecycler and the initial
    // clearAdapter both use it.
    prepareAdapter()
  }

  private lateinit var layoutManager: GridLayoutManager


  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_book_list, container, false)
    initView(view)
    setListeners()
    // Must run after initView, since it writes to topTitle, emptyIv and emptyTv.
    customizeForBookListType()
    prepareRecycler()
    showLoading()

    when (bookListType) {
      None -> {
        log(TAG, "Error book list has no type")
      }
      is Some -> {
        bookAdapter.clearAdapter()
        getBookList(
          startPage,
          true,
          (bookListType as Some<String>).t
        )
      }
    }
    return view
  }


  private fun hideToolbar() {
    when (bookListType) {
      None -> {
      }
      is Some -> {
        if ((bookListType as Some<String>).t == "all_books") {
          toolbar.visibility = View.GONE
        }
      }
    }
  }

  /**
   * force is true for the first page and for refresh, and false for later pages. Nothing happens
   * if the fragment is detached or the host is not a MainActivity.
   */
  private fun getBookList(page: String, force: Boolean, type: String) {
    if (activity != null) {
      if (activity is MainActivity) {
        (activity as MainActivity)
          .bookListViewModel
          .getBookList(page, force, type, androidId)
          .unsafeRunAsync {
            // The outer Either is the async run's own result; an outer Left is dropped without
            // touching any view or the loading flag.
            when (it) {
              is Either.Right -> when (it.b) {
                is Either.Right -> handleRightSide((it.b as Either.Right).b)
                is Either.Left -> {
                  val t = ((it.b) as Either.Left).a
                  t.printStackTrace()
                  handleLeftSide(t)
                }
              }
              is Either.Left -> {}
            }
            // The callback has to return an Either, so a Right of Unit ends it.
            Unit.right()
          }

      } else {
        log(TAG, "Error host should be an instance of MainActivity")
      }
    }
  }

  private fun handleLeftSide(t: Throwable) {
    // A NoConnectivityException selects the no-connection view; any other error selects the
    // no-content view.
    if (t is NoConnectivityException) {
      hideList()
      hideLoading()
      hideNoContent()
      showNoConnection()
    } else {
      hideList()
      hideLoading()
      hideNoConnection()
      showNoContent()
    }
    // Clearing the flag lets a later scroll try to load again after an error.
    loading = false
    bookAdapter.showFooter(false)
  }


  private fun showNoConnection(): ViewPropertyAnimator = emptyNoConnection.show()

  private fun hideNoConnection(): ViewPropertyAnimator = emptyNoConnection.hide()

  private fun showNoContent(): ViewPropertyAnimator = emptyNoContent.show()

  private fun hideNoContent(): ViewPropertyAnimator = emptyNoContent.hide()

  /**
   * Some carries one page of books plus whether another page exists; None hides the spinner and
   * the list without showing either empty view.
   */
  private fun handleRightSide(right: Option<Tuple2<List<Book>, Boolean>>) {
    when (right) {
      is Some -> {
        hideLoading()
        hideNoConnection()
        hideNoContent()
        showList()
        val (books, nextPage) = right.t
        hasNext = nextPage
        bookAdapter.updateAdapter(books)
        // A count of 1 means only the footer row is left, so no books were loaded and the empty
        // view replaces the list.
        if (bookAdapter.itemCount == 1) {
          hideNoConnection()
          hideLoading()
          hideList()
          showNoContent()
        }
      }

      None -> {
        hideLoading()
        hideList()
      }
    }
    loading = false
    bookAdapter.showFooter(false)
  }

  /**
   * The footer is hidden as well, because it acts as the loading indicator for later pages.
   */
  private fun hideLoading() {
    srl.isRefreshing = false
    bookAdapter.showFooter(false)
  }


  private fun initView(view: View) {
    recyclerView = view.findViewById(R.id.rv)
    srl = view.findViewById(R.id.srl)
    topMenuIcon = view.findViewById(R.id.top_menu_icon)
    topTitle = view.findViewById(R.id.top_title)
    emptyNoConnection = view.findViewById(R.id.empty_no_connection)
    emptyNoContent = view.findViewById(R.id.empty_no_books)
    toolbar = view.findViewById(R.id.toolbar)

    emptyTv = view.findViewById(R.id.empty_tv)
    emptyIv = view.findViewById(R.id.empty_iv)
  }

  private fun hideList(): ViewPropertyAnimator = recyclerView.hide()

  private fun showList(): ViewPropertyAnimator = recyclerView.show()


  /**
   * "history" also swaps the empty image and text, and "all_books" hides the toolbar;
   * "all_books_slider" and any unlisted type take the "title" argument.
   */
  private fun customizeForBookListType() {
    when (bookListType) {
      is Some -> when ((bookListType as Some<String>).t) {
        "search" -> topTitle.text = getString(R.string.search_result)
        "history" -> {
          topTitle.text = getString(R.string.string_home_listen_history)
          emptyIv.setImageResource(R.drawable.previous_listening_empty)
          emptyTv.text = getString(R.string.error_no_previous_listens_books)
        }
        "all_books_slider" -> {
          topTitle.text = arguments?.getString("title", "") ?: ""
        }
        "all_books" -> {
          topTitle.text = getString(R.string.books)
          emptyTv.text = getString(R.string.no_cat)
          hideToolbar()
        }
        else -> {
          topTitle.text = arguments?.getString("title", "") ?: ""
        }
      }
      None -> {}
    }
  }

  private fun setListeners() {
    topMenuIcon.setOnClickListener(this)
    srl.setOnRefreshListener(this)
  }

  private fun prepareAdapter() {
    bookAdapter = BookAdapter(arguments?.getString("title", "") ?: "")
  }

  private fun prepareRecycler() {
    recyclerView.adapter = bookAdapter
    layoutManager = GridLayoutManager(
      activity,
      resources.getInteger(R.integer.span_count),
      GridLayoutManager.VERTICAL,
      false
    )
    recyclerView.layoutManager = layoutManager
    centerFooterItem()
    addEndlessScrollListener()
  }

  private fun addEndlessScrollListener() {
    // Requests the next page once the user scrolls down far enough to see the last row, e.g. 6
    // visible + first visible 15 >= 21 total.
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0) {
          val visibleItemCount = layoutManager.childCount
          val totalItemCount = layoutManager.itemCount
          val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()


          // An event is logged on every downward scroll callback, whether or not a page is then
          // requested.
          val bundle = Bundle()
          bundle.putString(
            "collection_title",
            arguments?.getString("title", "") ?: ""
          )

          logger.value().logEvents("collection_page_scroll_event", bundle)
          if (!loading) {
            if (hasNext) {
              if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                // Set before the request so that further scroll callbacks during the fetch do not
                // repeat it.
                loading = true
                bookAdapter.showFooter(true)
                when (bookListType) {
                  is Some -> getBookList(
                    getPageNumber(totalItemCount).toString(),
                    false,
                    (bookListType as Some<String>).t
                  )
                  None -> {}
                }
              }
            }
          }
        }
      }
    })
  }

  /**
   * totalItemCount includes the footer, so one is subtracted, and each page is counted as ten
   * books. Example: 20 books + footer = 21, ceil(20 / 10) = 2, so page 3 is requested.
   */
  private fun getPageNumber(totalItemCount: Int): Int {
    val pageCount = Math.ceil((totalItemCount - 1) / 10.0).toInt()
    return pageCount + 1
  }

  private fun centerFooterItem() {
    // The footer spans two columns so it sits centred, and each book takes one.
    layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
      override fun getSpanSize(position: Int): Int {
        return when (bookAdapter.getItemViewType(position)) {
          FOOTER_VIEW -> 2
          MAIN_VIEW -> 1
          else -> -1
        }
      }
    }
  }

  /**
   * The list is hidden at once; after 500 ms the books are cleared and page one is requested again
   * with force set.
   */
  override fun onRefresh() {
    hideList()
    mainHandler.postDelayed({
      bookAdapter.clearAdapter()
      when (bookListType) {
        is Some -> getBookList(
          startPage,
          true,
          (bookListType as Some<String>).t
        )
        None -> {}
      }
    }, 500)
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.top_menu_icon -> {
        BusInstance.bus.post(ToggleMenu())
      }
    }
  }

  fun showLoading() {
    srl.isRefreshing = true
  }

  /**
   * An inner class, so it can read recyclerView, topTitle, bookListType and androidId from the
   * fragment.
   */
  inner class BookAdapter(
    val collectionName: String
  ) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val books = ArrayList<Book>()
    /**
     * Kept from creation so showFooter can toggle it; until the footer row has been created,
     * showFooter does nothing.
     */
    private var footerViewHolder : FooterViewHolder? = null
    private val maxItemsCountToAnimate = 10

    /**
     * The extra item is the footer row, so the count is never zero.
     */
    override fun getItemCount(): Int = books.size + 1

    /**
     * The footer is the position right after the last book.
     */
    override fun getItemViewType(position: Int): Int = when {
      books.size == position -> FOOTER_VIEW
      else -> MAIN_VIEW
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return when (viewType) {
        FOOTER_VIEW -> {
          footerViewHolder =  FooterViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.rv_footer, parent, false)
          )
          footerViewHolder!!
        }


        MAIN_VIEW -> {
          // Each card gets the title text as it reads at creation time, and it gets androidId only
          // for the "search" type; for other types it gets null.
          BookViewHolder(
            parent.context, LayoutInflater.from(parent.context)
              .inflate(
                R.layout.book_card_item,
                parent,
                false
              ),
            topTitle.text.toString(),
            if (bookListType is Some)
              when ((bookListType as Some<String>).t) {
                "search" -> androidId
                else -> null
              } else null,
            collectionName
          )
        }
        else -> {
          throw IllegalStateException("Unknown view type")
        }
      }
      }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      if (holder is BookViewHolder) {
        // Only book rows are bound; their positions are all below books.size, so the index is in
        // range.
        holder.setBook(books[position], androidId)
      }
    }


    /**
     * Appends instead of replacing, so pages pile up until clearAdapter runs.
     */
    fun updateAdapter(books: List<Book>) {
      this.books.addAll(books)
      notifyDataSetChanged()
      // The layout animation runs only while the list holds at most ten books, so it plays on a
      // small first load but not on later pages.
      if (this.books.size <= maxItemsCountToAnimate) {
        recyclerView.startLayoutAnimation()
      }
      showFooter(false)
    }

    fun clearAdapter() {
      books.clear()
      notifyDataSetChanged()
    }


    fun showFooter(showFooter: Boolean) {
      footerViewHolder?.showFooter(showFooter)
    }
  }

  /**
   * The view-type values are shared by getItemViewType, onCreateViewHolder and the span lookup.
   */
  companion object {
    const val TAG = "BookListFragment"
    const val FOOTER_VIEW = 0
    const val MAIN_VIEW = 1
  }
}
