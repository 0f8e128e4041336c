/*
 * Bundles an offer token and base plan ID with their pricing phases and offer tags.
 */
package com.selrario.iqraaly.model

data class PurpleNameValuePairs(
    val offerIDToken: String,
    val basePlanID: String,
    val pricingPhases: PricingPhases,
    val offerTags: LocalizedIn
)
