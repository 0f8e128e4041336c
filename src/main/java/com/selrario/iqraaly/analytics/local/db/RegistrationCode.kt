package com.selrario.iqraaly.analytics.local.db

import com.google.gson.annotations.SerializedName

/**
 * Whether the registration code form opens for new users (registered or anonymous), and the
 * texts it shows above and below the code.
 */
data class RegistrationCode(
    @SerializedName("active")
    val active: Boolean,
    @SerializedName("anonymous_active")
    val anonymousActive: Boolean,
    @SerializedName("after_msg")
    val afterMsg: String?,
    @SerializedName("pre_msg")
    val preMsg: String?
)
