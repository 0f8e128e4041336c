package com.selrario.iqraaly.player.managers

import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.utility.RECENT_CHAPTER
import com.selrario.iqraaly.utility.RECENT_CHAPTER_POSITION

/**
 * The last position listened to in each chapter of a book, kept on the device, the newest last.
 * Saving one also makes its chapter the recent chapter that the app reopens.
 */
class BookmarkManager(private val application: Application) {

    data class Bookmark(val chapterId: String?, val position: Long, val isPaid: Boolean)

    private val preferences = application.getSharedPreferences("player_bookmarks", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun saveBookmark(manager: IqraalyPlayerManager) {
        val book = manager.book.orNull() ?: return
        val chapterId = manager.getCurrentPlayingChapterId().fold({ null }, { it.orNull() }) ?: return
        val chapter = book.chapterList?.find { it.id == chapterId } ?: return
        val position = manager.getCurrentPosition()
        val bookmarks = read(book.id).filter { it.chapterId != chapterId } + Bookmark(chapterId, position, chapter.isPaid == "1")
        preferences.edit().putString(book.id, gson.toJson(bookmarks)).apply()
        chapterId.toIntOrNull()?.let {
            PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putInt(RECENT_CHAPTER, it)
                .putLong(RECENT_CHAPTER_POSITION, position)
                .apply()
        }
    }

    /** For a paid book, the bookmarks in its paid chapters count only while the user is subscribed. */
    fun getBookmarks(bookId: String?, isPaid: Boolean): List<Bookmark>? {
        val bookmarks = read(bookId ?: return null)
        return if (isPaid && !BillingManager.isSubscribedBlocking(application)) bookmarks.filterNot { it.isPaid } else bookmarks
    }

    private fun read(bookId: String): List<Bookmark> =
        preferences.getString(bookId, null)?.let { gson.fromJson(it, Array<Bookmark>::class.java).toList() }.orEmpty()
}
