/*
 * Parcelable summary of a downloaded book, so it can be passed between Android components.
 */
package com.selrario.iqraaly.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only bookId is required; every other field is nullable and has a default.
 */
@Parcelize
data class DownloadedBook(val bookId: String, val cover : String? = "", val bookName : String? = "",val downloadedCount : Int? = 0
                          ,val hasFreeChapters : Boolean? = false, val title : String? = null) : Parcelable
