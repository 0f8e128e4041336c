/*
 * Declares a generic store for items of one type: add, update, remove and clear, plus reads driven
 * by an SQLStatement.
 */
package com.selrario.iqraaly.data.local.repositories

import android.content.ContentValues
import com.selrario.iqraaly.data.local.repositories.specification.SQLStatement
import io.reactivex.Observable

interface BaseRepository<T> {
    fun add(item: T)
    fun add(items: List<T>)
    fun update(item: T): Boolean
    fun update(updatedValues: ContentValues): Boolean
    fun remove(item: T): Boolean
    /**
     * May return null, unlike singleItemQuery.
     */
    fun query(query: SQLStatement): Observable<List<T>>?
    fun singleItemQuery(specification: SQLStatement): Observable<T>
    fun clear()
}
