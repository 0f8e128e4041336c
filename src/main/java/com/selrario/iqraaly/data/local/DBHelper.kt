package com.selrario.iqraaly.data.local

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.selrario.iqraaly.base.isNotNull

class DBHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    companion object {
        const val DB_NAME = "IQR_DB"
        /**
         * Raising this number makes existing installs run onUpgrade with oldVersion set to the
         * version they have stored.
         */
        private const val DB_VERSION = 10
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Because user_id is UNIQUE ON CONFLICT REPLACE, inserting a row with an existing user_id
        // deletes the old row first, so repeated inserts act as an upsert. An insert with a null
        // access_token violates NOT NULL.
        val CREATE_USERS = " " + "CREATE TABLE users( _id INTEGER PRIMARY KEY, user_id INTEGER UNIQUE ON CONFLICT REPLACE,name TEXT,email TEXT,access_token TEXT NOT NULL,picture_path TEXT,sign_in_type TEXT,phone_number TEXT,gender TEXT,date_of_birth TEXT," +
                "first_name TEXT," +
                "last_name TEXT," +
                "is_anonymous INTEGER DEFAULT 0);"
        db.execSQL(CREATE_USERS)

        // This already contains narration_speed, rate, brief, favorite, the size column and the
        // three progress columns, so a fresh install needs no upgrade steps.
        val CREATE_BOOKS = " " + "CREATE TABLE books( _id INTEGER PRIMARY KEY, books_book_id INTEGER UNIQUE ON CONFLICT REPLACE,name TEXT,cover TEXT,author TEXT,publisher TEXT,narr TEXT,info TEXT,narrator_id INTEGER,author_id INTEGER,is_paid TEXT,rate INTEGER,brief TEXT,favorite TEXT,narration_speed FLOAT DEFAULT 1.0,book_size_in_bytes INTEGER,total_episodes INTEGER,played_episodes INTEGER,percentage INTEGER);"
        db.execSQL(CREATE_BOOKS)

        // title and logo are NOT NULL, so chapter rows without them are rejected.
        val CREATE_CHAPTERS = " " + "CREATE TABLE chapters( _id INTEGER PRIMARY KEY, chapter_id INTEGER UNIQUE ON CONFLICT REPLACE,title TEXT NOT NULL,description TEXT,chapters_book_id INTEGER,file TEXT,duration REAL,logo TEXT NOT NULL,is_downloaded INTEGER DEFAULT 0,token TEXT,mark_count TEXT,date TEXT,book_name TEXT,chapters_is_paid TEXT,chapter_size_in_bytes INTEGER);"
        db.execSQL(CREATE_CHAPTERS)

