/*
 * Progress held by a Book or Chapter: the percentage, the played episodes and the total episodes,
 * all nullable, parcelled by Parcelize.
 */
package com.selrario.iqraaly.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProgressBarModel(
    @SerializedName("percentage") val percentage: Double?,
    @SerializedName("played_episodes") val playedEpisodes: Int?,
    @SerializedName("total_episodes") val totalEpisodes: Int?
) : Parcelable
