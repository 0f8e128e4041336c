/*
 * Reads and updates chapter rows through DatabaseManager, and lists the chapter files on the
 * device. Every query goes through chapters(), which maps each cursor that db.query emits into a
 * list using readAll and CursorToChapter. BookManager uses chaptersOfBook and CHAPTERS. The Cursor
 * helpers at the end of the file return null for a missing or NULL column instead of throwing.
 */
package com.selrario.iqraaly.managers

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.selrario.iqraaly.data.local.DatabaseManager
import com.selrario.iqraaly.data.local.repositories.Mapper
import com.selrario.iqraaly.model.Chapter
import com.selrario.iqraaly.utility.schedulers.BaseSchedulerProvider
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The chapters table: each chapter's download state, the key its file is decrypted with, and the
 * downloaded files (externalFilesDir/<chapterId>.men). Reads run on the thread that subscribes.
 */
class ChapterManager private constructor(private val context: Context, private val db: DatabaseManager) {

    /**
     * Emits the first chapter of each result; an unknown id emits nothing rather than an error.
     */
    fun getChapterById(chapterId: String): Observable<Chapter> =
        chapters("SELECT * FROM chapters WHERE chapter_id = ?", chapterId).concatMapIterable { it.take(1) }

    /** The downloaded chapters of one book. */
    fun getChapterListByBookId(bookId: String?): Observable<List<Chapter>> =
        chapters("SELECT * FROM chapters WHERE chapters_book_id = ? AND is_downloaded = 1 ORDER BY _id", bookId)

    /**
     * Downloaded chapters of every book, in row insertion order.
     */
    fun getDownloadedChaptersFromDb(): Observable<List<Chapter>> =
        chapters("SELECT * FROM chapters WHERE is_downloaded = 1 ORDER BY _id")

    /**
     * Has its own JVM getter name so that it doesn't clash with getDownloadedChaptersFromDb; each
     * access builds a new Observable.
     */
    @get:JvmName("downloadedChaptersFromDbObservable")
    val downloadedChaptersFromDb: Observable<List<Chapter>>
        get() = getDownloadedChaptersFromDb()

    /** The ids of the chapters whose files are on the device. */
    fun getDownloadedChaptersFromDir(): Single<List<String>> = Single.fromCallable {
        // A null external directory gives an empty list. For example, "42.men" yields "42", and
        // files with other endings are skipped.
        context.getExternalFilesDir(null)?.list().orEmpty()
            .filter { it.endsWith(FILE_EXTENSION) }
            .map { it.removeSuffix(FILE_EXTENSION) }
    }

    /** Marking a chapter downloaded also stamps the download time in its date. */
    fun setDownloaded(downloaded: Boolean, chapterId: String): Boolean =
        db.update(CHAPTERS, ContentValues().apply {
            put("is_downloaded", if (downloaded) 1 else 0)
            // Unmarking leaves the stored date unchanged. The Boolean result is db.update's.
            if (downloaded) put("date", System.currentTimeMillis().toString())
        }, "chapter_id = ?", arrayOf(chapterId))

    fun setToken(token: String?, chapterId: String) {
        // A null token writes NULL, which clears the stored key.
        db.update(CHAPTERS, ContentValues().apply { put("token", token) }, "chapter_id = ?", arrayOf(chapterId))
    }

    /**
     * Blocks the caller until the first result arrives, and includes chapters that are not
     * downloaded.
     */
    internal fun chaptersOfBook(bookId: String): List<Chapter> =
        chapters("SELECT * FROM chapters WHERE chapters_book_id = ? ORDER BY _id", bookId).blockingFirst()

    private fun chapters(sql: String, vararg args: String?): Observable<List<Chapter>> =
        db.query(CHAPTERS, sql, *args).map { it.run().readAll(CursorToChapter) }

    private object CursorToChapter : Mapper<Cursor, Chapter> {
        /**
         * Whole-number durations lose the ".0": 120.0 becomes "120" and 90.5 stays "90.5".
         */
        override fun map(from: Cursor): Chapter = Chapter(
            from.text("chapter_id"), from.text("title"), from.text("description"), from.text("file"),
            from.number("duration")?.let { if (it % 1 == 0.0) it.toLong().toString() else it.toString() },
            from.text("logo"), from.text("chapters_is_paid"), from.text("token"), from.text("is_downloaded"),
            from.text("chapters_book_id"), from.text("book_name"), from.text("mark_count"), from.text("date"),
            null, null, from.number("chapter_size_in_bytes")?.toLong()
        )
    }

    companion object {
        /**
         * Internal so that BookManager's upserts target the same table.
         */
        internal const val CHAPTERS = "chapters"
        private const val FILE_EXTENSION = ".men"

        @JvmStatic
        fun getChapterManager(context: Context, scheduler: BaseSchedulerProvider): ChapterManager =
            ChapterManager(context.applicationContext, DatabaseManager.getManager(context, scheduler))
    }
}

/**
 * An absent column (index -1) or a SQL NULL gives null.
 */
internal fun Cursor.text(column: String): String? =
    getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getString(it) }

internal fun Cursor.number(column: String): Double? =
    getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getDouble(it) }

/**
 * A null cursor gives an empty list. `use` closes the cursor after the last row, or on an
 * exception.
 */
internal fun <T> Cursor?.readAll(mapper: Mapper<Cursor, T>): List<T> =
    this?.use { cursor -> generateSequence { if (cursor.moveToNext()) mapper.map(cursor) else null }.toList() }.orEmpty()
