package com.selrario.iqraaly.analytics.remote

/**
 * An episode whose download URL answered with a code other than 200.
 */
data class EpisodeDownloadFailEvent(
    val episodeId: String,
    val episodeTitle: String,
    val bookId: String,
    val bookName: String,
    val episodeFile: String,
    val responseCode: Int
)
