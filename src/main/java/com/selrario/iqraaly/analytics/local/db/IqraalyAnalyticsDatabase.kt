package com.selrario.iqraaly.analytics.local.db

import androidx.room.RoomDatabase

/**
 * Version 3: book_state, chapter_state and download_state. Room finds the checked-in
 * IqraalyAnalyticsDatabase_Impl by name.
 */
abstract class IqraalyAnalyticsDatabase : RoomDatabase() {
    abstract fun dao(): DAO
}
