/*
 * Gson fills one Plan per JSON plan object; id, android_id, name and price_egp are declared
 * non-null, and the other four fields are nullable.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class Plan(

    @SerializedName("id")
    val id: Int,

    @SerializedName("android_id")
    val androidId: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("price_egp")
    val priceEgp: Float,

    @SerializedName("color")
    val color: String?,

    @SerializedName("image")
    val image: String?,

    @SerializedName("hint")
    val hint: String?,

    @SerializedName("frequency")
    val frequency: String?
)
