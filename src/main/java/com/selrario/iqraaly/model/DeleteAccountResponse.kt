/*
 * Gson response for account deletion: an integer code and its message text.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class DeleteAccountResponse(
    @SerializedName("code")val code: Int,
    @SerializedName("message")val message: String
)
