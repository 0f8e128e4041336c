package com.selrario.iqraaly.analytics.local.db

import androidx.room.Room
import com.selrario.iqraaly.base.app.IqraalyApplication

object IqraalyAnalyticsDBManager {
    private const val DATABASE_NAME = "local_analytics.db"

    // The reminder receiver and the player read and write it from the main thread too.
    private val database: IqraalyAnalyticsDatabase by lazy {
        Room.databaseBuilder(IqraalyApplication.app, IqraalyAnalyticsDatabase::class.java, DATABASE_NAME)
            .allowMainThreadQueries()
            .build()
    }

    fun dao(): DAO = database.dao()

    fun runInTransaction(block: () -> Unit) = database.runInTransaction(Runnable(block))
}
