/*
 * Renders downloaded books through a ListAdapter keyed by bookId. Two pieces of state are set from
 * outside: the book currently downloading and a map of active downloads by book id. Either setter
 * rebinds every row, because neither change alters the submitted items, so the diff would not
 * catch it. Row clicks and confirmed deletes go out through DownloadedBookCallbacks.
 */
package com.selrario.iqraaly.home.newLibrary.downloadedBooks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selrario.iqraaly.base.bright
import com.selrario.iqraaly.base.dim
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.databinding.ItemDownloadedBookBinding
import com.selrario.iqraaly.extensions.toArabicNumber
import com.selrario.iqraaly.managers.download.DownloadInfo
import com.selrario.iqraaly.model.DownloadedBook

/**
 * onDeleteAllClicked is called only from a row's confirm button, which always passes that row's
 * book.
 */
interface DownloadedBookCallbacks {
    fun onDeleteAllClicked(book: DownloadedBook?)
    fun onItemClicked(book: DownloadedBook)
}

/** A downloaded book per row: cover, title, downloaded count, whether it is still downloading, delete all. */
class DownloadedBooksAdapter(private val isSubscribed: Boolean, private val callbacks: DownloadedBookCallbacks) :
    ListAdapter<DownloadedBook, DownloadedBooksAdapter.Holder>(object : DiffUtil.ItemCallback<DownloadedBook>() {
        /**
         * The same bookId means the same row; contents compare with equals, so any changed field
         * rebinds that row.
         */
        override fun areItemsTheSame(oldItem: DownloadedBook, newItem: DownloadedBook) = oldItem.bookId == newItem.bookId
        override fun areContentsTheSame(oldItem: DownloadedBook, newItem: DownloadedBook) = oldItem == newItem
    }) {

    private var bookInProgress: String? = null
    private var downloading: Map<String, List<DownloadInfo>> = mapOf()

    fun updateBookInProgress(bookId: String?) {
        bookInProgress = bookId
        notifyDataSetChanged()
    }

    fun updateLiveList(map: Map<String, List<DownloadInfo>>) {
        downloading = map
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemDownloadedBookBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.binding) {
        val book = getItem(position)
        downloadedBookTitleTextView.text = book.bookName
        // A null count shows as zero, in Arabic-Indic digits.
        downloadedChapterCountTextView.text = "${(book.downloadedCount ?: 0).toArabicNumber()} فصول محملة"
        downloadedBookCoverImageView.loadAsyncImage(book.cover, downloadedCoverLoadingImageView)
        // The frame shows when the book is the one in progress or has any entry in the map, even
        // an empty list.
        downloadingFrame.visibility =
            if (book.bookId == bookInProgress || downloading.containsKey(book.bookId)) View.VISIBLE else View.GONE
        // Non-subscribers see the row dimmed, but it still responds to clicks and the callback
        // decides what happens.
        if (isSubscribed) infoContainer.bright() else infoContainer.dim()
        infoContainer.setOnClickListener { callbacks.onItemClicked(book) }
        // The delete icon and cancel both toggle the confirm panel; confirming toggles it closed
        // before calling back.
        itemDeleteImageView.setOnClickListener { cancelExpand.toggle() }
        cancelDeleteBook.setOnClickListener { cancelExpand.toggle() }
        deleteBook.setOnClickListener {
            cancelExpand.toggle()
            callbacks.onDeleteAllClicked(book)
        }
    }

    class Holder(val binding: ItemDownloadedBookBinding) : RecyclerView.ViewHolder(binding.root)
}
