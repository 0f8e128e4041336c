/*
 * Holds one purchase record as Gson reads it, binding each snake_case JSON key to a camelCase
 * property.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

/**
 * Every field, even price, expiry time and the expired flag, is kept as a String, so callers must
 * parse the values themselves.
 */
data class PurchaseData(

    @field:SerializedName("currency")
    val currency: String,

    @field:SerializedName("description")
    val description: String,

    @field:SerializedName("expiry_time")
    val expiryTime: String,

    @field:SerializedName("is_expired")
    val isExpired: String,

    @field:SerializedName("payment_method")
    val paymentMethod: String,

    @field:SerializedName("price")
    val price: String,

    @field:SerializedName("product_id")
    val productId: String,

    @field:SerializedName("purchase_time")
    val purchaseTime: String
)
