/*
 * Carries an ads response: Admob spots, a status code and message, a rating flag and analytics
 * user properties.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

/**
 * admob reads the key "admob_ra", and displayRate reads "display_rating".
 */
data class AdsResults (
    @SerializedName("admob_ra") val admob : Admob?,
    @SerializedName("code") val code : Int,
    @SerializedName("display_rating") val displayRate : Boolean,
    @SerializedName("message") val message : String,
    @SerializedName("analytics_user_properties") val analyticsUserProperties : List<AnalyticsUserProperty>?
)
