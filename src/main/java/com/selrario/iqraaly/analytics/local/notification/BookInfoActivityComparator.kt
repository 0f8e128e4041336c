/*
 * Sorts Notification.BookInfo items by lastActivityTime, newest first, because it compares the
 * second argument's time against the first's.
 */
package com.selrario.iqraaly.analytics.local.notification

import kotlin.comparisons.compareValues

internal class BookInfoActivityComparator<T> : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues(
            (o2 as Notification.BookInfo).lastActivityTime,
            (o1 as Notification.BookInfo).lastActivityTime
        )
    }
}
