/*
 * Gson maps the reply's code, message and data fields into these nullable properties.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class PaymobPayResponse(

    @SerializedName("code")
    val code: Int?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("data")
    val paymentData: PaymentData?
) {
    /**
     * Contents of the data field; either value may be absent.
     */
    data class PaymentData(

        @SerializedName("payment_link")
        val paymentLink: String?,

        @SerializedName("payment_key")
        val paymentKey: String?
    )
}
