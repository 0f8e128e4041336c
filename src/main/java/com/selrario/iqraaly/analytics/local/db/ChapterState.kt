package com.selrario.iqraaly.analytics.local.db

/**
 * One row of chapter_state (see IqraalyAnalyticsDatabase_Impl for the columns).
 */
data class ChapterState(
    val chapterId: Int,
    val bookId: Int,
    val durationInSec: Long,
    val isDownloaded: Boolean,
    val lastSessionTime: Long,
    val lastSessionDurationInSec: Long,
    val opensCount: Int,
    val allSessionsDurationInSec: Long,
    val isPaid: Boolean
)
