/*
 * Gson maps a reply holding a code and a data array of saved wallets into these nullable
 * properties.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class PaymobSavedWalletsResponse(

    @SerializedName("code")
    val code: Int?,

    @SerializedName("data")
    val savedWallets: List<SavedWallet>?
) {
    /**
     * One entry of the data array; the timestamps stay raw strings and are not parsed.
     */
    data class SavedWallet(

        @SerializedName("created_at")
        val createdAt: String?,

        @SerializedName("id")
        val id: Int?,

        @SerializedName("updated_at")
        val updatedAt: String?,

        @SerializedName("user_id")
        val userId: Int?,

        @SerializedName("wallet_number")
        val walletNumber: String?
    )
}
