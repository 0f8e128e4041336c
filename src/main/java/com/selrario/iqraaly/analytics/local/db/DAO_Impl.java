/*
 * Stores per-book and per-chapter listening state, plus a download-failure text, in three SQLite
 * tables through Room. Inserts are upserts that replace a whole row. Each single-column update
 * binds the new value to placeholder 1 and the row key to placeholder 2 of a reusable statement,
 * then runs it in its own transaction. Reads map cursor columns by name into BookState or
 * ChapterState objects. Blocking reads run on the calling thread, while the LiveData and Flow
 * variants re-run their query on Room's executor whenever the watched table changes. Every pooled
 * statement and cursor is released in a finally block or a finalizer.
 */
package com.selrario.iqraaly.analytics.local.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements DAO on top of one RoomDatabase. Every insert adapter and update statement is built
 * once in the constructor and reused for the object's lifetime, so one instance is meant to be
 * shared rather than created per call.
 */
public final class DAO_Impl implements DAO {
  /**
   * Database handle used for every transaction, query and invalidation-tracker registration in
   * this class; all methods route through it.
   */
  private final RoomDatabase __db;

  /**
   * Upserts a full book_state row. On a key conflict, INSERT OR REPLACE deletes the old row and
   * writes every column from the given BookState, so fields not set on that object are overwritten
   * too, not kept.
   */
  private final EntityInsertionAdapter<BookState> __insertionAdapterOfBookState;

  /**
   * Upserts a full chapter_state row with the same replace-on-conflict behaviour; no existing
   * column values survive a replacing insert.
   */
  private final EntityInsertionAdapter<ChapterState> __insertionAdapterOfChapterState;

  /**
   * Upserts the download_state row keyed by its id. It is the only writer for that table in this
   * class, even though the method using it is named as an update.
   */
  private final EntityInsertionAdapter<DownloadState> __insertionAdapterOfDownloadState;

