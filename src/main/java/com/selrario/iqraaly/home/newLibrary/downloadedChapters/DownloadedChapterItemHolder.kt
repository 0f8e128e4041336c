/*
 * Binds a downloaded chapter row: its title, accessibility labels, and its duration in whole
 * minutes followed by a fixed Arabic unit label. When dimmed is set, the info container is dimmed
 * once at construction. Subclasses can extend bind.
 */
package com.selrario.iqraaly.home.newLibrary.downloadedChapters

import androidx.recyclerview.widget.RecyclerView
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.dim
import com.selrario.iqraaly.databinding.ItemDownloadedChapterBinding
import com.selrario.iqraaly.extensions.toArabicNumber
import com.selrario.iqraaly.model.Chapter

abstract class DownloadedChapterItemHolder(
    val binding: ItemDownloadedChapterBinding,
    dimmed: Boolean
) : RecyclerView.ViewHolder(binding.root) {
    init {
        if (dimmed) binding.bookInfoContainer.dim()
    }

    open fun bind(item: Chapter) {
        binding.chapterTitleTextView.text = item.title
        binding.root.contentDescription = item.title
        binding.deleteChapterImageView.contentDescription =
            binding.root.context.getString(R.string.delete) + " " + item.title
        binding.chapterDurationTextView.text = getDuration(item.duration).toArabicNumber() + " دقيقة "
        // The delete icon and the cancel button both toggle the same panel, so each press opens or
        // closes it.
        binding.deleteChapterImageView.setOnClickListener {
            binding.cancelExpand.toggle()
        }
        binding.cancelDeleteChapter.setOnClickListener {
            binding.cancelExpand.toggle()
        }
    }

    /**
     * Integer division by 60, so "125" gives 2 and null gives 0; a non-numeric string makes toInt
     * throw.
     */
    private fun getDuration(seconds: String?): Int {
        return seconds?.trim()?.toInt()?.div(60) ?: 0
    }
}
