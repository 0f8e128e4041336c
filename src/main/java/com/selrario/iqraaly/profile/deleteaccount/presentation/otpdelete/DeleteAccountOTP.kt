/*
 * Drives DeleteAccountOTPViewModel: the resend link and the send button call its request and
 * confirm methods, and the observed deleteAccountStates drive the loader, the messages and the
 * resend countdown. Each result state is folded: the left side shows the generic error, the right
 * side is judged by its response code. The code is requested automatically only when the fragment
 * is first created, not when it is restored. The e-mail shown comes from UserManager, and the
 * timer and the e-mail subscription are stopped with the view.
 */
package com.selrario.iqraaly.profile.deleteaccount.presentation.otpdelete

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import arrow.core.Either
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.databinding.RequestDeleteAccountBinding
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.UserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Deletes the account: a code is e-mailed on opening (and on resend, once the countdown ends); the
 * entered code confirms the deletion, and the user is then signed out.
 */
class DeleteAccountOTP(private val from: String = "side_menu") : Fragment() {

    private lateinit var binding: RequestDeleteAccountBinding
    /**
     * Scoped to this fragment, so its state outlives a configuration change; together with the
     * savedInstanceState check, this keeps a recreated screen from asking for a second code.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(DeleteAccountOTPViewModel::class.java) }
    private var timer: CountDownTimer? = null
    private var userEmail: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RequestDeleteAccountBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbarLayout.topTitle.setText(R.string.delete_account)
        binding.toolbarLayout.topMenuIcon.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.backBtn.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.titleText.setText(R.string.delete_account)
        binding.subtitleText.setText(R.string.delete_account_code_sent)
        // A failed read is ignored and leaves the e-mail label as it was.
        userEmail = UserManager.getUserManager(requireActivity().application).getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user -> user.map { binding.userEmail.text = it.email } }, {})
        binding.resendCode.setOnClickListener { viewModel.sendToGetOTP() }
        binding.sendBtn.setOnClickListener {
            // Empty or non-numeric input, or more digits than fit in an Int, gives null and shows
            // the wrong-code message without a request.
            binding.otpView.text.toString().toIntOrNull()?.let { viewModel.sendToConfirm(it) }
                ?: notify(R.string.wrong_otp, R.color.red)
        }
        viewModel.deleteAccountStates.observe(viewLifecycleOwner) { state ->
            binding.progrssLoader.visibility = if (state is DeleteAccountStates.Loading) View.VISIBLE else View.GONE
            when (state) {
                is DeleteAccountStates.SuccessResend -> state.data.fold({ notify(R.string.unknown_error, R.color.red) }, {
                    // On resend, any nonzero code is reported as too many attempts, and the
                    // countdown starts only after a successful send.
                    if (it.t.code == 0) {
                        notify(R.string.success_send_code, R.color.green)
                        startCountDown()
                    } else notify(R.string.too_many_attemps, R.color.red)
                })
                is DeleteAccountStates.Success -> state.data.fold({ notify(R.string.unknown_error, R.color.red) }, {
                    when (it.t.code) {
                        // 0 means the account was deleted and the user is logged out; 9 means the
                        // code expired; any other code counts as a wrong code.
                        0 -> (activity as? MainActivity)?.logout(false)
                        9 -> notify(R.string.otp_expired, R.color.red)
                        else -> notify(R.string.wrong_otp, R.color.red)
                    }
                })
                else -> Unit
            }
        }
        // Sends the first code only on a fresh start; after a restore the user can still press
        // resend.
        if (savedInstanceState == null) viewModel.sendToGetOTP()
    }

    private fun startCountDown() {
        binding.resendCode.isEnabled = false
        // Cancels any running countdown so two timers never write the label and the resend state
        // at once.
        timer?.cancel()
        timer = object : CountDownTimer(RESEND_AFTER_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                // Whole seconds as mm:ss; with 59,500 ms left, seconds is 59 and the label reads
                // "00:59".
                binding.timer.text = String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60)
            }

            override fun onFinish() {
                binding.timer.text = ""
                binding.resendCode.isEnabled = true
            }
        }.start()
    }

    override fun onDestroyView() {
        // The timer's callbacks write to the binding, so they must stop with the view; the e-mail
        // subscription is disposed for the same reason.
        timer?.cancel()
        userEmail?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val RESEND_AFTER_MILLIS = 60_000L
    }
}
