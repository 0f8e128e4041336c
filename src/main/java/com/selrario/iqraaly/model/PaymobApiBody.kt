package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

/**
 * Body of POST paymob/pay. save is 1 to keep the card or wallet for later payments; token picks a
 * saved card, phone a mobile wallet.
 */
data class PaymobApiBody(
    @SerializedName("plan_payment_method_id") val planPaymentMethodId: Int?,
    @SerializedName("save") val save: Int,
    @SerializedName("token") val token: String?,
    @SerializedName("phone") val phone: String?
)
