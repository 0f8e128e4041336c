package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

/**
 * An ad placement: spotName says where it shows ("Rewarding_Ads", "Book_Page", ...), spotUnitId is
 * the ad unit id.
 */
data class Spot(
    @SerializedName("spot_name") val spotName: String,
    @SerializedName("spot_unit_id") val spotUnitId: String
)
