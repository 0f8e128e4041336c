/*
 * Helpers for downloading a full book. They work out how many bytes of a book are still missing,
 * check free space on the external cache volume, and show a dialog when space runs out. The
 * DownloadManager helpers map rows back to chapter ids by stripping the app prefix from each row's
 * media type.
 */
package com.selrario.iqraaly.player.about

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.os.StatFs

import com.selrario.iqraaly.extensions.app
import com.selrario.iqraaly.managers.ChapterManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.Chapter
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider

/**
 * Book size minus the sizes of chapters already downloaded, e.g. 100 MB minus 20 MB and 30 MB
 * leaves 50 MB. Returns null if the size or chapter list is missing, or if a downloaded chapter
 * has no size, because that return exits the whole function.
 */
fun Book.getRemainingSizeInBytes(): Long? {
    val book = this
    return book.sizeInBytes?.let { bookSize ->
        book.chapterList?.let { chapters ->
            val downloadedIds = getDownloadedChapters(book.id).map { it.id }
            bookSize - chapters
                .filter { chapter -> chapter.id in downloadedIds }
                .map { it.sizeInBytes ?: return null }
                .sum()
        }
    }
}

/**
 * Integer division truncates, e.g. 5_000_000 bytes gives 4.
 */
fun Long.toMegaBytes(): Long {
    return this / 1024 / 1024
}

internal fun getDownloadedChapters(bookId: String?) : List<Chapter>{
    // blockingFirst blocks the calling thread until the first chapter list is emitted.
    return ChapterManager.getChapterManager(app(), SchedulerProvider.getInstance())
            .getChapterListByBookId(bookId).blockingFirst()
}

fun Context.createNoAvailableStorageDialog(){
    AlertDialog.Builder(this)
            .setTitle("المساحة ممتلئة")
            .setMessage("يجب عليك حذف بعض الملفات حتى تتمكن من التنزيل")
            .setPositiveButton("حسناً") { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
}

/**
 * False when free space is unknown or bytes is null; a 100 MB book needs more than 400 MB free.
 */
fun Context.isAvailableStorageToDownlaod(bytes : Long?): Boolean {
    return getAvailableStorage()?.let {
        bytes?.let { bookSize ->
            // 300 MB safety margin to make sure that there is always space for another chapter
           it > bookSize + 314_572_800L
        }
    } ?: false
}

fun Context.getAvailableStorage(): Long? {
    return externalCacheDir?.path?.let {
        with(StatFs(it)) {
            // Free bytes are the block size times the available blocks; null when there is no
            // external cache dir.
            this.blockSizeLong * this.availableBlocksLong
        }
    }
}

/**
 * Returns ids for pending, running or paused downloads, or an empty list when the query gives no
 * cursor.
 */
fun filterBending(downloadManager: DownloadManager): List<String> {
    return downloadManager.query(
            DownloadManager.Query()
                    .setFilterByStatus(DownloadManager.STATUS_PENDING or DownloadManager.STATUS_RUNNING or DownloadManager.STATUS_PAUSED)
    )?.let { c ->
        val list = ArrayList<String>()
        generateIdList(c, list)
        c.close()
        list
    } ?: listOf()
}

private fun generateIdList(cursor: Cursor, ids: MutableList<String>) {
    while (cursor.moveToNext()) {
        val id = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)).removePrefix("com.selrario.iqraaly/audio/")
        ids.add(id)
    }
}

/**
 * Returns the matching download id, -1 if rows exist but none match, or null with no rows; a
 * non-numeric suffix makes toInt throw.
 */
fun getRequestIdForChapterId(chapterId: Int, downloadManager: DownloadManager) : Long? {
    return downloadManager.query(
            DownloadManager.Query()
    )?.use { cursor ->
        if(cursor.moveToFirst()) {
            var requestId = -1L
            do {
                val id = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)).removePrefix("com.selrario.iqraaly/audio/").toInt()
                if(chapterId == id) {
                    requestId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))
                    break
                }
            } while (cursor.moveToNext())
            cursor.close()
            return requestId
        } else null
    }
}
