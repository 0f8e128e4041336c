/*
 * States of the delete-account OTP flow: Loading, then Success after confirming or SuccessResend
 * after requesting a code, each holding an Either of error or response.
 */
package com.selrario.iqraaly.profile.deleteaccount.presentation.otpdelete

import arrow.core.Either
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.model.DeleteAccountResponse

sealed class DeleteAccountStates {
    object Loading : DeleteAccountStates()
    data class Success(val data: Either<Result.Error,Result.Success<DeleteAccountResponse>>) : DeleteAccountStates()
    data class SuccessResend(val data: Either<Result.Error,Result.Success<DeleteAccountResponse>>) : DeleteAccountStates()
}
