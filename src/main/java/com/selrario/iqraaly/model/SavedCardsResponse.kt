/*
 * Models the saved payment cards reply, which has an optional code and an optional list of
 * CardData entries parsed by Gson.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class SavedCardsResponse(
    @SerializedName("code")
    val code: Int?,

    @SerializedName("data")
    val data: List<CardData>?
) {
    /**
     * Each card entry keeps the card number only as the masked PAN, and its creation time stays a
     * raw string.
     */
    data class CardData(
        @SerializedName("card_subtype")
        val cardSubtype: String?,

        @SerializedName("created_at")
        val createdAt: String?,

        @SerializedName("id")
        val id: Int?,

        @SerializedName("masked_pan")
        val maskedPan: String?
    )
}
