package com.selrario.iqraaly.analytics.remote

/**
 * One listening session of a book episode.
 */
data class ListenedToBookEpisodeEvent(
    val publisherName: String,
    val bookName: String,
    val paidBook: Boolean,
    val authorName: String,
    val narratorName: String,
    val paidUser: Boolean,
    val streamSource: String,
    val episodeName: String,
    val paidEpisode: Boolean,
    val episodeDurationInMin: Float,
    val listenedDurationInMin: Float,
    val listenedPercentage: Float,
    val listeningTimeZone: String
)
