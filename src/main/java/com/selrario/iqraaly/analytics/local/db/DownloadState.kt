package com.selrario.iqraaly.analytics.local.db

/**
 * One row of download_state: the failed downloads, as text.
 */
data class DownloadState(
    val downloadStateId: Int,
    val downloadFails: String
)
