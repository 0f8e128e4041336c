/*
 * Gson maps an analytics user property's name and optional value.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class AnalyticsUserProperty(
    @SerializedName("name") val name: String,
    @SerializedName("value") val value: String?
)
