/*
 * Holds reminder settings from the JSON keys threshold, before_end, wait and alarm_hour, all kept
 * as unparsed strings.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class BookReminderConfigurationResponseData(
    @SerializedName("threshold")
    val threshold: String,
    @SerializedName("before_end")
    val beforeEnd: String,
    @SerializedName("wait")
    val wait: String,
    @SerializedName("alarm_hour")
    val alarmHour: String
)
