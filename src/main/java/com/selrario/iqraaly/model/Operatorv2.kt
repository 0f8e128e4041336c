package com.selrario.iqraaly.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A mobile operator that TPay bills through. code is the operator code sent with the contract;
 * trailMsg and disclaimer may hold "[price]", "[code]" and "[product_name]" placeholders, and
 * disclaimer is a comma-separated list.
 */
@Parcelize
data class Operatorv2(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("code") val code: String?,
    @SerializedName("country_code") val countryCode: String,
    @SerializedName("short_code") val shortCode: String?,
    @SerializedName("placeholder") val placeholder: String,
    @SerializedName("trail_msg") val trailMsg: String?,
    @SerializedName("disclaimer") val disclaimer: String?
) : Parcelable
