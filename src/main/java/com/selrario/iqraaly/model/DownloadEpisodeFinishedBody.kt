/*
 * Gson request body holding one optional episode id under the key episode_id.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class DownloadEpisodeFinishedBody (
        @SerializedName("episode_id")
        var episodeId : String? = null
)
