/*
 * Gson model of extra item info: a nullable cover and rate, plus a non-null progress bar model.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class ExtraInfo(@SerializedName("cover") val cover: String?,
                @SerializedName("rate") val rate: Double?,
                @SerializedName("progress_bar") val progressBar: ProgressBarModel)
