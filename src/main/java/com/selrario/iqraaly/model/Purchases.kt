/*
 * Wraps a purchase list response: a numeric code, a message and the PurchaseData entries under
 * data.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class Purchases(

    @field:SerializedName("code")
    val code: Int,

    @field:SerializedName("data")
    val data: List<PurchaseData>,

    @field:SerializedName("message")
    val message: String

)