  /**
   * Each update statement follows one pattern: acquire() hands out a compiled statement, the
   * caller binds value then key, and release() must return it so the next call can reuse it. This
   * one sets chapters_count by book id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBookStateChaptersCount;

  /**
   * Sets the has_downloaded_chapters flag of one book, stored as 1 or 0.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBookStateHasDownloadedChapters;

  /**
   * Overwrites the reminder time of one book; the long is stored as given, with no unit conversion
   * here.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBookStateReminderTime;

  /**
   * Sets is_downloaded of one chapter, matched only by chapter_chapter_id, not by book.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateChapterStateIsDownloaded;

  /**
   * Overwrites opens_count of one chapter with an absolute value; it does not increment in SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateChapterStateOpensCount;

  /**
   * Overwrites the last session time of one chapter.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateChapterStateLastSessionTime;

  /**
   * Overwrites last_activity_time of one book. Chapter session updates do not touch it, so callers
   * update it separately.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBookStateLastActivityTime;

  /**
   * Overwrites the duration of the latest session of one chapter.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateChapterStateLastSessionDurationInSec;

  /**
   * Overwrites the chapter's running total of session duration; the addition, if any, happens in
   * the caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateChapterStateAllSessionsDurationInSec;

  /**
   * Overwrites the book's running total of session duration. It is independent of the chapter
   * totals, and nothing here keeps the two in sync.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBookStateAllSessionsDurationInSec;

  /**
   * Sets last_percent_showing_rate of one book. Its method returns nothing, so the affected-row
   * count is discarded.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastPercentShowingRating;

  /**
   * Sets is_rated of one book to the int given, with no normalisation to 0 or 1.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetRated;

  /**
   * Only builds objects. No SQL is compiled or run here, because each createQuery() is called when
   * a statement is first acquired.
   */
  public DAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookState = new EntityInsertionAdapter<BookState>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list fixes the placeholder numbers used in bind() below: 1 is
        // book_book_id and 11 is last_percent_showing_rate. Adding or moving a column means
        // changing both places together. The read methods look columns up by name, so they are not
        // affected by this order.
        return "INSERT OR REPLACE INTO `book_state` (`book_book_id`,`chapters_count`,`book_is_paid`,`has_downloaded_chapters`,`author_id`,`book_reminder_time`,`last_activity_time`,`book_duration_in_sec`,`book_all_sessions_duration_in_sec`,`is_rated`,`last_percent_showing_rate`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookState value) {
        // SQLite has no boolean type, so isPaid and hasDownloadedChapters are bound as 1 for true
        // and 0 for false. Reads turn any non-zero value back into true.
        stmt.bindLong(1, value.getBookId());
        stmt.bindLong(2, value.getChaptersCount());
        final int _tmp;
        _tmp = value.isPaid() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasDownloadedChapters() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getAuthorId());
        stmt.bindLong(6, value.getReminderTime());
        stmt.bindLong(7, value.getLastActivityTime());
        stmt.bindLong(8, value.getBookDuration());
        stmt.bindLong(9, value.getAllSessionsDurationInSec());
        // isRated is already an int, so it is bound unchanged rather than mapped from a boolean.
        // getAllBooksState and getBookState read it back as an int as well.
        stmt.bindLong(10, value.isRated());
        stmt.bindLong(11, value.getLastPercentShowingRate());
      }
    };
    this.__insertionAdapterOfChapterState = new EntityInsertionAdapter<ChapterState>(__db) {
      @Override
      public String createQuery() {
        // Nine columns and nine placeholders. The order here must match the bind indices 1 to 9 in
        // bind() below.
        return "INSERT OR REPLACE INTO `chapter_state` (`chapter_chapter_id`,`chapter_book_id`,`duration_in_sec`,`is_downloaded`,`chapter_last_session_time`,`last_session_duration_in_sec`,`opens_count`,`chapter_all_sessions_duration_in_sec`,`chapter_is_paid`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChapterState value) {
        // Chapter id goes to slot 1 and owning book id to slot 2. isDownloaded (slot 4) and isPaid
        // (slot 9) are the two booleans, each stored as 1 or 0.
        stmt.bindLong(1, value.getChapterId());
        stmt.bindLong(2, value.getBookId());
        stmt.bindLong(3, value.getDurationInSec());
        final int _tmp;
        _tmp = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getLastSessionTime());
        stmt.bindLong(6, value.getLastSessionDurationInSec());
        stmt.bindLong(7, value.getOpensCount());
        stmt.bindLong(8, value.getAllSessionsDurationInSec());
        final int _tmp_1;
        _tmp_1 = value.isPaid() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
      }
    };
    this.__insertionAdapterOfDownloadState = new EntityInsertionAdapter<DownloadState>(__db) {
      @Override
      public String createQuery() {
        // Two columns: an integer id and a nullable failure text.
        return "INSERT OR REPLACE INTO `download_state` (`download_state_id`,`download_fail`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadState value) {
        stmt.bindLong(1, value.getDownloadStateId());
        // Android's bindString rejects null, so a missing failure text is bound explicitly as SQL
        // NULL. getDownloadState then reports it as null.
        if (value.getDownloadFails() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDownloadFails());
        }
      }
    };
    // For every UPDATE below, placeholder 1 is the new value and placeholder 2 is the key. The
    // update methods bind in exactly that order, and swapping them would write the key into the
    // column. The parentheses around each placeholder are plain grouping and change nothing.
    this.__preparedStmtOfUpdateBookStateChaptersCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE book_state SET chapters_count = (?) WHERE book_book_id = (?) ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBookStateHasDownloadedChapters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE book_state SET has_downloaded_chapters = (?) WHERE book_book_id = (?) ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBookStateReminderTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE book_state SET book_reminder_time = (?) WHERE book_book_id = (?) ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChapterStateIsDownloaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Chapter-level updates match only chapter_chapter_id, so the same statement changes every
        // row with that id, whatever book it belongs to.
        final String _query = "UPDATE chapter_state SET is_downloaded = (?) WHERE chapter_chapter_id = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChapterStateOpensCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chapter_state SET opens_count = (?) WHERE chapter_chapter_id = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChapterStateLastSessionTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chapter_state SET chapter_last_session_time = (?) WHERE chapter_chapter_id = (?)";
        return _query;
      }
    };
    // Book-level updates all match book_book_id. An id with no row changes nothing and does not
    // create one, so a book must first be written through insertBookState.
    this.__preparedStmtOfUpdateBookStateLastActivityTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE book_state SET last_activity_time = (?) WHERE book_book_id = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChapterStateLastSessionDurationInSec = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chapter_state SET last_session_duration_in_sec = (?) WHERE chapter_chapter_id = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChapterStateAllSessionsDurationInSec = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chapter_state SET chapter_all_sessions_duration_in_sec = (?) WHERE chapter_chapter_id = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBookStateAllSessionsDurationInSec = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE book_state SET book_all_sessions_duration_in_sec = (?) WHERE book_book_id = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastPercentShowingRating = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE book_state SET last_percent_showing_rate = (?) WHERE book_book_id = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfSetRated = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE book_state SET is_rated = (?) WHERE book_book_id = (?)";
        return _query;
      }
    };
  }

  /**
   * Room's check throws if this blocking call is made inside a suspending coroutine transaction,
   * instead of running outside it. If insert throws, setTransactionSuccessful is skipped and
   * endTransaction in the finally block rolls the write back. Otherwise endTransaction commits.
   */
  @Override
  public void insertBookState(final BookState bookState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookState.insert(bookState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insertBookState. A second call with the same key replaces the
   * earlier chapter row completely, so for example an opens_count of 7 falls back to whatever the
   * new object carries.
   */
  @Override
  public void insertChapterState(final ChapterState chapterState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChapterState.insert(chapterState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Despite its name this inserts with replace. The same download state id overwrites the old
   * failure text, while a new id adds another row. getDownloadState reads only the first row the
   * query returns.
   */
  @Override
  public void updateDownloadState(final DownloadState downloadFailState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadState.insert(downloadFailState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired and bound before the transaction starts, and it is given back only
   * after endTransaction in the finally block, so it is never returned while still in use. The
   * result is the number of rows changed. For example, a bookId with no row returns 0, because
   * nothing is inserted.
   */
  @Override
  public int updateBookStateChaptersCount(final int bookId, final int chaptersCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookStateChaptersCount.acquire();
    _stmt.bindLong(1, chaptersCount);
    _stmt.bindLong(2, bookId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBookStateChaptersCount.release(_stmt);
    }
  }

  /**
   * The boolean becomes 1 or 0 before binding. _argIndex just steps through placeholders 1 and 2
   * in the order value, then book id.
   */
  @Override
  public int updateBookStateHasDownloadedChapters(final int bookId,
      final boolean hasDownloadedChapters) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookStateHasDownloadedChapters.acquire();
    int _argIndex = 1;
    final int _tmp = hasDownloadedChapters ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, bookId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBookStateHasDownloadedChapters.release(_stmt);
    }
  }

  /**
   * reminderTime is bound as a long, so the full 64-bit value is stored. It returns the
   * changed-row count, 0 when the book has no row.
   */
  @Override
  public int updateBookStateReminderTime(final int bookId, final long reminderTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookStateReminderTime.acquire();
    _stmt.bindLong(1, reminderTime);
    _stmt.bindLong(2, bookId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBookStateReminderTime.release(_stmt);
    }
  }

  /**
   * Binds the flag as 1 or 0, then the chapter id. It returns how many chapter rows matched that
   * id.
   */
  @Override
  public int updateChapterStateIsDownloaded(final int chapterId, final boolean isDownloaded) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChapterStateIsDownloaded.acquire();
    int _argIndex = 1;
    final int _tmp = isDownloaded ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, chapterId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChapterStateIsDownloaded.release(_stmt);
    }
  }

  /**
   * The stored count is replaced, not incremented. To count one more open, a caller reads the
   * current value (for example 4 from getChapterState) and passes 5. The returned row count is 0
   * when the chapter row does not exist yet.
   */
  @Override
  public int updateChapterStateOpensCount(final int chapterId, final int opensCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChapterStateOpensCount.acquire();
    _stmt.bindLong(1, opensCount);
    _stmt.bindLong(2, chapterId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChapterStateOpensCount.release(_stmt);
    }
  }

  /**
   * Writes the given session timestamp as a long and returns the changed-row count. It does not
   * touch the book's last_activity_time.
   */
  @Override
  public int updateChapterStateLastSessionTime(final int chapterId, final long lastSessionTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChapterStateLastSessionTime.acquire();
    _stmt.bindLong(1, lastSessionTime);
    _stmt.bindLong(2, chapterId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChapterStateLastSessionTime.release(_stmt);
    }
  }

  /**
   * Book-level counterpart of the chapter session time. It changes only last_activity_time of the
   * matching book and returns the changed-row count.
   */
  @Override
  public int updateBookStateLastActivityTime(final int bookId, final long lastActivityTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookStateLastActivityTime.acquire();
    _stmt.bindLong(1, lastActivityTime);
    _stmt.bindLong(2, bookId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBookStateLastActivityTime.release(_stmt);
    }
  }

  /**
   * Stores the length of the most recent session only. The all-sessions total is a separate column
   * with its own update, and it is not recalculated here.
   */
  @Override
  public int updateChapterStateLastSessionDurationInSec(final int chapterId,
      final long lastSessionDurationInSec) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChapterStateLastSessionDurationInSec.acquire();
    _stmt.bindLong(1, lastSessionDurationInSec);
    _stmt.bindLong(2, chapterId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChapterStateLastSessionDurationInSec.release(_stmt);
    }
  }

  /**
   * Replaces the chapter's total with the value passed. For example, an old total of 300 plus a
   * 120-second session means the caller passes 420, because the statement does no addition.
   */
  @Override
  public int updateChapterStateAllSessionsDurationInSec(final int chapterId,
      final long allSessionsDurationInSec) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChapterStateAllSessionsDurationInSec.acquire();
    _stmt.bindLong(1, allSessionsDurationInSec);
    _stmt.bindLong(2, chapterId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChapterStateAllSessionsDurationInSec.release(_stmt);
    }
  }

  /**
   * Replaces the book's total duration. Chapter totals are not summed or checked here, so the book
   * total can differ from the sum of its chapters unless callers keep them aligned.
   */
  @Override
  public int updateBookStateAllSessionsDurationInSec(final int bookId,
      final long allSessionsDurationInSec) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookStateAllSessionsDurationInSec.acquire();
    _stmt.bindLong(1, allSessionsDurationInSec);
    _stmt.bindLong(2, bookId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBookStateAllSessionsDurationInSec.release(_stmt);
    }
  }

  /**
   * Unlike the int-returning updates, this takes the new percent first and bookId second. The SQL
   * binds them in that same order, value then key. The update count is discarded, so a missing
   * book row goes unnoticed by the caller.
   */
  @Override
  public void updateLastPercentShowingRating(final int lastPercentShowingRating, final int bookId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastPercentShowingRating.acquire();
    _stmt.bindLong(1, lastPercentShowingRating);
    _stmt.bindLong(2, bookId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastPercentShowingRating.release(_stmt);
    }
  }

  /**
   * Stores isRated exactly as given, so any int value is kept as is. As with
   * updateLastPercentShowingRating, the value comes first, the book id second, and no row count is
   * returned.
   */
  @Override
  public void setRated(final int isRated, final int bookId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetRated.acquire();
    _stmt.bindLong(1, isRated);
    _stmt.bindLong(2, bookId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetRated.release(_stmt);
    }
  }

  /**
   * Blocking read on the calling thread. A query object with zero arguments is taken from Room's
   * pool. DBUtil.query runs it without copying the cursor and with no cancellation signal.
   */
  @Override
  public List<BookState> getAllBooksState() {
    final String _sql = "SELECT * FROM book_state";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks a named column, so a schema change shows up here rather than as wrong
      // values.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_book_id");
      final int _cursorIndexOfChaptersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapters_count");
      final int _cursorIndexOfIsPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "book_is_paid");
      final int _cursorIndexOfHasDownloadedChapters = CursorUtil.getColumnIndexOrThrow(_cursor, "has_downloaded_chapters");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "book_reminder_time");
      final int _cursorIndexOfLastActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_activity_time");
      final int _cursorIndexOfBookDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "book_duration_in_sec");
      final int _cursorIndexOfAllSessionsDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "book_all_sessions_duration_in_sec");
      final int _cursorIndexOfIsRated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rated");
      final int _cursorIndexOfLastPercentShowingRate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_percent_showing_rate");
      // The list is sized to the row count. An empty table returns an empty list, never null. Rows
      // come in the order SQLite returns them, since the query has no ORDER BY.
      final List<BookState> _result = new ArrayList<BookState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookState _item;
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpChaptersCount;
        _tmpChaptersCount = _cursor.getInt(_cursorIndexOfChaptersCount);
        final boolean _tmpIsPaid;
        final int _tmp;
        // Any non-zero stored value maps to true. A row written as 2 by other SQL would therefore
        // read back as paid, and re-saving it stores 1.
        _tmp = _cursor.getInt(_cursorIndexOfIsPaid);
        _tmpIsPaid = _tmp != 0;
        final boolean _tmpHasDownloadedChapters;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasDownloadedChapters);
        _tmpHasDownloadedChapters = _tmp_1 != 0;
        final int _tmpAuthorId;
        _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
        final long _tmpReminderTime;
        _tmpReminderTime = _cursor.getLong(_cursorIndexOfReminderTime);
        final long _tmpLastActivityTime;
        _tmpLastActivityTime = _cursor.getLong(_cursorIndexOfLastActivityTime);
        final long _tmpBookDurationInSec;
        _tmpBookDurationInSec = _cursor.getLong(_cursorIndexOfBookDuration);
        final long _tmpAllSessionsDurationInSec;
        _tmpAllSessionsDurationInSec = _cursor.getLong(_cursorIndexOfAllSessionsDurationInSec);
        final int _tmpIsRated;
        _tmpIsRated = _cursor.getInt(_cursorIndexOfIsRated);
        final int _tmpLastPercentShowingRate;
        _tmpLastPercentShowingRate = _cursor.getInt(_cursorIndexOfLastPercentShowingRate);
        // Positional constructor call, so the argument order must match BookState's constructor,
        // which is not checked by name. is_rated and last_percent_showing_rate stay ints.
        _item = new BookState(_tmpBookId,_tmpChaptersCount,_tmpIsPaid,_tmpHasDownloadedChapters,_tmpAuthorId,_tmpReminderTime,_tmpLastActivityTime,_tmpBookDurationInSec,_tmpAllSessionsDurationInSec,_tmpIsRated,_tmpLastPercentShowingRate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both happen even
      // when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The query object is acquired once and kept for the whole LiveData lifetime, because every
   * re-run reuses it. The callable runs on Room's executor when the LiveData is observed and again
   * each time the invalidation tracker reports a write to book_state.
   */
  @Override
  public LiveData<List<BookState>> getAllBooksStateLive() {
    final String _sql = "SELECT * FROM book_state";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // book_state is the only table watched, and the false argument means the re-query is not
    // wrapped in a transaction. A write through any method here that touches book_state triggers a
    // fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"book_state"}, false, new Callable<List<BookState>>() {
      @Override
      public List<BookState> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_book_id");
          final int _cursorIndexOfChaptersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapters_count");
          final int _cursorIndexOfIsPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "book_is_paid");
          final int _cursorIndexOfHasDownloadedChapters = CursorUtil.getColumnIndexOrThrow(_cursor, "has_downloaded_chapters");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
          final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "book_reminder_time");
          final int _cursorIndexOfLastActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_activity_time");
          final int _cursorIndexOfBookDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "book_duration_in_sec");
          final int _cursorIndexOfAllSessionsDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "book_all_sessions_duration_in_sec");
          final int _cursorIndexOfIsRated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rated");
          final int _cursorIndexOfLastPercentShowingRate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_percent_showing_rate");
          // Same by-name mapping as getAllBooksState. Here only the cursor is closed after each
          // run; the query object must stay alive for later runs.
          final List<BookState> _result = new ArrayList<BookState>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BookState _item;
            final int _tmpBookId;
            _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
            final int _tmpChaptersCount;
            _tmpChaptersCount = _cursor.getInt(_cursorIndexOfChaptersCount);
            final boolean _tmpIsPaid;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPaid);
            _tmpIsPaid = _tmp != 0;
            final boolean _tmpHasDownloadedChapters;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasDownloadedChapters);
            _tmpHasDownloadedChapters = _tmp_1 != 0;
            final int _tmpAuthorId;
            _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
            final long _tmpReminderTime;
            _tmpReminderTime = _cursor.getLong(_cursorIndexOfReminderTime);
            final long _tmpLastActivityTime;
            _tmpLastActivityTime = _cursor.getLong(_cursorIndexOfLastActivityTime);
            final long _tmpBookDurationInSec;
            _tmpBookDurationInSec = _cursor.getLong(_cursorIndexOfBookDuration);
            final long _tmpAllSessionsDurationInSec;
            _tmpAllSessionsDurationInSec = _cursor.getLong(_cursorIndexOfAllSessionsDurationInSec);
            final int _tmpIsRated;
            _tmpIsRated = _cursor.getInt(_cursorIndexOfIsRated);
            final int _tmpLastPercentShowingRate;
            _tmpLastPercentShowingRate = _cursor.getInt(_cursorIndexOfLastPercentShowingRate);
            _item = new BookState(_tmpBookId,_tmpChaptersCount,_tmpIsPaid,_tmpHasDownloadedChapters,_tmpAuthorId,_tmpReminderTime,_tmpLastActivityTime,_tmpBookDurationInSec,_tmpAllSessionsDurationInSec,_tmpIsRated,_tmpLastPercentShowingRate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query object only when the callable itself is garbage-collected,
      // because releasing it earlier would break later re-queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Binds bookId to the single placeholder. It returns null when no row matches, so callers must
   * null-check before reading fields.
   */
  @Override
  public BookState getBookState(final int bookId) {
    final String _sql = "SELECT * FROM book_state WHERE book_book_id = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_book_id");
      final int _cursorIndexOfChaptersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapters_count");
      final int _cursorIndexOfIsPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "book_is_paid");
      final int _cursorIndexOfHasDownloadedChapters = CursorUtil.getColumnIndexOrThrow(_cursor, "has_downloaded_chapters");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "book_reminder_time");
      final int _cursorIndexOfLastActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_activity_time");
      final int _cursorIndexOfBookDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "book_duration_in_sec");
      final int _cursorIndexOfAllSessionsDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "book_all_sessions_duration_in_sec");
      final int _cursorIndexOfIsRated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rated");
      final int _cursorIndexOfLastPercentShowingRate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_percent_showing_rate");
      final BookState _result;
      // Only the first row is read. If several rows share the id, the rest are ignored, and which
      // one comes first is up to SQLite.
      if(_cursor.moveToFirst()) {
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpChaptersCount;
        _tmpChaptersCount = _cursor.getInt(_cursorIndexOfChaptersCount);
        final boolean _tmpIsPaid;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPaid);
        _tmpIsPaid = _tmp != 0;
        final boolean _tmpHasDownloadedChapters;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasDownloadedChapters);
        _tmpHasDownloadedChapters = _tmp_1 != 0;
        final int _tmpAuthorId;
        _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
        final long _tmpReminderTime;
        _tmpReminderTime = _cursor.getLong(_cursorIndexOfReminderTime);
        final long _tmpLastActivityTime;
        _tmpLastActivityTime = _cursor.getLong(_cursorIndexOfLastActivityTime);
        final long _tmpBookDurationInSec;
        _tmpBookDurationInSec = _cursor.getLong(_cursorIndexOfBookDuration);
        final long _tmpAllSessionsDurationInSec;
        _tmpAllSessionsDurationInSec = _cursor.getLong(_cursorIndexOfAllSessionsDurationInSec);
        final int _tmpIsRated;
        _tmpIsRated = _cursor.getInt(_cursorIndexOfIsRated);
        final int _tmpLastPercentShowingRate;
        _tmpLastPercentShowingRate = _cursor.getInt(_cursorIndexOfLastPercentShowingRate);
        _result = new BookState(_tmpBookId,_tmpChaptersCount,_tmpIsPaid,_tmpHasDownloadedChapters,_tmpAuthorId,_tmpReminderTime,_tmpLastActivityTime,_tmpBookDurationInSec,_tmpAllSessionsDurationInSec,_tmpIsRated,_tmpLastPercentShowingRate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every chapter of every book. It differs from getAllChaptersState(bookId), which
   * filters by book, only by one letter in its name.
   */
  @Override
  public List<ChapterState> getAllChapterState() {
    final String _sql = "SELECT * FROM chapter_state";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_chapter_id");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_book_id");
      final int _cursorIndexOfDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_in_sec");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloaded");
      final int _cursorIndexOfLastSessionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_last_session_time");
      final int _cursorIndexOfLastSessionDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "last_session_duration_in_sec");
      final int _cursorIndexOfOpensCount = CursorUtil.getColumnIndexOrThrow(_cursor, "opens_count");
      final int _cursorIndexOfAllSessionsDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_all_sessions_duration_in_sec");
      final int _cursorIndexOfIsPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_is_paid");
      // Sized to the row count. An empty table yields an empty list.
      final List<ChapterState> _result = new ArrayList<ChapterState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChapterState _item;
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final long _tmpDurationInSec;
        _tmpDurationInSec = _cursor.getLong(_cursorIndexOfDurationInSec);
        final boolean _tmpIsDownloaded;
        final int _tmp;
        // is_downloaded and chapter_is_paid are the two boolean columns, and each reads true for
        // any non-zero value.
        _tmp = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp != 0;
        final long _tmpLastSessionTime;
        _tmpLastSessionTime = _cursor.getLong(_cursorIndexOfLastSessionTime);
        final long _tmpLastSessionDurationInSec;
        _tmpLastSessionDurationInSec = _cursor.getLong(_cursorIndexOfLastSessionDurationInSec);
        final int _tmpOpensCount;
        _tmpOpensCount = _cursor.getInt(_cursorIndexOfOpensCount);
        final long _tmpAllSessionsDurationInSec;
        _tmpAllSessionsDurationInSec = _cursor.getLong(_cursorIndexOfAllSessionsDurationInSec);
        final boolean _tmpIsPaid;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPaid);
        _tmpIsPaid = _tmp_1 != 0;
        // Positional construction, so the order must match ChapterState's constructor: chapter id,
        // book id, duration, downloaded flag, last session time, last session duration, opens
        // count, total duration, paid flag.
        _item = new ChapterState(_tmpChapterId,_tmpBookId,_tmpDurationInSec,_tmpIsDownloaded,_tmpLastSessionTime,_tmpLastSessionDurationInSec,_tmpOpensCount,_tmpAllSessionsDurationInSec,_tmpIsPaid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters on chapter_book_id. A book with no chapters, or an unknown bookId, gives an empty list
   * rather than null.
   */
  @Override
  public List<ChapterState> getAllChaptersState(final int bookId) {
    final String _sql = "SELECT * FROM chapter_state WHERE chapter_book_id = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_chapter_id");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_book_id");
      final int _cursorIndexOfDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_in_sec");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloaded");
      final int _cursorIndexOfLastSessionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_last_session_time");
      final int _cursorIndexOfLastSessionDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "last_session_duration_in_sec");
      final int _cursorIndexOfOpensCount = CursorUtil.getColumnIndexOrThrow(_cursor, "opens_count");
      final int _cursorIndexOfAllSessionsDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_all_sessions_duration_in_sec");
      final int _cursorIndexOfIsPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_is_paid");
      final List<ChapterState> _result = new ArrayList<ChapterState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChapterState _item;
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final long _tmpDurationInSec;
        _tmpDurationInSec = _cursor.getLong(_cursorIndexOfDurationInSec);
        final boolean _tmpIsDownloaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp != 0;
        final long _tmpLastSessionTime;
        _tmpLastSessionTime = _cursor.getLong(_cursorIndexOfLastSessionTime);
        final long _tmpLastSessionDurationInSec;
        _tmpLastSessionDurationInSec = _cursor.getLong(_cursorIndexOfLastSessionDurationInSec);
        final int _tmpOpensCount;
        _tmpOpensCount = _cursor.getInt(_cursorIndexOfOpensCount);
        final long _tmpAllSessionsDurationInSec;
        _tmpAllSessionsDurationInSec = _cursor.getLong(_cursorIndexOfAllSessionsDurationInSec);
        final boolean _tmpIsPaid;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPaid);
        _tmpIsPaid = _tmp_1 != 0;
        _item = new ChapterState(_tmpChapterId,_tmpBookId,_tmpDurationInSec,_tmpIsDownloaded,_tmpLastSessionTime,_tmpLastSessionDurationInSec,_tmpOpensCount,_tmpAllSessionsDurationInSec,_tmpIsPaid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Live version of getAllChapterState. It watches only chapter_state, so book_state writes do not
   * re-run it, and its query object is held until the finalizer below runs.
   */
  @Override
  public LiveData<List<ChapterState>> getAllChapterStatLive() {
    final String _sql = "SELECT * FROM chapter_state";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queried on Room's executor after each invalidation of chapter_state, for example after
    // any chapter insert or chapter update in this class.
    return __db.getInvalidationTracker().createLiveData(new String[]{"chapter_state"}, false, new Callable<List<ChapterState>>() {
      @Override
      public List<ChapterState> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_chapter_id");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_book_id");
          final int _cursorIndexOfDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_in_sec");
          final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloaded");
          final int _cursorIndexOfLastSessionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_last_session_time");
          final int _cursorIndexOfLastSessionDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "last_session_duration_in_sec");
          final int _cursorIndexOfOpensCount = CursorUtil.getColumnIndexOrThrow(_cursor, "opens_count");
          final int _cursorIndexOfAllSessionsDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_all_sessions_duration_in_sec");
          final int _cursorIndexOfIsPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_is_paid");
          final List<ChapterState> _result = new ArrayList<ChapterState>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChapterState _item;
            final int _tmpChapterId;
            _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
            final int _tmpBookId;
            _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
            final long _tmpDurationInSec;
            _tmpDurationInSec = _cursor.getLong(_cursorIndexOfDurationInSec);
            final boolean _tmpIsDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDownloaded);
            _tmpIsDownloaded = _tmp != 0;
            final long _tmpLastSessionTime;
            _tmpLastSessionTime = _cursor.getLong(_cursorIndexOfLastSessionTime);
            final long _tmpLastSessionDurationInSec;
            _tmpLastSessionDurationInSec = _cursor.getLong(_cursorIndexOfLastSessionDurationInSec);
            final int _tmpOpensCount;
            _tmpOpensCount = _cursor.getInt(_cursorIndexOfOpensCount);
            final long _tmpAllSessionsDurationInSec;
            _tmpAllSessionsDurationInSec = _cursor.getLong(_cursorIndexOfAllSessionsDurationInSec);
            final boolean _tmpIsPaid;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPaid);
            _tmpIsPaid = _tmp_1 != 0;
            _item = new ChapterState(_tmpChapterId,_tmpBookId,_tmpDurationInSec,_tmpIsDownloaded,_tmpLastSessionTime,_tmpLastSessionDurationInSec,_tmpOpensCount,_tmpAllSessionsDurationInSec,_tmpIsPaid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the held query object only when the callable is collected, for the same reason as
      // the book LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up one chapter by id and returns null when none exists. If ids repeat, only the first
   * row returned is mapped.
   */
  @Override
  public ChapterState getChapterState(final int chapterId) {
    final String _sql = "SELECT * FROM chapter_state WHERE chapter_chapter_id = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chapterId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_chapter_id");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_book_id");
      final int _cursorIndexOfDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_in_sec");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloaded");
      final int _cursorIndexOfLastSessionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_last_session_time");
      final int _cursorIndexOfLastSessionDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "last_session_duration_in_sec");
      final int _cursorIndexOfOpensCount = CursorUtil.getColumnIndexOrThrow(_cursor, "opens_count");
      final int _cursorIndexOfAllSessionsDurationInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_all_sessions_duration_in_sec");
      final int _cursorIndexOfIsPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_is_paid");
      final ChapterState _result;
      if(_cursor.moveToFirst()) {
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final long _tmpDurationInSec;
        _tmpDurationInSec = _cursor.getLong(_cursorIndexOfDurationInSec);
        final boolean _tmpIsDownloaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp != 0;
        final long _tmpLastSessionTime;
        _tmpLastSessionTime = _cursor.getLong(_cursorIndexOfLastSessionTime);
        final long _tmpLastSessionDurationInSec;
        _tmpLastSessionDurationInSec = _cursor.getLong(_cursorIndexOfLastSessionDurationInSec);
        final int _tmpOpensCount;
        _tmpOpensCount = _cursor.getInt(_cursorIndexOfOpensCount);
        final long _tmpAllSessionsDurationInSec;
        _tmpAllSessionsDurationInSec = _cursor.getLong(_cursorIndexOfAllSessionsDurationInSec);
        final boolean _tmpIsPaid;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPaid);
        _tmpIsPaid = _tmp_1 != 0;
        _result = new ChapterState(_tmpChapterId,_tmpBookId,_tmpDurationInSec,_tmpIsDownloaded,_tmpLastSessionTime,_tmpLastSessionDurationInSec,_tmpOpensCount,_tmpAllSessionsDurationInSec,_tmpIsPaid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Cold Flow from CoroutinesRoom. Each collector gets the current value, then a new one after
   * every write to download_state, and the query runs off the caller's thread. The query object is
   * held until the finalizer releases it.
   */
  @Override
  public Flow<String> getDownloadState() {
    final String _sql = "SELECT download_fail FROM download_state";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"download_state"}, new Callable<String>() {
      @Override
      public String call() throws Exception {
        // Reads column 0 of the first row only. Both an empty table and a NULL failure text give
        // null, so a null emission alone cannot tell the two cases apart.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            // getString on a NULL column is avoided by checking isNull first, so a NULL stored by
            // updateDownloadState comes back as Java null.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query object once the callable is garbage-collected, after which the
      // Flow can no longer re-query through it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reports that no Room type converters are needed, since every boolean is mapped to 0 or 1
   * inline and all other fields are ints, longs or strings.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
