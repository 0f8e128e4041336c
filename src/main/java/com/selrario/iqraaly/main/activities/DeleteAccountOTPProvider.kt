/*
 * Creates a new DeleteAccountOTP screen on each call, passing on the from string given at
 * construction.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.profile.deleteaccount.presentation.otpdelete.DeleteAccountOTP

class DeleteAccountOTPProvider(
    private val from: String
) : ()-> DeleteAccountOTP {
    override fun invoke(): DeleteAccountOTP = DeleteAccountOTP(from = from)

}
