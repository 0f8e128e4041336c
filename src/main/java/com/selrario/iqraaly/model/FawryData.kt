/*
 * Holds a reference number and its expiry time, both read from snake_case JSON keys and defaulting
 * to empty.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class FawryData(
    @SerializedName("reference_number")
    val referenceNumber: String? = "",
    @SerializedName("reference_number_expiry_time")
    val referenceNumberExpiryTime: String? = ""
)
