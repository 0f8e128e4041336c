/*
 * Pairs a RegistrationCode with a SkpSigninup, which Gson reads from snake_case JSON keys.
 */
package com.selrario.iqraaly.analytics.local.db

import com.google.gson.annotations.SerializedName

data class Auth(
    @SerializedName("registration_code")
    val registrationCode: RegistrationCode,
    @SerializedName("skp_signinup")
    val skpSigninup: SkpSigninup
)
