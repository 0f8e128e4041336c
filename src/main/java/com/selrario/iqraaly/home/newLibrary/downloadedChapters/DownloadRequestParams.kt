/*
 * Carries one chapter download: source URI, title, chapter id and description.
 */
package com.selrario.iqraaly.home.newLibrary.downloadedChapters

import android.net.Uri

data class DownloadRequestParams(
    val uri: Uri,
    val title: String,
    val id: String,
    val description: String
)
