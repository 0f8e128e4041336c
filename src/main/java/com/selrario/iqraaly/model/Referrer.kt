/*
 * Carries a single non-null integer code read from JSON, parcelable so it can pass between Android
 * components.
 */
package com.selrario.iqraaly.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Suppress("unused", "kotlin:S1874")
@Parcelize
data class Referrer(
    @SerializedName("code")
    val code: Int
) : Parcelable {

}
