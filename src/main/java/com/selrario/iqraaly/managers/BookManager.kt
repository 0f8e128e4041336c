/*
 * Stores books and their chapters through DatabaseManager and reads them back as Observables.
 * Saving writes the book row first and then each chapter row, both by update-or-insert on their id
 * columns. Both reads go through book(), which takes the first matching books row and then loads
 * that book's chapters synchronously from ChapterManager. Instances come from getManager.
 */
package com.selrario.iqraaly.managers

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.selrario.iqraaly.data.local.DatabaseManager
import com.selrario.iqraaly.data.local.repositories.Mapper
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.Chapter
import com.selrario.iqraaly.model.ProgressBarModel
import com.selrario.iqraaly.utility.schedulers.BaseSchedulerProvider
import io.reactivex.Observable

/**
 * The books the user has opened, with their chapters, kept in the local books and chapters tables.
 * Saving keeps what only the device knows (a chapter's download state and key, the book's
 * narration speed). A read emits the book with all its chapters, its length the sum of theirs (the
 * books table has no column for it), or nothing when it is not stored.
 */
class BookManager private constructor(private val db: DatabaseManager, private val chapters: ChapterManager) {

    fun saveBook(book: Book) {
        // The update only touches columns present in the values, so chapter columns that
        // chapterValues never writes (is_downloaded, token, date) keep what is stored.
        upsert(BOOKS, bookValues(book), "books_book_id", book.id)
        // A null chapterList saves only the book; stored chapters missing from the list are left
        // in place.
        book.chapterList?.forEach { upsert(ChapterManager.CHAPTERS, chapterValues(book, it), "chapter_id", it.id) }
    }

    /**
     * Each book is saved on its own, one after another.
     */
    fun saveBookList(books: List<Book>) = books.forEach(::saveBook)

    fun getBookWithChaptersLocally(bookId: String?): Observable<Book> =
        book("SELECT * FROM books WHERE books_book_id = ?", bookId)

    /**
     * The join resolves the book that owns the chapter; a chapter id with no stored book emits
     * nothing.
     */
    fun getBookWithChaptersLocallyWithChapterId(chapterId: String): Observable<Book> =
        book(
            "SELECT books.* FROM books JOIN chapters ON chapters.chapters_book_id = books.books_book_id " +
                "WHERE chapters.chapter_id = ?", chapterId
        )

    fun setSizeInBytes(sizeInBytes: Long?, bookId: String) {
        // A null size writes NULL; when no row has the id, nothing is inserted.
        db.update(BOOKS, ContentValues().apply { put("book_size_in_bytes", sizeInBytes) }, "books_book_id = ?", arrayOf(bookId))
    }

    private fun upsert(table: String, values: ContentValues, idColumn: String, id: String) {
        // Insert runs only when update reports no change, so a new id gets a row and an existing
        // one is overwritten in place.
        if (!db.update(table, values, "$idColumn = ?", arrayOf(id))) db.insert(table, values)
    }

    /**
     * Every cursor from db.query is mapped in full, and only the first book is kept, so no rows
     * emit nothing. chaptersOfBook then blocks the current thread and returns all the book's
     * chapters, downloaded or not. Durations are parsed as doubles, with null or non-numeric ones
     * counted as 0, and the sum is truncated: "90.5", "30" and null give 120.5, then 120.
     */
    private fun book(sql: String, vararg args: String?): Observable<Book> =
        db.query(BOOKS, sql, *args)
            .concatMapIterable { it.run().readAll(CursorToBook).take(1) }
            .map { book ->
                chapters.chaptersOfBook(book.id).let { list ->
                    book.copy(bookDuration = list.sumOf { it.duration?.toDoubleOrNull() ?: 0.0 }.toInt(), chapterList = list)
                }
            }

    private fun bookValues(book: Book) = ContentValues().apply {
        put("books_book_id", book.id)
        put("name", book.name)
        put("cover", book.cover)
        put("author", book.author)
        put("author_id", book.authorId)
        put("narr", book.narratorName)
        put("narrator_id", book.narratorId)
        put("publisher", book.publisherName)
        put("info", book.about)
        put("is_paid", book.isPaid)
        put("brief", book.isBrief)
        put("favorite", book.isFavoured)
        put("rate", book.rate)
        put("book_size_in_bytes", book.sizeInBytes)
        // Written only when set, so saving a book without a speed keeps the stored speed.
        book.narrationSpeed?.let { put("narration_speed", it) }
        // With no progressBar, the three progress columns are left as stored.
        book.progressBar?.let {
            put("total_episodes", it.totalEpisodes)
            put("played_episodes", it.playedEpisodes)
            put("percentage", it.percentage)
        }
    }

    private fun chapterValues(book: Book, chapter: Chapter) = ContentValues().apply {
        put("chapter_id", chapter.id)
        // title and logo are stored as "" rather than NULL when missing.
        put("title", chapter.title ?: "")
        put("description", chapter.description)
        // The chapter is linked to its parent book here, whatever the chapter itself holds.
        put("chapters_book_id", book.id)
        put("book_name", book.name)
        put("file", chapter.file)
        put("duration", chapter.duration)
        put("logo", chapter.image ?: "")
        put("mark_count", chapter.bookmarksCount)
        put("chapters_is_paid", chapter.isPaid)
        put("chapter_size_in_bytes", chapter.sizeInBytes)
    }

    private object CursorToBook : Mapper<Cursor, Book> {
        /**
         * A missing id or name becomes "". Numeric columns are read as Double and then narrowed.
         */
        override fun map(from: Cursor): Book = Book(
            from.text("books_book_id") ?: "", from.text("name") ?: "", from.text("cover"), from.text("author"),
            from.text("author_id"), from.text("narr"), from.text("narrator_id"), from.text("publisher"),
            from.text("info"), from.text("is_paid"), from.text("brief"), from.text("favorite"),
            from.number("rate"), null, from.number("narration_speed")?.toFloat(),
            from.number("book_size_in_bytes")?.toLong(), null,
            ProgressBarModel(
                from.number("percentage"), from.number("played_episodes")?.toInt(), from.number("total_episodes")?.toInt()
            ).takeIf { it.percentage != null || it.playedEpisodes != null || it.totalEpisodes != null },
            null
        )
    }

    companion object {
        private const val BOOKS = "books"

        @JvmStatic
        fun getManager(context: Context, scheduler: BaseSchedulerProvider): BookManager =
            BookManager(DatabaseManager.getManager(context, scheduler), ChapterManager.getChapterManager(context, scheduler))
    }
}
