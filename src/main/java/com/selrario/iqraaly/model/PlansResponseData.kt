/*
 * Gson-mapped plan data: plans and offers, both as Plan lists, with optional labels, an auto-slide
 * flag and optional Tpay details.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class PlansResponseData(
    @SerializedName("auto_slide") val autoSlide: Boolean,
    @SerializedName("plans_label") val plansLabel: String?,
    @SerializedName("plans") val plans: List<Plan>,
    @SerializedName("offers_label") val offersLabel: String?,
    @SerializedName("offers") val offers: List<Plan>,
    @SerializedName("label") val label: String?,
    @SerializedName("tpay") val tpay: Tpay?
)
