/*
 * Wraps one PurpleNameValuePairs as the field nameValuePairs.
 */
package com.selrario.iqraaly.model

data class SubscriptionOfferDetailsValue(
    val nameValuePairs: PurpleNameValuePairs
)
