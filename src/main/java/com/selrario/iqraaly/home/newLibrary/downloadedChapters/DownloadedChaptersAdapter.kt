/*
 * Shows a book's chapters in a RecyclerView, choosing one of two holder kinds per row from the
 * chapter's download flag and whether the row must be dimmed. getItemViewType packs both facts
 * into the view type and onCreateViewHolder unpacks them again. Each holder wires its row's clicks
 * to the two callback interfaces given at construction.
 */
package com.selrario.iqraaly.home.newLibrary.downloadedChapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.selrario.iqraaly.R
import com.selrario.iqraaly.databinding.ItemDownloadedChapterBinding
import com.selrario.iqraaly.model.Chapter

interface DownloadedChaptersItemCallBacks {
    fun onDeleteClicked(id: String)
    fun onDownloadedItemClicked(item: Chapter)
    fun onCancelClicked(id: String)
}

interface PendingChaptersItemCallBacks {
    fun onPendingItemClicked()
}

/**
 * A downloaded chapter plays and can be deleted; a chapter still downloading (not yet marked
 * downloaded) can be cancelled. A paid chapter is dimmed for a user who is not subscribed.
 */
class DownloadedChaptersAdapter(
    private val isSubscribed: Boolean,
    private val downloadedCallBacks: DownloadedChaptersItemCallBacks,
    private val pendingCallBacks: PendingChaptersItemCallBacks
) : ListAdapter<Chapter, DownloadedChapterItemHolder>(object : DiffUtil.ItemCallback<Chapter>() {
    override fun areItemsTheSame(oldItem: Chapter, newItem: Chapter) = oldItem.id == newItem.id
    /**
     * Only the download flag is compared, so a row is rebound when a chapter finishes downloading
     * but not when other fields change on their own.
     */
    override fun areContentsTheSame(oldItem: Chapter, newItem: Chapter) = oldItem.isDownloaded == newItem.isDownloaded
}) {

    private companion object {
        const val PENDING = 1
        const val DIMMED = 2
    }

    // Bit PENDING marks a chapter whose isDownloaded is not "1", and bit DIMMED marks a paid
    // chapter (isPaid "1") for an unsubscribed user. A paid chapter still downloading for such a
    // user gets 1 + 2 = 3, and a free downloaded one gets 0.
    override fun getItemViewType(position: Int): Int = getItem(position).let {
        (if (it.isDownloaded == "1") 0 else PENDING) + (if (!isSubscribed && it.isPaid == "1") DIMMED else 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadedChapterItemHolder {
        val binding = ItemDownloadedChapterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val dimmed = viewType and DIMMED != 0
        return if (viewType and PENDING != 0) PendingHolder(binding, dimmed) else DownloadedHolder(binding, dimmed)
    }

    override fun onBindViewHolder(holder: DownloadedChapterItemHolder, position: Int) = holder.bind(getItem(position))

    private inner class DownloadedHolder(binding: ItemDownloadedChapterBinding, dimmed: Boolean) :
        DownloadedChapterItemHolder(binding, dimmed) {
        override fun bind(item: Chapter) {
            super.bind(item)
            binding.stateImageView.setImageResource(R.drawable.ic_downloaded_book)
            binding.root.setOnClickListener { downloadedCallBacks.onDownloadedItemClicked(item) }
            // The delete tap toggles cancelExpand and reports the chapter id for deletion.
            binding.deleteChapter.setOnClickListener {
                binding.cancelExpand.toggle()
                downloadedCallBacks.onDeleteClicked(item.id)
            }
        }
    }

    private inner class PendingHolder(binding: ItemDownloadedChapterBinding, dimmed: Boolean) :
        DownloadedChapterItemHolder(binding, dimmed) {
        override fun bind(item: Chapter) {
            super.bind(item)
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
            binding.stateImageView.visibility = View.INVISIBLE
            binding.root.setOnClickListener { pendingCallBacks.onPendingItemClicked() }
            binding.deleteChapter.setOnClickListener {
                binding.cancelExpand.toggle()
                downloadedCallBacks.onCancelClicked(item.id)
            }
        }
    }
}
