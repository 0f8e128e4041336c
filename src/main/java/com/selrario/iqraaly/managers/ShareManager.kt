/*
 * Shares a book or chapter as a Branch deep link. It attaches control parameters to LinkProperties
 * and describes the content with a BranchUniversalObject built from the book. Generating the short
 * URL is asynchronous; when the listener succeeds, it opens the system share chooser with the URL
 * and a localized line naming the book and author. The analytics event is logged right after
 * generation starts. So it is recorded even if link creation fails or the user dismisses the
 * chooser.
 */
package com.selrario.iqraaly.managers

import android.content.Context
import android.content.Intent
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.base.app.IqraalyApplication
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.Chapter
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties

object ShareManager {

    private const val TAG = "ShareManager"
    /**
     * Evaluated on first access to ShareManager. The !! throws if getInstance returns null.
     */
    private val EVENT_LOGGER = EventLogger.getInstance(IqraalyApplication.app)!!

    fun shareBook(book: Book, context: Context) {
        // The escaped "$desktop_url" is the literal key Branch reads as the fallback page for
        // desktop browsers.
        val linkProperties = LinkProperties()
            .addControlParameter("bookId", book.id)
            .addControlParameter("\$desktop_url", "https://audiobooks.example/books/${book.id}")

        // A missing cover becomes an empty image URL.
        val  buo =  BranchUniversalObject()
            .setTitle(book.name)
            .setContentDescription(book.about)
            .setContentImageUrl(book.cover?: "")
            .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)

        showShareView(linkProperties, buo, context, book)
        EVENT_LOGGER.logShareBook( book.name)

    }

    /**
     * Title, description and image still come from the book; the chapter supplies only the link ID
     * and the logged title.
     */
    fun shareChapter(book: Book, chapter: Chapter, context: Context) {

        val linkProperties = LinkProperties()
            .addControlParameter("chapterId", chapter.id)
            .addControlParameter("\$desktop_url", "https://audiobooks.example/episodes/${chapter.id}")

        val  buo =  BranchUniversalObject()
            .setTitle(book.name)
            .setContentDescription(book.about)
            .setContentImageUrl(book.cover?: "")
            .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)

        showShareView(linkProperties, buo, context, book)
        EVENT_LOGGER.logShareChapter( chapter.title)

    }

    private fun showShareView(
        linkProperties: LinkProperties,
        buo: BranchUniversalObject,
        context: Context,
        book: Book) {
        // Runs once Branch finishes creating the link. On success, the share text is the URL, then
        // a newline, then the formatted description.
        val onLinkCreateListener = Branch.BranchLinkCreateListener { url: String?, error: BranchError? ->
            if(error == null){
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, "$url\n" +
                            context.getString(R.string.share_book_content_desc, book.name, book.author))
                }
                sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(Intent.createChooser(
                    sendIntent,
                    context.getString(R.string.share)
                ))
            }else {
                // Failures are only logged, so the user sees no chooser and no message.
                logE(TAG, "showShareView branch error")
            }
        }

        buo.generateShortUrl(context, linkProperties, onLinkCreateListener)

    }

}
