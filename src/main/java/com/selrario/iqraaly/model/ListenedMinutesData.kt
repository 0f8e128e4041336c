/*
 * Gson reads the JSON key "user_minutes" into a nullable count defaulting to zero.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class ListenedMinutesData(
        @SerializedName("user_minutes")
        val listenedMinutes : Int? = 0
)
