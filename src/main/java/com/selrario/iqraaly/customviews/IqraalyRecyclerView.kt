package com.selrario.iqraaly.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView that asks for the next page when scrolled to its end, until told it holds the last page. */
class IqraalyRecyclerView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var loadingPage = false
    private var onLastPage = false
    private var page = 1

    // an emptied adapter starts again from page 1
    private val resetOnEmpty = object : AdapterDataObserver() {
        override fun onChanged() {
            if (adapter?.itemCount == 0) page = 1
        }
    }

    fun setLoading(loading: Boolean) {
        loadingPage = loading
    }

    fun setLastPage(lastPage: Boolean) {
        onLastPage = lastPage
    }

    fun addOnLoadMoreListener(onLoadMore: (page: Int) -> Unit) {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy <= 0 || loadingPage || onLastPage || canScrollVertically(1)) return
                loadingPage = true
                onLoadMore(++page)
            }
        })
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        this.adapter?.unregisterAdapterDataObserver(resetOnEmpty)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(resetOnEmpty)
    }
}
