/*
 * Lets the user submit a new email address from a bottom sheet and reacts to the server's answer.
 * A text watcher enables or disables the change button as the field fills or empties. A click
 * checks the address against the platform email pattern and the confirmation checkbox before
 * calling the view model. The view model comes from the hosting activity, so its loading, error
 * and email state is shared with anything else in that activity that uses it. On a success code
 * the sheet saves the address, dismisses itself and asks the view model to resend a code.
 */
package com.selrario.iqraaly.profile.verify_email

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.databinding.FragmentChangeEmailBottomSheetBinding
import org.jetbrains.anko.backgroundColor

/**
 * email is the current address, filled into the confirmation description; the click handler
 * shadows it with the typed address.
 */
class ChangeEmailBottomSheet(val email: String = "") : BottomSheetDialogFragment() {

    private val emailRegex = "^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$"


    private lateinit var binding: FragmentChangeEmailBottomSheetBinding
    /**
     * Scoped to the activity rather than this fragment, so the same instance and its LiveData
     * outlive the dismissed sheet.
     */
    private val viewModel: VerifyEmailViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VerifyEmailViewModel::class.java)
    }

    /**
     * Built on first use with the activity context, then shown and hidden as loading toggles
     * rather than recreated.
     */
    private val pd: IqraalyProgressDialog by lazy {
        IqraalyProgressDialog(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChangeEmailBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The observers use viewLifecycleOwner, so they must be registered here, after the view
     * exists, and they stop when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        observeLoading()
        observeEmail()
        observeErrorMessage()
    }

    /**
     * Supplies the themed dialog that the sheet is drawn in.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.MyTransparentBottomSheetDialogTheme)
    }


    private fun initView() {
        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (s.isNotEmpty()) {
                    binding.changeBtn.enableButton()
                } else {
                    binding.changeBtn.disableButton()
                }
            }

            // Runs with the new text, so typing the first character enables the button and
            // deleting the last one disables it; any shown error is cleared as soon as the user
            // edits.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    binding.changeBtn.enableButton()
                } else {
                    binding.changeBtn.disableButton()
                }
                binding.inputMail.error = null
            }

            override fun afterTextChanged(s: Editable) {}
        })
        binding.requestDescriptionText.setText(
            resources.getString(
                R.string.change_email_confirmation,
                email
            )
        )

        binding.changeBtn.setOnClickListener {
            val email = binding.emailEditText.text.toString()
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                binding.inputMail.error = resources.getString(R.string.error_email_not_valid)

            } else {
                binding.inputMail.error = null
                // A request is sent only when the address is valid and the checkbox is ticked;
                // otherwise a red notice asks for approval.
                if (binding.checkbox.isChecked) {
                    observeChangeEmail(email)
                } else {
                    notify(
                        msg = getString(R.string.please_approve_change_email),
                        color = R.color.red
                    )
                }
            }
        }
        // Set after the click listener, which makes the button clickable again. It stays disabled
        // until the field holds at least one character.
        binding.changeBtn.disableButton()

    }

    /**
     * Each call starts a new request and attaches another observer for the view's lifetime; null
     * results are ignored, 0 is success, 7 means the address is taken and any other code gives a
     * generic error.
     */
    private fun observeChangeEmail(email: String) {

        viewModel.updateUserEmail(email)
            .observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                it?.let {
                    when (it.code) {
                        0 -> {
                            // Steps run in this order: the address is saved and the sheet
                            // dismissed, then the view model resends a code and publishes the new
                            // email and the changed flag to other observers in the activity.
                            viewModel.saveNewUser(email)
                            dismiss()
                            observeResendCode()
                            viewModel.setNewEmail(email)
                            viewModel.setIsEmailChanged(true)
                        }
                        7 -> {
                            notify(
                                msg = R.string.email_exist_problem,
                                color = R.color.red
                            )
                        }
                        else -> {
                            notify(
                                msg = R.string.unknown_error,
                                color = R.color.red
                            )
                        }
                    }
                }

            })
    }

    /**
     * Makes the button fully opaque in the app orange and lets it take clicks; API 23 and up uses
     * the getColor overload that takes a theme, passed null.
     */
    fun Button.enableButton() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            this.backgroundColor =
                requireContext().resources.getColor(
                    R.color.color_app_orange_pumpkin,
                    null
                )
        } else {
            this.backgroundColor = requireContext().resources.getColor(R.color.color_app_orange_pumpkin)
        }
        this.alpha = 1f
        this.isClickable = true

    }

    /**
     * Keeps the same color but drops opacity to 40% and stops clicks, so the disabled state
     * differs only by transparency.
     */
    fun Button.disableButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.backgroundColor =
                requireContext().resources.getColor(
                    R.color.color_app_orange_pumpkin,
                    null
                )
        } else {
            this.backgroundColor = requireContext().resources.getColor(R.color.color_app_orange_pumpkin)
        }
        this.alpha = .4f
        this.isClickable = false

    }

    /**
     * Asks the view model to resend the one-time code.
     */
    private fun observeResendCode() {
        viewModel.resendOtp()

    }

    /**
     * Mirrors the shared loading flag: true shows the progress dialog, false hides it.
     */
    private fun observeLoading() {
        viewModel.liveLoading.observe(viewLifecycleOwner) { fetching ->
            if (fetching) {
                pd.show()
            } else {
                pd.hide()
            }
        }
    }

    /**
     * Asks the view model for the stored user email.
     */
    private fun observeEmail() {
        viewModel.getUserEmail()

    }


    /**
     * Any non-null error text from the view model is shown as a red notice.
     */
    private fun observeErrorMessage() {
        viewModel.getChangeEmailErrorMessage().observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            it?.let {
                notify(
                    msg = it,
                    color = R.color.red
                )
            }
        })
    }
}