        // Quotes exist only here, and no upgrade step changes this table.
        val CREATE_QUOTES = " " + "CREATE TABLE quotes( _id INTEGER PRIMARY KEY AUTOINCREMENT,quotes_id INTEGER UNIQUE ON CONFLICT REPLACE,quote_description TEXT,quote_image TEXT,quote_action TEXT,quote_red_id TEXT);"
        db.execSQL(CREATE_QUOTES)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Each i applies the step from version i to i+1, so i stops at newVersion-1. For example,
        // going from 7 to 10 runs i=7 (book_name and date), then i=8 (sizes), then i=9 (progress
        // columns). With DB_VERSION at 10, the 10 label is never reached.
        for (i in oldVersion until newVersion) {
            try {
                when (i) {
                    1 -> updateDBFrom1To2(db)
                    2 -> updateDBFrom2To3(db)
                    3 -> updateDBTo4(db)
                    4 -> updateDBTo5(db)
                    // Versions 5 and 6 both run the same pair of steps, and the column checks turn
                    // the second run into a no-op.
                    5, 6 -> {
                        updateDBTo6AddFavorite(db)
                        updateDBTo6AddMarkCount(db)
                    }

                    7 -> {
                        updateDBTo7AddBookName(db)
                        updateDBTo7AddDownloadDate(db)
                    }

                    8 -> {
                        updateDBTo8AddChapterSize(db)
                        updateDBTo8AddBookSize(db)
                    }

                    9, 10 -> {
                        updateDBTo9AddProgressTotal(db)
                        updateDBTo9AddProgressPlayed(db)
                        updateDBTo9AddProgressPercentage(db)
                    }

                    else -> {
                    }
                }
            } catch (e: Exception) {
                // Any failure stops the remaining steps. Because the exception is swallowed,
                // onUpgrade returns normally and SQLiteOpenHelper records newVersion, so the
                // skipped steps are not retried on the next open.
                e.printStackTrace()
                return
            }

        }
    }

    /**
     * There is no existence check here, so if narration_speed is already present the ALTER throws
     * and ends the whole upgrade loop.
     */
    private fun updateDBFrom1To2(db: SQLiteDatabase) {
        val sql = "ALTER TABLE books ADD COLUMN narration_speed FLOAT DEFAULT 1.0"
        db.execSQL(sql)
    }

    private fun updateDBFrom2To3(db: SQLiteDatabase) {
        val sql = "ALTER TABLE users ADD COLUMN is_anonymous INTEGER DEFAULT 0"
        db.execSQL(sql)
    }

    private fun updateDBTo4(db: SQLiteDatabase) {
        // The check lets this step run twice without a duplicate-column error.
        if (isColumnExists("books", "rate", db)) {
            return
        }
        val sql = "ALTER TABLE books ADD COLUMN rate INTEGER DEFAULT 0"
        db.execSQL(sql)
    }

    private fun updateDBTo5(db: SQLiteDatabase) {
        if (isColumnExists("books", "brief", db)) {
            return
        }
        val sql = "ALTER TABLE books ADD COLUMN brief TEXT"
        db.execSQL(sql)
    }

    private fun updateDBTo6AddFavorite(db: SQLiteDatabase) {
        if (isColumnExists("books", "favorite", db)) {
            return
        }
        val sql = "ALTER TABLE books ADD COLUMN favorite TEXT"
        db.execSQL(sql)
    }

    private fun updateDBTo6AddMarkCount(db: SQLiteDatabase) {
        if (isColumnExists("chapters", "mark_count", db)) {
            return
        }
        val sql = "ALTER TABLE chapters ADD COLUMN mark_count TEXT"
        db.execSQL(sql)
    }

    private fun updateDBTo7AddBookName(db: SQLiteDatabase) {
        if (isColumnExists("chapters", "book_name", db)) {
            return
        }
        val sql = "ALTER TABLE chapters ADD COLUMN book_name TEXT"
        db.execSQL(sql)
    }

    private fun updateDBTo7AddDownloadDate(db: SQLiteDatabase) {
        if (isColumnExists("chapters", "date", db)) {
            return
        }
        // Rows that already exist receive the default 0 for date when the column is added.
        val sql = "ALTER TABLE chapters ADD COLUMN date TEXT DEFAULT 0"
        db.execSQL(sql)
    }

    private fun updateDBTo8AddBookSize(db: SQLiteDatabase) {
        if (isColumnExists("books", "book_size_in_bytes", db)) {
            return
        }
        val sql = "ALTER TABLE books ADD COLUMN book_size_in_bytes INTEGER"
        db.execSQL(sql)
    }

    private fun updateDBTo8AddChapterSize(db: SQLiteDatabase) {
        if (isColumnExists("chapters", "chapter_size_in_bytes", db)) {
            return
        }
        val sql = "ALTER TABLE chapters ADD COLUMN chapter_size_in_bytes INTEGER"
        db.execSQL(sql)
    }

    private fun updateDBTo9AddProgressTotal(db: SQLiteDatabase) {
        if (isColumnExists("books", "total_episodes", db)) {
            return
        }
        val sql = "ALTER TABLE books ADD COLUMN total_episodes INTEGER"
        db.execSQL(sql)
    }

    private fun updateDBTo9AddProgressPlayed(db: SQLiteDatabase) {
        if (isColumnExists("books", "played_episodes", db)) {
            return
        }
        val sql = "ALTER TABLE books ADD COLUMN played_episodes INTEGER"
        db.execSQL(sql)
    }

    private fun updateDBTo9AddProgressPercentage(db: SQLiteDatabase) {
        if (isColumnExists("books", "percentage", db)) {
            return
        }
        val sql = "ALTER TABLE books ADD COLUMN percentage INTEGER"
        db.execSQL(sql)
    }

    // check the column in the table
    private fun isColumnExists(tableName: String, columnName: String, db: SQLiteDatabase): Boolean {
        var cursor: Cursor? = null
        try {
            // table_info returns one row per column of the table, and its "name" field holds the
            // column name. The table name is pasted straight into the SQL text.
            cursor = db.rawQuery("PRAGMA table_info($tableName)", null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val name = cursor.getString(cursor.getColumnIndex("name"))
                    if (columnName == name) {
                        return true
                    }
                }
            }

        } finally {
            // This finally block closes the cursor on every exit path, including the early return
            // true.
            if (cursor.isNotNull() && !cursor!!.isClosed) {
                cursor.close()
            }
        }
        return false
    }
}
