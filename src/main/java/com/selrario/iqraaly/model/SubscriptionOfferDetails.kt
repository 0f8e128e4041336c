/*
 * A list of offer detail values, with no Gson name mapping.
 */
package com.selrario.iqraaly.model

data class SubscriptionOfferDetails(
    val values: List<SubscriptionOfferDetailsValue>
)
