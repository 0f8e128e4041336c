/*
 * Stores and reads the signed-in user in the users table through DatabaseManager. Writes turn a
 * User into a ContentValues row with UserToContentValues. Reads run a SQL statement on the io
 * scheduler, map the first cursor row with CursorToUser, close the cursor, and deliver the result
 * on the Android main thread. singleItemQuery emits no item when no row matches, while
 * singleItemQuery2 always emits an Option.
 */
package com.selrario.iqraaly.data.local.repositories

import android.content.ContentValues
import android.database.Cursor

import arrow.core.Option

import com.selrario.iqraaly.data.local.DatabaseManager
import com.selrario.iqraaly.data.local.repositories.specification.SQLStatement
import com.selrario.iqraaly.model.User

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserRepository(private val dbManager: DatabaseManager) : BaseRepository<User> {

    /**
     * Created with true, so every write from this repository includes access_token. This one
     * mapper and its ContentValues are shared by all calls.
     */
    private val userToContentValues: UserToContentValues = UserToContentValues(true)
    private val cursorToUser: CursorToUser = CursorToUser()

    override fun add(item: User) {
        val values = userToContentValues.map(item)
        // A null token would break the access_token NOT NULL rule, so such users are silently not
        // stored.
        if (item.accessToken != null) {
            dbManager.insert("users", values)
        }
    }

    override fun query(query: SQLStatement): Observable<List<User>>? {
        return null
    }

    /**
     * Unlike the single add, this inserts every user without checking accessToken.
     */
    override fun add(items: List<User>) {
        for (user in items) {
            val values = userToContentValues.map(user)
            dbManager.insert("users", values)
        }
    }

    override fun update(item: User): Boolean {
        val values = userToContentValues.map(item)
        // The whole mapped row, token included, overwrites the row whose user_id matches.
        return dbManager.update(
            "users",
            values,
            "user_id=?",
            arrayOf(item.userId)
        )
    }

    override fun update(updatedValues: ContentValues): Boolean {
        // The user_id key in updatedValues both selects the row and is written back into it.
        return dbManager.update(
            "users",
            updatedValues,
            "user_id=?",
            arrayOf(updatedValues.getAsString("user_id"))
        )
    }

    override fun remove(item: User): Boolean {
        // The item is ignored, and this passes the same arguments as remove(), an empty where
        // clause.
        return dbManager.delete("users", "")
    }

    fun remove(): Boolean {
        return dbManager.delete("users", "")
    }

    override fun singleItemQuery(specification: SQLStatement): Observable<User> {

        // flatMapIterable over a list of zero or one user makes this emit at most one User per
        // query result.
        return dbManager.query("users", specification.sqlStatement())
            .subscribeOn(Schedulers.io())
            .flatMapIterable { query ->
                val cursor = query.run()
                var user: User? = null
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        user = cursorToUser.map(cursor)
                    }
                } finally {
                    cursor?.close()
                }
                // No matching row completes the stream without an item.
                listOfNotNull(user)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun singleItemQuery2(specification: SQLStatement): Observable<Option<User>> {

        return dbManager.query("users", specification.sqlStatement())
            .subscribeOn(Schedulers.io())
            .map { query ->
                val cursor = query.run()
                var user: User? = null
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        user = cursorToUser.map(cursor)
                    }
                } finally {
                    cursor?.close()
                }
                Option.fromNullable(user)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun clear() {
        dbManager.clear()
    }

    class UserToContentValues(private val updateAccessToken: Boolean) :
        Mapper<User, ContentValues> {

        /**
         * Each call to map overwrites and returns this same instance, so a previously returned
         * result changes on the next call.
         */
        private val values = ContentValues()

        override fun map(user: User): ContentValues {
            values.put("user_id", user.userId)

            if (updateAccessToken) {
                values.put("access_token", user.accessToken)
            }

            values.put("name", user.username)
            values.put("email", user.email)
            // sign_in_type, first_name and last_name are always written as empty strings.
            values.put("sign_in_type", "")
            values.put("picture_path", user.picture)
            values.put("date_of_birth", user.birthDate)
            values.put("gender", user.gender)
            values.put("phone_number", user.mobile)
            values.put("first_name", "")
            values.put("last_name", "")
            values.put("is_anonymous", user.isAnonymous)

            return values
        }
    }

    class CursorToUser : Mapper<Cursor, User> {

        override fun map(cursor: Cursor): User {
            // Null text columns become empty strings. Arguments are passed by position in this
            // order, and is_anonymous is read as an int.
            return User(
                cursor.getString(cursor.getColumnIndex("user_id")) ?: "",
                cursor.getString(cursor.getColumnIndex("email")) ?: "",
                cursor.getString(cursor.getColumnIndex("name")) ?: "",
                cursor.getString(cursor.getColumnIndex("access_token")) ?: "",
                cursor.getString(cursor.getColumnIndex("phone_number")) ?: "",
                cursor.getString(cursor.getColumnIndex("gender")) ?: "",
                cursor.getString(cursor.getColumnIndex("date_of_birth")) ?: "",
                cursor.getString(cursor.getColumnIndex("picture_path")) ?: "",
                cursor.getInt(cursor.getColumnIndex("is_anonymous"))
            )
        }
    }
}
