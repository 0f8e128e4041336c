/*
 * Shows downloads that are pending, running or paused in a grid, and refreshes the grid once a
 * second while the fragment is resumed. The fragment is its own Runnable. onResume posts it to a
 * Handler, and each run queries DownloadDatabaseQuery on an io thread, hands the result to the
 * adapter on the main thread, and reposts itself after 1000 ms. onPause removes it. Each query's
 * disposable is gathered in a CompositeDisposable, which is disposed in onDestroy. The inner
 * adapter owns a mutable list that every refresh replaces in full, and each row's overflow menu
 * can stop that download by its request id.
 */
package com.selrario.iqraaly.home.download

import android.app.DownloadManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.createListener
import com.selrario.iqraaly.base.hide
import com.selrario.iqraaly.base.log
import com.selrario.iqraaly.base.show
import com.selrario.iqraaly.customviews.IqraalyPopupMenu
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.managers.download.DownloadDatabaseQuery
import com.selrario.iqraaly.managers.download.DownloadInfo
import com.selrario.iqraaly.managers.download.IqraalyDownloadManager
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DownloadingFragment : Fragment(), Runnable {

    companion object {
        const val TAG = "DownloadingFragment"
    }

    private lateinit var downloadManager: IqraalyDownloadManager
    private lateinit var downloadManagerQuery: DownloadManager.Query
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so run executes on
     * that thread.
     */
    private val downloadHandler: Handler = Handler()
    private lateinit var query: DownloadDatabaseQuery
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        downloadManager = IqraalyDownloadManager(activity?.application)
        // This must happen before the first onResume, because run reads both query and
        // downloadManagerQuery.
        iniQuery()
    }


    private fun iniQuery() {
        query = DownloadDatabaseQuery(activity?.application)
        downloadManagerQuery = DownloadManager.Query()
        // The status constants are bit flags, so or-ing them matches any of the three states.
        // Successful and failed downloads therefore drop out of the list.
        downloadManagerQuery.setFilterByStatus(DownloadManager.STATUS_PENDING or DownloadManager.STATUS_RUNNING or DownloadManager.STATUS_PAUSED)
    }


    private fun getDownloadsInfo() {
        // Results are observed on the main thread because updateAdapter touches views. rv is
        // already set by then, since onCreateView runs before onResume starts polling.
        query.getAsyncDownloadInfo(downloadManagerQuery).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<List<DownloadInfo>> {
            override fun onSubscribe(d: Disposable) {
                // Each poll adds one disposable, and all of them are released together in
                // onDestroy.
                compositeDisposable.add(d)
            }

            override fun onSuccess(t: List<DownloadInfo>) {
                (rv.adapter as DownloadingAdapter).updateAdapter(t)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                (rv.adapter as DownloadingAdapter).updateAdapter(null)

            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_downloading, container, false)
        // iniViews must run before prepareRv, because prepareRv reads rv.
        iniViews(view)
        prepareRv()
        return view
    }


    private lateinit var rv: RecyclerView
    private lateinit var emptyView: LinearLayout

    private fun prepareRv() {
        // The column count is read from the span_count_download integer resource.
        rv.layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.span_count_download))
        rv.setHasFixedSize(true)
        // The adapter starts empty, and the first run fills it.
        rv.adapter = DownloadingAdapter(mutableListOf())
    }

    private fun iniViews(rootView: View) {
        rv = rootView.findViewById(R.id.rv)
        emptyView = rootView.findViewById(R.id.empty_view)


    }


    override fun onResume() {
        super.onResume()
        setCallback()
    }

    override fun onPause() {
        super.onPause()
        removeCallback()
    }

    override fun onDestroy() {
        // Disposing cancels any queries that run started and that are still pending.
        compositeDisposable.dispose()
        super.onDestroy()
    }


    /**
     * Each call fetches once and schedules the next call, which keeps the one-second refresh going
     * until removeCallbacks stops it.
     */
    override fun run() {
        log(TAG, "run")
        getDownloadsInfo()
        downloadHandler.postDelayed(this, 1000)
    }

    private fun removeCallback() {
        downloadHandler.removeCallbacks(this)
    }

    private fun setCallback() {
        // Clearing any queued run first means repeated resumes never start two polling chains.
        removeCallback()
        downloadHandler.post(this)
    }

    inner class DownloadingAdapter(var downloadInfo: MutableList<DownloadInfo>) : RecyclerView.Adapter<DownloadingAdapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadingAdapter.Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.downloading_item, parent, false)
            return Holder(view)
        }

        override fun getItemCount(): Int {
            return downloadInfo.size
        }

        override fun onBindViewHolder(holder: DownloadingAdapter.Holder, position: Int) {
            // The holder's current adapterPosition is used to index the list rather than the
            // position parameter.
            val downloadInfo = downloadInfo[holder.adapterPosition]
            holder.percent.progress = downloadInfo.percent
            holder.chapterTitle.text = downloadInfo.chapter?.title
            // apply configures the RequestBuilder before into, making the loading image visible
            // and attaching the listener that createListener builds for that view.
            Glide.with(holder.itemView.context).load(downloadInfo.chapter?.image).apply {
                holder.loaingView.visibility = View.VISIBLE
                listener(holder.loaingView.createListener())
            }.into(holder.bookCover)

            holder.bookTitle.text = downloadInfo.desc


            holder.overFlow.setOnClickListener {
                // The lambda captures the item bound at this moment. A later refresh rebinds the
                // row and replaces this listener.
                createPopupMenu(it, holder, downloadInfo)
            }
        }

        private fun createPopupMenu(it: View, holder: DownloadingAdapter.Holder, downloadInfo: DownloadInfo) {

            context?.apply {
                IqraalyPopupMenu(this, it).apply {
                    inflate(R.menu.downloading_over_flow_menu)
                    setOnMenuItemClickListener {
                        when (it.itemId) {
                            R.id.stop_download -> stopDownload(holder, downloadInfo)
                            else -> {
                            }
                        }
                        // Returning true marks every menu click as handled, including ids other
                        // than stop_download.
                        true
                    }

                }.show()

            }
        }

        private fun stopDownload(holder: DownloadingAdapter.Holder, downloadInfo: DownloadInfo) {
            // The row is removed locally right away, and the next poll, within about a second,
            // reloads the list from the query.
            removeAt(holder.adapterPosition)
            val requestIdForChapterId = downloadManager.getRequestIdForChapterId(downloadInfo.episodeId)
            // A value of -1 means no request id is known for the episode, so only the row
            // disappears.
            if (requestIdForChapterId == -1L) return
            downloadManager.stopDownload(requestIdForChapterId)
        }


        fun updateAdapter(downloadInfo: List<DownloadInfo>?) {
            // Null clears the rows without changing emptyView's visibility.
            if (downloadInfo == null) {
                this.downloadInfo.clear()
                notifyDataSetChanged()
                return
            }
            this.downloadInfo.clear()
            this.downloadInfo.addAll(downloadInfo)
            notifyDataSetChanged()
            // For example, a poll returning zero downloads shows emptyView, and one returning
            // three hides it.
            val emptyList = this.downloadInfo.isEmpty()
            if (emptyList) emptyView.show() else emptyView.hide()
        }

        fun removeAt(position: Int) {

            // adapterPosition is NO_POSITION (-1) for a holder that is no longer bound, so such
            // clicks change nothing.
            if (position < 0) return
            downloadInfo.removeAt(position)
            notifyItemRemoved(position)
        }


        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val percent: CircularProgressBar = itemView.findViewById(R.id.percent)
            val bookCover: ImageView = itemView.findViewById(R.id.book_cover)
            val bookTitle: IqraalyTextView = itemView.findViewById(R.id.book_name)
            val chapterTitle: IqraalyTextView = itemView.findViewById(R.id.chapter_title)
            val overFlow: AppCompatImageView = itemView.findViewById(R.id.over_flow)
            /**
             * This view is looked up lazily on first access, unlike the others, which are found
             * when the holder is constructed.
             */
            val loaingView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.downloading_item_loading_imageView) }

        }

    }

}
