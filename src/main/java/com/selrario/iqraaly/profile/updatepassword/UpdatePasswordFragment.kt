/*
 * Checks the three typed fields on the device, then sends them to the server and acts on the
 * numeric response code. Both checks return through notify, so nothing is sent when the current or
 * the new password is empty or when the confirmation differs. A progress dialog covers the request
 * and is dismissed in doFinally, whatever the outcome.
 */
package com.selrario.iqraaly.profile.updatepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.databinding.FragmentUpdatePasswordBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Changes the signed-in user's password, given the current one (auth/update-password). */
class UpdatePasswordFragment : Fragment() {

    private lateinit var binding: FragmentUpdatePasswordBinding
    private val disposables = CompositeDisposable()
    private val progressDialog by lazy { IqraalyProgressDialog(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentUpdatePasswordBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.save.setOnClickListener {
            updatePassword(
                binding.oldPassword.text.toString().trim(),
                binding.newPassword.text.toString().trim(),
                binding.newPasswordConfirm.text.toString().trim()
            )
        }
    }

    private fun updatePassword(oldPassword: String, password: String, confirmation: String) {
        when {
            // The values arrive trimmed, so a password of only spaces counts as empty; an empty
            // confirmation with a filled password fails the match check below.
            oldPassword.isEmpty() || password.isEmpty() -> return notify(R.string.empty_password_error_msg, R.color.red)
            password != confirmation -> return notify(R.string.passwords_not_match, R.color.red)
        }
        progressDialog.show()
        disposables.add(NewIqraalyWebClient.CallAPI.updatePassword(oldPassword, password, confirmation)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { progressDialog.dismiss() }
            .subscribe({
                when (it.code) {
                    // 0 means changed: a message shows and the screen is popped back to the one
                    // that opened it.
                    0 -> {
                        notify(R.string.password_changed, R.color.green)
                        parentFragmentManager.popBackStack()
                    }
                    // 7 means the current password was wrong; any other code shows the server's
                    // message.
                    7 -> notify(R.string.wrong_password_msg, R.color.red)
                    else -> notify(it.message, R.color.red)
                }
            }, { notify(R.string.unknown_error, R.color.red) }))
    }

    override fun onDestroyView() {
        // Disposes a pending request so its callbacks do not run after the view is gone.
        disposables.clear()
        super.onDestroyView()
    }
}
