package com.selrario.iqraaly.analytics.remote

/**
 * One listening session of a program episode.
 */
data class ListenedToProgramEpisodeEvent(
    val authorName: String,
    val narratorName: String,
    val paidUser: Boolean,
    val episodeName: String,
    val episodeDurationInMin: Float,
    val listenedDurationInMin: Float,
    val listenedPercentage: Float,
    val listeningTimeZone: String
)
