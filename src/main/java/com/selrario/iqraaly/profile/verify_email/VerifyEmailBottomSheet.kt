/*
 * Shows a bottom sheet that urges the user to verify their email and counts down the days left
 * before a deadline read through Firebase. When the view is created, it stores the current time in
 * the default shared preferences, wires the buttons, and then asks for the due date. The callback
 * turns the due date into whole days left and passes them to one of three handlers, which set the
 * countdown text and colours. Once the deadline has passed, the skip and close buttons and the
 * countdown are hidden.
 */
package com.selrario.iqraaly.profile.verify_email

import android.app.Dialog
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.databinding.VerifyEmailBottomSheetBinding
import com.selrario.iqraaly.firebase.Firebase
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class VerifyEmailBottomSheet : DialogFragment() {

    companion object {
        private const val TAG = "verify_email_bottom_sheet"
    }

    private lateinit var binding: VerifyEmailBottomSheetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VerifyEmailBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs first, and again every time the view is created (including after recreation),
        // so the stored time is refreshed on each showing.
        saveLastTimeShown()

        initViews()
        handleDueDate()
    }

    private fun initViews() {
        binding.apply {
            verifyEmail.setOnClickListener {
                (activity as? AppCompatActivity)?.apply {
                    // The verification screen is added only when the host is an AppCompatActivity,
                    // but the sheet is dismissed in either case.
                    addFragment(lazy { VerifyEmailFragment() }, "VerifyEmailFragment")
                }
                dismiss()
            }
            close.setOnClickListener {
                dismiss()
            }
            skip.setOnClickListener {
                dismiss()
            }
        }
    }

    private fun saveLastTimeShown() {
        val sharedPreferences by lazy {
            PreferenceManager.getDefaultSharedPreferences(requireContext())
        }
        // The value is stored in milliseconds, and apply() writes it in the background rather than
        // blocking.
        sharedPreferences.edit().putLong("last_time_dialog_shown", System.currentTimeMillis()).apply()
    }

    private fun handleDueDate() {
        // The due date arrives as epoch seconds
        Firebase.dueDateForVerification.invoke { dueDateInSeconds ->
            val currentTimeInSeconds = System.currentTimeMillis() / 1000
            // A due date already in the past gives a negative number here.
            val secondsRemaining = dueDateInSeconds - currentTimeInSeconds
            // toDays truncates toward zero. For example, 129600 seconds (1.5 days) becomes 1, and
            // anything under one full day, including negative values down to -86399, becomes 0.
            val timeDiffInDays = TimeUnit.SECONDS.toDays(secondsRemaining)

            when {
                // Zero covers both "less than a full day left" and "just expired", so both hide
                // the dismiss buttons.
                timeDiffInDays <= 0 -> handleRemainingDaysLessThanZero()
                // The bounds include both ends, so 10 days uses this handler and 11 days falls to
                // the else branch.
                timeDiffInDays in 1..10 -> handleRemainingDaysLessThanTen(timeDiffInDays)
                else -> handleRemainingDaysMoreThanTen(timeDiffInDays)
            }
        }
    }

    /**
     * More than ten days left gets the plain background and the disabled text colour.
     */
    private fun handleRemainingDaysMoreThanTen(timeDiffInDays: Long) {
        context?.apply {
            binding.remainingTime.text = resources.getString(R.string.remaining_to_due_email_verify, timeDiffInDays.toInt())
            // From API 23 onward, getColor takes a theme argument, and null resolves the colour
            // without one. Older versions use the single-argument form.
            binding.remainingTime.backgroundColor = if (SDK_INT >= M) {
                resources.getColor(R.color.verify_email_button_back_ground, null)
            } else {
                resources.getColor(R.color.verify_email_button_back_ground)
            }
            binding.remainingTime.textColor = if (SDK_INT >= M) {
                resources.getColor(R.color.verify_email_button_text_disabled, null)
            } else {
                resources.getColor(R.color.verify_email_button_text_disabled)
            }
        }
    }

    private fun handleRemainingDaysLessThanTen(timeDiffInDays: Long) {
        // A value of 1 or 2 picks the more urgent string, while 3 through 10 pick the other one.
        if (timeDiffInDays <= 2) {
            // If the fragment has no context, the safe calls make this set the text to null.
            binding.remainingTime.text = context?.resources?.getString(R.string.remaining_to_due_email_verify_less_than_2, timeDiffInDays.toInt())
        } else {
            binding.remainingTime.text = context?.resources?.getString(R.string.remaining_to_due_email_verify_less_than_10, timeDiffInDays.toInt())
        }
        context?.apply {
            binding.remainingTime.backgroundColor = if (SDK_INT >= M) {
                resources.getColor(R.color.verify_email_button_background_enabled, null)
            } else {
                resources.getColor(R.color.verify_email_button_background_enabled)
            }
            binding.remainingTime.textColor = if (SDK_INT >= M) {
                resources.getColor(R.color.verify_email_button_text, null)
            } else {
                resources.getColor(R.color.verify_email_button_text)
            }
        }
    }

    private fun handleRemainingDaysLessThanZero() {
        context?.apply {
            // The text and colours are still set even though the countdown is hidden just below.
            binding.remainingTime.text = resources.getString(R.string.remaining_to_due_email_verify_less_than_2, 0)
            binding.skip.visibility = View.GONE
            binding.close.visibility = View.GONE
            binding.remainingTime.visibility = View.GONE
            binding.remainingTime.backgroundColor = if (SDK_INT >= M) {
                resources.getColor(R.color.verify_email_button_background_enabled, null)
            } else {
                resources.getColor(R.color.verify_email_button_background_enabled)
            }
            binding.remainingTime.textColor = if (SDK_INT >= M) {
                resources.getColor(R.color.verify_email_button_text, null)
            } else {
                resources.getColor(R.color.verify_email_button_text)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The view from onCreateView is placed inside this BottomSheetDialog, which uses a
        // transparent theme.
        val dialog = BottomSheetDialog(requireContext(), R.style.MyTransparentBottomSheetDialogTheme)
        return dialog
    }
}
