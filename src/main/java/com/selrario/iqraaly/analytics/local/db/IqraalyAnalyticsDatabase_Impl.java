/*
 * Room database implementation for three analytics tables: book_state, chapter_state and
 * download_state. createOpenHelper hands the platform SQLite helper a RoomOpenHelper callback,
 * which creates the tables on a fresh file, drops them on a destructive migration and checks the
 * stored schema against the expected one on open. createInvalidationTracker lists the same three
 * tables, so observers hear of writes to them. clearAllTables empties them in one transaction.
 * dao() lazily builds a single DAO_Impl shared by all callers.
 */
package com.selrario.iqraaly.analytics.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unchecked and deprecation warnings are suppressed for the raw Room helper APIs used below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IqraalyAnalyticsDatabase_Impl extends IqraalyAnalyticsDatabase {
  // Cached DAO. It is volatile so the unlocked read in dao() sees a fully built instance once
  // another thread has published it.
  private volatile DAO _dAO;

  // Wraps the schema callbacks below in a RoomOpenHelper declared as schema version 3, then asks
  // the configured factory for the helper that opens the database file.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, and flags such as book_is_paid and is_rated are stored as
        // INTEGER. Entity fields written here therefore cannot be null at insert time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `book_state` (`book_book_id` INTEGER NOT NULL, `chapters_count` INTEGER NOT NULL, `book_is_paid` INTEGER NOT NULL, `has_downloaded_chapters` INTEGER NOT NULL, `author_id` INTEGER NOT NULL, `book_reminder_time` INTEGER NOT NULL, `last_activity_time` INTEGER NOT NULL, `book_duration_in_sec` INTEGER NOT NULL, `book_all_sessions_duration_in_sec` INTEGER NOT NULL, `is_rated` INTEGER NOT NULL, `last_percent_showing_rate` INTEGER NOT NULL, PRIMARY KEY(`book_book_id`))");
        // chapter_book_id has no foreign key to book_state, so rows in the two tables are kept
        // consistent only by the code that writes them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chapter_state` (`chapter_chapter_id` INTEGER NOT NULL, `chapter_book_id` INTEGER NOT NULL, `duration_in_sec` INTEGER NOT NULL, `is_downloaded` INTEGER NOT NULL, `chapter_last_session_time` INTEGER NOT NULL, `last_session_duration_in_sec` INTEGER NOT NULL, `opens_count` INTEGER NOT NULL, `chapter_all_sessions_duration_in_sec` INTEGER NOT NULL, `chapter_is_paid` INTEGER NOT NULL, PRIMARY KEY(`chapter_chapter_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_state` (`download_state_id` INTEGER NOT NULL, `download_fail` TEXT NOT NULL, PRIMARY KEY(`download_state_id`))");
        // room_master_table holds one row, id 42, with the schema identity hash. RoomOpenHelper
        // compares it with the hash passed at the end of this constructor to tell whether the file
        // matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03884f046b3b2eede9c06cd984e1ae1d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration. After the three tables are dropped, createAllTables
        // rebuilds them, so all stored analytics are lost.
        _db.execSQL("DROP TABLE IF EXISTS `book_state`");
        _db.execSQL("DROP TABLE IF EXISTS `chapter_state`");
        _db.execSQL("DROP TABLE IF EXISTS `download_state`");
        // Registered callbacks are told of the destructive migration after the drops, in
        // registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Called only when the database file is first created. Callbacks run after createAllTables
        // has built the tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised, because the
        // tracker works on this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step so that FTS sync triggers do not fire while tables are
        // being changed.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Each table is checked in turn: book_state, then chapter_state, then download_state. An
      // expected TableInfo is built and compared with what TableInfo.read finds in the file, and
      // the first mismatch ends the check with a failure message holding both descriptions. In
      // each Column the fourth argument is the primary key position: 1 marks the id column, 0 a
      // non-key column.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBookState = new HashMap<String, TableInfo.Column>(11);
        _columnsBookState.put("book_book_id", new TableInfo.Column("book_book_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookState.put("chapters_count", new TableInfo.Column("chapters_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookState.put("book_is_paid", new TableInfo.Column("book_is_paid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookState.put("has_downloaded_chapters", new TableInfo.Column("has_downloaded_chapters", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookState.put("author_id", new TableInfo.Column("author_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookState.put("book_reminder_time", new TableInfo.Column("book_reminder_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookState.put("last_activity_time", new TableInfo.Column("last_activity_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookState.put("book_duration_in_sec", new TableInfo.Column("book_duration_in_sec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookState.put("book_all_sessions_duration_in_sec", new TableInfo.Column("book_all_sessions_duration_in_sec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookState.put("is_rated", new TableInfo.Column("is_rated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookState.put("last_percent_showing_rate", new TableInfo.Column("last_percent_showing_rate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookState = new TableInfo("book_state", _columnsBookState, _foreignKeysBookState, _indicesBookState);
        final TableInfo _existingBookState = TableInfo.read(_db, "book_state");
        if (! _infoBookState.equals(_existingBookState)) {
          // The message names the table and its entity class. An extra column in the file, or a
          // missing one, lands here, because TableInfo equality compares the whole column map.
          return new RoomOpenHelper.ValidationResult(false, "book_state(com.selrario.iqraaly.analytics.local.db.BookState).\n"
                  + " Expected:\n" + _infoBookState + "\n"
                  + " Found:\n" + _existingBookState);
        }
        final HashMap<String, TableInfo.Column> _columnsChapterState = new HashMap<String, TableInfo.Column>(9);
        _columnsChapterState.put("chapter_chapter_id", new TableInfo.Column("chapter_chapter_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterState.put("chapter_book_id", new TableInfo.Column("chapter_book_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterState.put("duration_in_sec", new TableInfo.Column("duration_in_sec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterState.put("is_downloaded", new TableInfo.Column("is_downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterState.put("chapter_last_session_time", new TableInfo.Column("chapter_last_session_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterState.put("last_session_duration_in_sec", new TableInfo.Column("last_session_duration_in_sec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterState.put("opens_count", new TableInfo.Column("opens_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterState.put("chapter_all_sessions_duration_in_sec", new TableInfo.Column("chapter_all_sessions_duration_in_sec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterState.put("chapter_is_paid", new TableInfo.Column("chapter_is_paid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChapterState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChapterState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChapterState = new TableInfo("chapter_state", _columnsChapterState, _foreignKeysChapterState, _indicesChapterState);
        final TableInfo _existingChapterState = TableInfo.read(_db, "chapter_state");
        if (! _infoChapterState.equals(_existingChapterState)) {
          return new RoomOpenHelper.ValidationResult(false, "chapter_state(com.selrario.iqraaly.analytics.local.db.ChapterState).\n"
                  + " Expected:\n" + _infoChapterState + "\n"
                  + " Found:\n" + _existingChapterState);
        }
        // download_fail is the only TEXT column. It is NOT NULL, so a DownloadState row needs a
        // non-null value.
        final HashMap<String, TableInfo.Column> _columnsDownloadState = new HashMap<String, TableInfo.Column>(2);
        _columnsDownloadState.put("download_state_id", new TableInfo.Column("download_state_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadState.put("download_fail", new TableInfo.Column("download_fail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadState = new TableInfo("download_state", _columnsDownloadState, _foreignKeysDownloadState, _indicesDownloadState);
        final TableInfo _existingDownloadState = TableInfo.read(_db, "download_state");
        if (! _infoDownloadState.equals(_existingDownloadState)) {
          return new RoomOpenHelper.ValidationResult(false, "download_state(com.selrario.iqraaly.analytics.local.db.DownloadState).\n"
                  + " Expected:\n" + _infoDownloadState + "\n"
                  + " Found:\n" + _existingDownloadState);
        }
        // Reached only when all three tables match exactly. No foreign keys or indices are
        // expected on any of them.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "03884f046b3b2eede9c06cd984e1ae1d", "8e6cfa39ec6e7b5dc731b27991d3ecb7");
    // The file name comes from the Room configuration, and the open callback is the RoomOpenHelper
    // built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper returned here opens the file lazily. Create, migrate and validate run on the
    // first getWritableDatabase or getReadableDatabase call.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only the three named
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "book_state","chapter_state","download_state");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either all tables are emptied or, if one
      // statement throws, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `book_state`");
      _db.execSQL("DELETE FROM `chapter_state`");
      _db.execSQL("DELETE FROM `download_state`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a delete throws. Without setTransactionSuccessful the
      // deletes are rolled back.
      super.endTransaction();
      // A full WAL checkpoint moves the deletions into the main file before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still holds an outer
      // transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO interface to the converter classes its implementation needs, so Room can check
    // at build time that they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DAO.class, DAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist. Schema changes rely on any migrations set on the builder, or on a
    // destructive rebuild.
    return Arrays.asList();
  }

  @Override
  public DAO dao() {
    // Double-checked locking: the fast path skips synchronisation once the DAO exists. The second
    // null check under the lock stops two threads from each building one.
    if (_dAO != null) {
      return _dAO;
    } else {
      synchronized(this) {
        if(_dAO == null) {
          _dAO = new DAO_Impl(this);
        }
        return _dAO;
      }
    }
  }
}
