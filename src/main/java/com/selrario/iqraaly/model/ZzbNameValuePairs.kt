/*
 * Immutable product record nested under Zzb's nameValuePairs.
 */
package com.selrario.iqraaly.model

/**
 * Without SerializedName, Gson matches these property names to JSON keys.
 */
data class ZzbNameValuePairs(
    val productID: String,
    val type: String,
    val title: String,
    val name: String,
    val description: String,
    val localizedIn: LocalizedIn,
    val skuDetailsToken: String,
    val subscriptionOfferDetails: SubscriptionOfferDetails,
)
