/*
 * Shows a form where the user enters a code, which can be prefilled from the fragment's arguments
 * or a deep link, and sends it either as a Fawry reference number or as a regular registration
 * code, depending on the checked radio button. The send button stays disabled until the code field
 * holds non-blank text. An RxTextView subscription tracks that text and is kept in a
 * CompositeDisposable that is cleared with the view. Each send asks RegistrationCodeViewModel for
 * a LiveData of a message and a success flag, and the result is then shown in
 * SuccessFailureFragment on MainActivity.
 */
package com.selrario.iqraaly.home.registrationCode

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.getActionParams
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.base.toast
import com.selrario.iqraaly.customviews.IqraalyButton
import com.selrario.iqraaly.customviews.IqraalyEditText
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.home.subscription.SuccessFailureFragment
import com.selrario.iqraaly.main.activities.MainActivity
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable

/**
 * onChanged receives a message paired with a success flag, so the fragment can be passed wherever
 * such results are observed.
 */
class RegistrationCodeFragment : Fragment(), Observer<Pair<String, Boolean>> {
    companion object {
        const val TAG = "RegistrationCodeFragment"
    }

    /**
     * Each argument is read once on first access. A missing bundle or key gives an empty string,
     * so these values are never null.
     */
    private val afterMsgS by lazy { arguments?.getString("afterMsg", "") ?: "" }
    private val preMsgS by lazy { arguments?.getString("preMsg", "") ?: "" }
    private val reg_code by lazy {
        arguments?.getString(
            "reg_code",
            ""
        ) ?: ""
    }
    private val comingFrom by lazy {
        arguments?.getString(
            "from",
            ""
        ) ?: ""
    }
    /**
     * Holds the text-change subscription made in onViewCreated.
     */
    private val dis = CompositeDisposable()
    private val vm by lazy {
        ViewModelProvider(this).get(RegistrationCodeViewModel::class.java)
    }

    /**
     * Shows the message in green on success or red on failure. On success it also passes the
     * message to toast, calls updatePurchases, finishes the current MainActivity and starts a new
     * one with CLEAR_TOP, NEW_TASK and REORDER_TO_FRONT.
     */
    override fun onChanged(result: Pair<String, Boolean>) {
        notify(result.first, if (result.second) R.color.green else R.color.red)
        if (result.second) {
            (activity as? MainActivity)?.apply {
                this@RegistrationCodeFragment.toast(result.first, false)
                this.updatePurchases()
                finish()
                val intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                this@RegistrationCodeFragment.startActivity(intent)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_registration_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<IqraalyTextView>(R.id.after_msg).text = afterMsgS

        requireView().findViewById<IqraalyTextView>(R.id.pre_msg).text = preMsgS

        // Promo code is the default option
        requireView().findViewById<RadioButton>(R.id.promo_code).isChecked = true

        if (reg_code != null) {
            requireView().findViewById<IqraalyEditText>(R.id.code)
                .setText(Editable.Factory.getInstance().newEditable(reg_code))
        }

        // The open event is labelled "side_menu" when no "from" argument was given, and with that
        // argument's value otherwise.
        activity?.let { context ->
            EventLogger.getInstance(context)?.apply {
                logOpenRegistrationCodeForm(
                    when {
                        comingFrom.isNullOrEmpty() -> "side_menu"
                        else -> comingFrom
                    }
                )
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.back_button).setOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<IqraalyButton>(R.id.send).setOnClickListener {
            // The radio button checked at click time picks the request. The code text is sent
            // exactly as typed, with no trimming.
            if (requireView().findViewById<RadioButton>(R.id.fawry_ref_number).isChecked) {
                // Each click registers another observer tied to viewLifecycleOwner, so repeated
                // clicks each add one that lasts until the view is destroyed.
                vm.sendFawryRegistrationCode(requireView().findViewById<IqraalyEditText>(R.id.code).text.toString()).observe(
                    viewLifecycleOwner
                ) { pair ->
                    if (pair.second) {
                        activity?.let { context ->
                            EventLogger.getInstance(context)?.logFawryRegistrationCodeSent()
                        }
                        // Success and failure both open SuccessFailureFragment with pair.first as
                        // its text, but only success is logged.
                        goToSuccessFailureFragment(true, pair.first)
                    } else {
                        goToSuccessFailureFragment(false, pair.first)
                    }
                }
            } else {
                vm.sendRegistrationCode(requireView().findViewById<IqraalyEditText>(R.id.code).text.toString())
                    .observe(viewLifecycleOwner) { pair ->
                        if (pair.second) {
                            activity?.let { context ->
                                EventLogger.getInstance(context)?.logRegistrationCodeSent()
                            }
                            goToSuccessFailureFragment(true, pair.first)
                        } else {
                            goToSuccessFailureFragment(false, pair.first)
                        }
                    }
            }
        }

        // The button is disabled before subscribing so it starts grey. RxTextView.textChanges
        // emits the current text at once, so a prefilled code enables the button immediately.
        disableSend()
        dis.add(RxTextView.textChanges(requireView().findViewById<IqraalyEditText>(R.id.code))
            .subscribe {
                // Whitespace-only input counts as blank, so "   " keeps the button disabled.
                if (it.isBlank()) {
                    disableSend()
                } else {
                    enableSend()
                }
            })
        // The progress bar is shown while loading is true and removed from layout (GONE)
        // otherwise.
        vm.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
            }
        }

    }

    private fun goToSuccessFailureFragment(
        isSuccess: Boolean,
        first: String
    ) {
        (activity as? MainActivity)?.apply {
            // The form stays on the back stack, so a failed result can step back to it. "is_success"
            // is passed as the string "true" or "false", not as a boolean.
            addFragment(
                lazy {
                    SuccessFailureFragment().apply {
                        arguments = Bundle().apply {
                            // "coming_from" is fixed to "registration_code" for every result sent
                            // from this form.
                            putString("is_success", isSuccess.toString())
                            putString("promo_code", first)
                            putString("coming_from", "registration_code")
                        }
                    }
                },
                "SuccessFaliureFragment"
            )
        }
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the container usable, so a recreated view can add a new
        // subscription.
        dis.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so a "deeplink_key" extra still on the activity's intent
        // replaces whatever the user typed with its action parameters. Nothing changes when the
        // extra or its parameters are absent.
        activity?.intent?.getStringExtra("deeplink_key")?.let { link ->
            link.getActionParams()?.apply {
                requireView().findViewById<IqraalyEditText>(R.id.code)
                    .setText(Editable.Factory.getInstance().newEditable(this))
            }
        }
    }

    /**
     * Both helpers set the enabled state and the background together, so the button's look always
     * matches whether it accepts clicks.
     */
    private fun enableSend() {
        requireView().findViewById<IqraalyButton>(R.id.send).isEnabled = true
        requireView().findViewById<IqraalyButton>(R.id.send).background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.intro_btn_frame_orange)
    }

    private fun disableSend() {
        requireView().findViewById<IqraalyButton>(R.id.send).isEnabled = false
        requireView().findViewById<IqraalyButton>(R.id.send).background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.intro_btn_frame_grey)
    }
}
