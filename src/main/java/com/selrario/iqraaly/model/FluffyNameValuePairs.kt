/*
 * Holds a price in micros with its currency code, display text, billing period and recurrence
 * mode.
 */
package com.selrario.iqraaly.model

data class FluffyNameValuePairs(
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    val formattedPrice: String,
    val billingPeriod: String,
    val recurrenceMode: Long
)
