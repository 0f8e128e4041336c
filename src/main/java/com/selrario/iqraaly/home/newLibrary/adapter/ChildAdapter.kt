/*
 * Binds a capped list of chapters to library cards in one of four modes picked by the `type`
 * string: favourites, custom lists, downloads or bookmarks. `onBindViewHolder` takes the chapter
 * for a position and hands it to `checkItemStatus`, which sets text, visibility and dimming for
 * the mode. It then loads the cover and makes a card tap call `clickListener` with the chapter and
 * the mode. Whether a card is dimmed depends on `isSubscribed` and each chapter's paid flag, so
 * recycled holders are reset to bright or dim on every bind.
 */
package com.selrario.iqraaly.home.newLibrary.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.bright
import com.selrario.iqraaly.base.dim
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.extensions.toArabicNumber
import com.selrario.iqraaly.managers.download.DownloadInfo
import com.selrario.iqraaly.model.Chapter

/**
 * `chapterList` and `isSubscribed` are unwrapped with `!!` when counting and binding, so either
 * one being null throws at that point.
 */
class ChildAdapter(
    val chapterList: List<Chapter>?,
    var downloadsInfo: List<DownloadInfo>?,
    val context: Context,
    val type: String,
    val clickListener: (Chapter, String) -> Unit,
    val moreItemListener: (String) -> Unit,
    val isInProgress: (String?) -> Unit,
    val isSubscribed: Boolean?
) :
    RecyclerView.Adapter<ChildAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.mylibrary_list_item, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {

        // At most five items are shown
        return if (chapterList!!.size >= 5)
            5
        else
            chapterList.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Skips the per-item setup if the position is past the list, but the dimming below still
        // runs.
        if (chapterList!!.size > position) {

            val book = chapterList[position]
            checkItemStatus(book, holder, position)

            holder.imageView.loadAsyncImage(book.image, holder.loadingView)

            holder.cardView.setOnClickListener {
                clickListener(book, type)
            }
        }
        // Dims only the card of a downloads item when the user is not subscribed. This acts on
        // `cardView`, while `checkItemStatus` dims the whole `itemView`.
        if (isSubscribed!! || type != "downloads") {
            holder.cardView.bright()
        } else {
            holder.cardView.dim()
        }

    }

    private fun checkItemStatus(book: Chapter?, holder: ViewHolder, position: Int) {
        // Skipped for favourites and when the subscription state is unknown; the holder then keeps
        // whatever brightness it had from an earlier bind.
        if (type != "favourites" && isSubscribed != null)
            // A paid chapter (flag "1") with a non-empty id is dimmed for a user who is not
            // subscribed. Every other case is brightened, which clears dimming left on a recycled
            // holder.
            if (!isSubscribed && book?.isPaid() == "1" && book.id!!.isNotEmpty()) {
                holder.itemView.dim()
            } else {
                holder.itemView.bright()
            }

        when (type) {
            "favourites" -> {
                hideImageCollection(holder)

                holder.title.text = book?.title
                holder.cardView.contentDescription = book?.bookName
                holder.title.setPadding(8, 8, 8, 8)
                holder.title.gravity = Gravity.CENTER
                holder.chapterName.visibility = View.GONE
            }
            "custom_lists" -> {
                showImageCollection(holder)

                holder.title.text = book?.listName
                holder.cardView.contentDescription = book?.listName
                holder.title.setPadding(8, 8, 8, 8)
                holder.title.gravity = Gravity.CENTER
                holder.chapterName.visibility = View.GONE
                // Each cover goes to the slot with the same index, so `listCovers` must hold at
                // most four entries to fit `imageCollection`.
                book?.listCovers?.forEachIndexed { index, cover ->
                    holder.imageCollection[index].loadAsyncImage(cover)
                }
            }
            "downloads" -> {
                hideImageCollection(holder)

                holder.title.text = book?.bookName
                holder.cardView.setContentDescription(book?.bookName)

                if (chapterList?.size!! <= position)
                    return

                // The downloaded count is trimmed and parsed as an Int, so a value such as " 3 "
                // becomes 3 in Arabic digits, followed by the Arabic label. Non-numeric text
                // throws here.
                val s =
                    "${book?.isDownloaded()?.trim()?.toInt()?.toArabicNumber()} فصول محملة"
                // Shows the downloading frame and reports the book id to `isInProgress` only when
                // download info is present and the title is non-empty.
                if (downloadsInfo != null && !book?.title.isNullOrEmpty()) {
                    holder.chapterName.text = s
                    holder.itemView.contentDescription = book?.bookName
                    holder.downloadingFrame.visibility = View.VISIBLE
                    isInProgress(book?.bookId)
                } else {
                    // Dims a free chapter (flag "0") when the user is not known to be subscribed.
                    if (book?.isPaid() == "0" && isSubscribed != true) {
                        holder.itemView.dim()
                    }
                    holder.chapterName.text = s
                    holder.downloadingFrame.visibility = View.GONE
                }
            }
            "bookmarks" -> {
                hideImageCollection(holder)

                holder.title.text = book?.title
                holder.cardView.setContentDescription(book?.bookName)
                // A null `bookmarksCount` is shown as the text "null".
                holder.chapterName.text =
                    "${book?.bookmarksCount} علامة مرجعية "
            }
        }
    }

    /**
     * Exactly one of the four-cover collection and the single cover is visible after either of
     * these helpers runs.
     */
    private fun showImageCollection(holder: ViewHolder) {
        holder.collectionFrame.visibility = View.VISIBLE
        holder.imageView.visibility = View.GONE
    }

    private fun hideImageCollection(holder: ViewHolder) {
        holder.collectionFrame.visibility = View.GONE
        holder.imageView.visibility = View.VISIBLE
    }


    /**
     * Looks up each child view once when the holder is created, so binding reuses the stored
     * references.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var collectionFrame: LinearLayout

        lateinit var title: TextView
        lateinit var chapterName: TextView
        lateinit var cardView: CardView
        lateinit var bookDetails: Guideline
        lateinit var downloadingFrame: FrameLayout


        val loadingView: ImageView by lazy {
            itemView.findViewById(R.id.item_library_loading_imageView)
        }


        /**
         * Slot order here matches the `listCovers` index used when binding custom lists.
         */
        val imageCollection = mutableListOf<ImageView>()
        lateinit var imageView: ImageView
        lateinit var imageView1: ImageView
        lateinit var imageView2: ImageView
        lateinit var imageView3: ImageView
        lateinit var imageView4: ImageView

        init {
            title = itemView.findViewById(R.id.book_title)
            chapterName = itemView.findViewById(R.id.author)
            imageView = itemView.findViewById(R.id.book_cover)
            cardView = itemView.findViewById(R.id.book_item_container)
            downloadingFrame = itemView.findViewById(R.id.downloading_frame)

            bookDetails = itemView.findViewById(R.id.card_book_info)
            imageView1 = itemView.findViewById(R.id.book_cover1)
            imageView2 = itemView.findViewById(R.id.book_cover2)
            imageView3 = itemView.findViewById(R.id.book_cover3)
            imageView4 = itemView.findViewById(R.id.book_cover4)

            collectionFrame = itemView.findViewById(R.id.image_container)

            // The book-info guideline is made visible once here and is not changed during binding.
            bookDetails.visibility = View.VISIBLE
            imageCollection.add(imageView1)
            imageCollection.add(imageView2)
            imageCollection.add(imageView3)
            imageCollection.add(imageView4)
        }
    }
}
