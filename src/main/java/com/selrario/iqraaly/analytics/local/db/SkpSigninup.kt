package com.selrario.iqraaly.analytics.local.db

import com.google.gson.annotations.SerializedName

/**
 * The skip-registration switch, the text of its button and the message shown to anonymous users.
 */
data class SkpSigninup(
    @SerializedName("active")
    val active: Boolean,
    @SerializedName("text")
    val text: String,
    @SerializedName("msg")
    val msg: String
)
