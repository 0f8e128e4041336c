/*
 * Wraps a response whose data object carries a customer's last saved mobile number and email;
 * every field at both levels is nullable.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class FawryLastSavedData(
    @SerializedName("code")
    val code: Int?,
    @SerializedName("data")
    val userData: UserData?,
    @SerializedName("message")
    val message: String?
) {
    /**
     * Nested type read from the JSON data key; both fields may be null.
     */
    data class UserData(
        @SerializedName("customer_mobile")
        val customerMobile: String?,
        @SerializedName("email")
        val email: String?
    )
}
