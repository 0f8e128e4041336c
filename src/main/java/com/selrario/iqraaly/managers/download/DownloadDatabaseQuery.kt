package com.selrario.iqraaly.managers.download

import android.app.DownloadManager
import android.content.Context
import com.selrario.iqraaly.managers.ChapterManager
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import io.reactivex.Single

/**
 * Reads the app's requests from the system download manager and joins each to its chapter in the
 * local database (the request's mime type ends with the chapter id). Requests of other apps or of
 * chapters not saved locally are left out.
 */
class DownloadDatabaseQuery(private val context: Context?) {

    fun getAsyncDownloadInfo(query: DownloadManager.Query): Single<List<DownloadInfo>> = Single.fromCallable {
        val context = context ?: return@fromCallable emptyList<DownloadInfo>()
        val chapters = ChapterManager.getChapterManager(context, SchedulerProvider.getInstance())
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.query(query)?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.mapNotNull {
                val chapterId = IqraalyDownloadManager.mapMimeToChapterId(
                    it.getString(it.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE))
                )
                if (chapterId == -1) return@mapNotNull null
                val chapter = chapters.getChapterById(chapterId.toString()).blockingFirst(null) ?: return@mapNotNull null
                val total = it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val done = it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                DownloadInfo(
                    it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)),
                    chapterId,
                    if (total > 0) done * 100f / total else 0f,
                    it.getString(it.getColumnIndexOrThrow(DownloadManager.COLUMN_DESCRIPTION)),
                    chapter
                )
            }.toList()
        }.orEmpty()
    }
}
