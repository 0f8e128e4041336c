package com.selrario.iqraaly.welcome.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.databinding.FragmentNewPasswordBinding
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.pref.UserPreference
import com.selrario.iqraaly.welcome.IntroBaseFragment
import com.selrario.iqraaly.welcome.login.LoginFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Sets a new password with the e-mailed reset code (auth/reset-password); the code from a link is
 * filled in. Afterwards the welcome flow goes to login, an anonymous user ("go_back_code" 2) back
 * to the login page, anyone else back where they were.
 */
class ConfirmNewPasswordFragment : Fragment() {

    /**
     * Back-stack and fragment tag used when this screen is added.
     */
    companion object {
        const val TAG = "ConfirmNewPasswordFragment"
    }

    private lateinit var binding: FragmentNewPasswordBinding
    /**
     * Cleared in onDestroyView so a late response never touches a destroyed view; clear also
     * leaves the container usable again.
     */
    private val disposables = CompositeDisposable()
    private val progressDialog by lazy { IqraalyProgressDialog(requireContext()) }
    private val userPreference by lazy { UserPreference(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentNewPasswordBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An empty stored code leaves the field as the user left it.
        userPreference.confirmationCode.takeIf { it.isNotEmpty() }?.let { binding.code.setText(it) }
        binding.iv.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.resetButton.setOnClickListener {
            sendNewPassword(
                binding.code.text.toString().trim(),
                binding.newPassword.text.toString().trim(),
                binding.newPasswordConfirm.text.toString().trim()
            )
        }
    }

    private fun sendNewPassword(code: String, password: String, confirmation: String) {
        when {
            // Checks run in order and only the first failure is shown. Values are compared after
            // trimming, so "abc " matches "abc".
            code.isEmpty() -> return notify(R.string.empty_code_error_msg, R.color.red)
            password.isEmpty() -> return notify(R.string.empty_password_error_msg, R.color.red)
            password != confirmation -> return notify(R.string.passwords_not_match, R.color.red)
        }
        progressDialog.show()
        // doFinally hides the progress dialog on success and on error alike.
        disposables.add(NewIqraalyWebClient.CallAPI.sendNewPassword(code, password, confirmation)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { progressDialog.dismiss() }
            .subscribe({
                // Code 0 means the password changed and 7 a wrong code; any other code shows the
                // server's message.
                when (it.code) {
                    0 -> onPasswordChanged()
                    7 -> notify(R.string.wrong_otp, R.color.red)
                    else -> notify(it.message, R.color.red)
                }
            }, { notify(R.string.unknown_error, R.color.red) }))
    }

    private fun onPasswordChanged() {
        notify(R.string.password_changed, R.color.green)
        // The stored code is removed so the next opening of this screen starts empty.
        userPreference.removeConfirmationCode()
        val host = activity
        val fragments = parentFragmentManager
        // Popped at once: a pending pop and goToLogin's add in one batch would hide a removed view.
        fragments.popBackStackImmediate()
        // The ILogging case is tried first. popBackStackImmediate with flag 0 pops down to the
        // LoginFragment entry and keeps it, returning false when no entry has that name, and then
        // login is added. Any other host gets only the first pop.
        when {
            host is IntroBaseFragment.ILogging ->
                if (!fragments.popBackStackImmediate(LoginFragment.TAG, 0)) host.goToLogin()
            host is MainActivity && arguments?.getInt("go_back_code") == 2 -> host.backToLoginPage()
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
