/*
 * Validates the typed address, sends the reset request and, on code 0, adds the confirm screen
 * under its tag. The progress dialog covers the request, and its subscription is cleared with the
 * view.
 */
package com.selrario.iqraaly.welcome.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.PatternsCompat
import androidx.fragment.app.Fragment
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.databinding.FragmentForgotPasswordBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Asks the server (auth/forgot-password) to e-mail a reset code, then opens
 * ConfirmNewPasswordFragment to enter it with the new password.
 */
class ForgotPasswordFragment : Fragment() {

    private lateinit var binding: FragmentForgotPasswordBinding
    /**
     * Cleared in onDestroyView so no response reaches a destroyed view.
     */
    private val disposables = CompositeDisposable()
    private val progressDialog by lazy { IqraalyProgressDialog(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentForgotPasswordBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.iv.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.reset.setOnClickListener { sendResetCode(binding.mail.text.toString().trim()) }
    }

    private fun sendResetCode(email: String) {
        // An address that fails the e-mail pattern never reaches the server.
        if (!PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()) return notify(R.string.error_email_not_valid, R.color.red)
        progressDialog.show()
        disposables.add(NewIqraalyWebClient.CallAPI.resetPassword(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { progressDialog.dismiss() }
            .subscribe({
                // Code 0 is success; any other code shows the server's message.
                if (it.code == 0) {
                    notify(R.string.success_send_code, R.color.green)
                    (activity as? AppCompatActivity)?.addFragment(lazy { ConfirmNewPasswordFragment() }, ConfirmNewPasswordFragment.TAG)
                } else notify(it.message ?: getString(R.string.unknown_error), R.color.red)
            }, { notify(R.string.unknown_error, R.color.red) }))
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
