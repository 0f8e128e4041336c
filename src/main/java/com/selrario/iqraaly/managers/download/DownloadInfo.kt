package com.selrario.iqraaly.managers.download

import com.selrario.iqraaly.model.Chapter

/**
 * A download manager request for a chapter: its progress in percent and the request's description
 * (the book's name).
 */
data class DownloadInfo(
    val requestId: Long,
    val episodeId: Int,
    val percent: Float,
    val desc: String?,
    val chapter: Chapter
)
