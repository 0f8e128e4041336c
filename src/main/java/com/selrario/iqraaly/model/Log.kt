/*
 * Parcelable log record whose device model, SDK level and time default to values read at
 * construction; app version, user, tag and message must be supplied.
 */
package com.selrario.iqraaly.model

import android.os.Build
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Log(
    val device: String = Build.MODEL,
    val os: Int = Build.VERSION.SDK_INT,
    val time: Long = System.currentTimeMillis(),
    val appVersionName: String,
    val appVersionCode: Int,
    val userId: String,
    val tag: String,
    val msg: String
) : Parcelable
