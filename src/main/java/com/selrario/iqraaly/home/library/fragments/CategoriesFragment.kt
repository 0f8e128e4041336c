/*
 * Shows a three-column grid of categories fetched through the hosting MainActivity's
 * categoriesViewModel, with swipe-to-refresh. onCreateView finds the views, sets the refresh
 * listener, attaches an empty adapter and then requests categories without forcing. onRefresh
 * hides the list, clears the adapter after half a second and requests again with force. The result
 * is an Either: a Right fills the grid or, when it holds no value, hides it, and a Left shows
 * either the no-connection or the no-content view. Tapping a cell posts a GoToBookList event on
 * the shared bus.
 */
package com.selrario.iqraaly.home.library.fragments

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import arrow.core.Either
import arrow.core.Option
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.createListener
import com.selrario.iqraaly.base.hide
import com.selrario.iqraaly.base.log
import com.selrario.iqraaly.base.show
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.GoToBookList
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.data.remote.NoConnectivityException
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.Category

class CategoriesFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * A Handler made with no arguments uses the Looper of the creating thread; it is first touched
     * in onRefresh on the UI thread, so delayed work runs there.
     */
    private val mainHandler: Handler by lazy { Handler() }
    private lateinit var rv: RecyclerView
    private lateinit var srl: SwipeRefreshLayout
    private lateinit var emptyNoConnection: View
    private lateinit var emptyNoCat: View
    /**
     * Stays null when prepareRv finds no context, which is why every use goes through ?. and
     * becomes a no-op then.
     */
    private var categoryAdapter: CategoryAdapter? = null

    companion object {
        private const val TAG = "CategoriesFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_categories, container, false)
        iniViews(view)
        prepareViews()
        prepareRv()
        // force is false here; only a swipe refresh passes true.
        getCategories(false)
        return view
    }

    private fun prepareViews() {
        srl.setOnRefreshListener(this)
    }

    private fun iniViews(rootView: View?) {
        // Relies on the freshly inflated view from onCreateView being non-null.
        rv = rootView!!.findViewById(R.id.rv)
        srl = rootView.findViewById(R.id.srl)
        emptyNoConnection = rootView.findViewById(R.id.empty_no_connection)
        emptyNoCat = rootView.findViewById(R.id.empty_no_cat)
    }

    private fun prepareRv() {
        context?.let {
            rv.layoutManager = GridLayoutManager(it, 3)
            val list = ArrayList<Category>()
            categoryAdapter = CategoryAdapter(list, it)
            rv.setHasFixedSize(true)
            rv.adapter = categoryAdapter
        }
    }

    /**
     * The spinner starts before anything else. With no activity nothing further runs, and a host
     * that isn't MainActivity only logs.
     */
    private fun getCategories(force: Boolean) {
        showLoading()
        activity?.let { safeActivity ->
            if (safeActivity is MainActivity) {
                safeActivity.categoriesViewModel.getCategories(force).unsafeRunAsync {
                    // Outer failures are ignored; only the inner result is handled
                    it.map { result ->
                        when (result) {
                            is Either.Right -> handleRightSide(result.b)
                            is Either.Left -> {
                                result.a.printStackTrace()
                                handleLeftSide(result.a)
                            }
                        }
                    }
                }
            } else log(TAG, "Error host should be an instance of MainActivity")
        }
    }

    /**
     * None hides the spinner and list but leaves both empty-state views as they were. Some hides
     * every empty state, shows the list and swaps in the new data.
     */
    private fun handleRightSide(right: Option<List<Category>>) {
        right.fold({
            hideLoading()
            hideList()
        },
            {
                hideLoading()
                hideNoConnection()
                hideNoContent()
                showList()
                categoryAdapter?.updateAdapter(it.toMutableList())
                // Checked after updateAdapter so it counts the new data; for example
                // Some(emptyList) gives 0 and the list is replaced by the no-content view.
                if (categoryAdapter?.itemCount == 0) {
                    hideNoConnection()
                    hideLoading()
                    hideList()
                    showNoContent()
                }
            })
    }

    /**
     * Only NoConnectivityException gets its own view; any other throwable shows the same
     * no-content view as an empty result.
     */
    private fun handleLeftSide(t: Throwable) {
        when (t) {
            is NoConnectivityException -> {
                hideList(); hideLoading(); hideNoContent(); showNoConnection()
            }
            else -> {
                hideList(); hideLoading(); hideNoConnection(); showNoContent()
            }
        }
    }

    /**
     * Public, unlike the other view toggles.
     */
    fun showLoading() {
        srl.isRefreshing = true
    }

    private fun hideList() = rv.hide()

    private fun showList() = rv.show()

    private fun hideLoading() {
        srl.isRefreshing = false
    }

    private fun showNoConnection() = emptyNoConnection.show()

    private fun hideNoConnection() = emptyNoConnection.hide()

    private fun showNoContent() = emptyNoCat.show()

    private fun hideNoContent() = emptyNoCat.hide()

    /**
     * The list disappears at once, while the clear and the forced fetch wait 500 ms; getCategories
     * then sets isRefreshing again, which the swipe has already turned on.
     */
    override fun onRefresh() {
        hideList()
        mainHandler.postDelayed({
            categoryAdapter?.clearAdapter()
            getCategories(true)
        }, 500)
    }

    /**
     * Inner so it can reach rv for the layout animation. It keeps and mutates the list passed in,
     * rather than a copy of its own.
     */
    inner class CategoryAdapter(
        private val categories: MutableList<Category>,
        private val context: Context
    ) :
        RecyclerView.Adapter<CategoryAdapter.Holder>() {
        val eventLogger = EventLogger.getInstance(context)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.category_item, parent, false)
            return Holder(view)

        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Reads at holder.adapterPosition instead of the position argument. Destructuring
            // takes Category's first three components in order.
            val (categoryId, name, coverUrl) = categories[holder.adapterPosition]
            holder.name.text = name
            val builder: RequestBuilder<Drawable> = Glide.with(context).load(coverUrl)
            // Made visible before each load and handed to the request listener built by
            // createListener.
            holder.loadingView.visibility = View.VISIBLE
            builder.listener(holder.loadingView.createListener()).into(holder.cover)
            // Set again on every bind so a recycled holder opens its current category.
            holder.itemView.setOnClickListener {
                addFragment(categoryId, name)
                eventLogger.logOpenCategoryEvent(name)
            }
        }

        override fun getItemCount(): Int {
            return categories.size
        }

        /**
         * Clears and refills the same list instance, then does a full notifyDataSetChanged and
         * replays rv's layout animation.
         */
        fun updateAdapter(categories: List<Category>) {
            this.categories.clear()
            this.categories.addAll(categories)
            notifyDataSetChanged()
            rv.startLayoutAnimation()
        }

        fun clearAdapter() {
            categories.clear()
            notifyDataSetChanged()
        }

        /**
         * The id is sent as a string under "androidId", next to type "category" and the title;
         * navigation is left to whoever receives GoToBookList from the bus.
         */
        fun addFragment(categoryId: Int, title: String) {
            val bundle = Bundle()
            bundle.apply {
                putString("type", "category")
                putString("androidId", categoryId.toString())
                putString("title", title)
            }
            BusInstance.bus.post(GoToBookList(bundle))
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var cover: ImageView
            lateinit var name: IqraalyTextView
            /**
             * Looked up lazily, on its first access in onBindViewHolder.
             */
            val loadingView: ImageView by lazy {
                itemView.findViewById<ImageView>(R.id.category_loading_imageView)
            }

            /**
             * Runs at construction so the lateinit fields are set before any bind.
             */
            init {
                iniViews(itemView)
            }

            private fun iniViews(itemView: View) {
                cover = itemView.findViewById(R.id.icon)
                name = itemView.findViewById(R.id.title)
            }

        }

    }
}
