package com.selrario.iqraaly.data.local

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.selrario.iqraaly.utility.schedulers.BaseSchedulerProvider
import io.reactivex.Observable

/**
 * The one door to the app's SQLite database (DBHelper). Reads come as an Observable of a Query that
 * runs on the thread that subscribes, so callers pick the thread.
 */
class DatabaseManager private constructor(private val context: Context) {

    private val db: SQLiteDatabase by lazy { DBHelper(context).writableDatabase }

    class Query(private val db: SQLiteDatabase, private val sql: String, private val args: Array<out String?>) {
        fun run(): Cursor? = db.rawQuery(sql, args)
    }

    fun insert(table: String, values: ContentValues): Long = db.insert(table, null, values)

    fun update(table: String, values: ContentValues, where: String, whereArgs: Array<out String?>): Boolean =
        db.update(table, values, where, whereArgs) > 0

    /** A null or empty where deletes every row of the table. */
    fun delete(table: String, where: String?, vararg whereArgs: String?): Boolean =
        db.delete(table, where, whereArgs) > 0

    fun query(table: String, sql: String, vararg args: String?): Observable<Query> =
        Observable.fromCallable { Query(db, sql, args) }

    fun clear() {
        db.transaction { TABLES.forEach { delete(it, null) } }
    }

    private inline fun SQLiteDatabase.transaction(block: () -> Unit) {
        beginTransaction()
        try {
            block()
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    companion object {
        private val TABLES = listOf("users", "books", "chapters", "quotes")
        private var instance: DatabaseManager? = null

        @JvmStatic
        @Synchronized
        fun getManager(context: Context, scheduler: BaseSchedulerProvider): DatabaseManager =
            instance?.takeIf { it.context === context.applicationContext }
                ?: DatabaseManager(context.applicationContext).also { instance = it }
    }
}
