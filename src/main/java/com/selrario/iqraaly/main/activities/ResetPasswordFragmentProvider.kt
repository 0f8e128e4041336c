package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.welcome.forgotpassword.ConfirmNewPasswordFragment

/**
 * Returns the same fragment instance it was built with on every call.
 */
class ResetPasswordFragmentProvider(
    private val confirmNewPasswordFragment: ConfirmNewPasswordFragment
) : () -> ConfirmNewPasswordFragment {
    override fun invoke() = confirmNewPasswordFragment
}
