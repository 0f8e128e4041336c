/*
 * Shows the outcome of a subscription payment as a success or failure screen, driven only by
 * string arguments. The show function packs key/value pairs into a bundle, and lazy properties
 * read those keys once the view exists. After onCreateView sets the binding, onViewCreated fills
 * the screen from isSuccessful and comingFrom, then wires the finish button and routes the
 * hardware back key to that same button. On success it also casts the host to MainActivity to
 * refresh purchases, so the host must be a MainActivity.
 */
package com.selrario.iqraaly.home.subscription

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.hideSoftKeyboard
import com.selrario.iqraaly.databinding.FragmentSuccessFaliureBinding
import com.selrario.iqraaly.home.help.HelperFragment
import com.selrario.iqraaly.main.activities.MainActivity

class SuccessFailureFragment : Fragment() {
    companion object {
        /**
         * Opens the result screen over the activity's screens, with the argument keys read below.
         */
        fun show(activity: FragmentActivity?, vararg arguments: Pair<String, String?>) {
            (activity as? AppCompatActivity)?.addFragment(lazy {
                // Null values are allowed in the pairs, so a missing reference number or message
                // simply reads back as null.
                SuccessFailureFragment().also { it.arguments = bundleOf(*arguments) }
            }, "SuccessFaliureFragment")
        }
    }

    private lateinit var binding: FragmentSuccessFaliureBinding

    /**
     * Only the exact string "true" counts as success; null, "false" or any other value falls into
     * the failure branch.
     */
    private val isSuccessful: String? by lazy {
        arguments?.getString("is_success")
    }
    private val fawryRefNumber: String? by lazy {
        arguments?.getString("reference_number")
    }
    private val promoCodeMessage: String? by lazy {
        arguments?.getString("promo_code")
    }
    private val fawryRefNumberExpiration: String? by lazy {
        arguments?.getString("reference_number_expiry")
    }
    private val planName: String? by lazy { arguments?.getString("plan_name") }
    private val comingFrom: String? by lazy { arguments?.getString("coming_from") }
    private val errorMessage: String? by lazy { arguments?.getString("error_message") }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSuccessFaliureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.hideSoftKeyboard(requireActivity())

        initViews()
        nonButtonClick()
        watchBackButton(view)
    }

    private fun initViews() {
        if (isSuccessful == "true") {
            binding.successFailureImage.setImageResource(R.drawable.payment_success_icon)
            binding.successFailureText.setTextColor(resources.getColor(R.color.green))
            // This label can be replaced below. With comingFrom "google" and a reference number,
            // the button ends up reading back_to_main_screen.
            if (comingFrom == "google" || comingFrom == "registration_code") {
                binding.finishBtn.text = getString(R.string.lets_go)
            }
            if (fawryRefNumber != null) {
                binding.successFailureText.text = getString(R.string.ref_num_ready)
                binding.successFailureMessage.text =
                    getString(R.string.your_ref_num, fawryRefNumber)
                binding.successExtraMessage.text =
                    getString(R.string.your_ref_num_expiary, fawryRefNumberExpiration)
                binding.finishBtn.text = getString(R.string.back_to_main_screen)
            } else {
                binding.successFailureText.text = getString(R.string.payment_successful)
                // The plan text is set first, so a non-empty promo code message below takes its
                // place. With plan "Gold" and promo "50% off", the message reads "50% off".
                if (planName != null && planName != "") {
                    binding.successFailureMessage.text = getString(R.string.sub_on_plan, planName)
                }
                if (promoCodeMessage != null && promoCodeMessage != "") {
                    binding.successFailureMessage.text = promoCodeMessage
                }
            }
            (requireActivity() as MainActivity).updatePurchases()
        } else {
            binding.successFailureImage.setImageResource(R.drawable.payment_failure_icon)
            binding.successFailureText.text = getString(R.string.payment_failed)
            binding.successFailureMessage.text = getString(R.string.payment_failure_message)
            binding.successFailureText.setTextColor(resources.getColor(R.color.red))
            binding.contactUsBtn.visibility = View.VISIBLE
            binding.contactUsBtn.setOnClickListener { goToHelper() }
            // Every "+" is stripped from the error text, so "card+declined" becomes
            // "carddeclined". A null message passes null to the view.
            binding.successExtraMessage.text = errorMessage?.replace("+", "")
            // The first matching comingFrom wins. Only "orange_cash" also rewrites the title and
            // message, and any unknown source gets the payment-methods label.
            when{
                comingFrom == "registration_code" -> binding.finishBtn.text = getString(R.string.step_back)
                comingFrom == "google" -> binding.finishBtn.text = getString(R.string.back_to_previous)
                comingFrom == "orange_cash" -> {
                    binding.successFailureText.text = getString(R.string.cant_have_offer)
                    binding.successFailureMessage.text = getString(R.string.get_orange_offer)
                    binding.finishBtn.text = getString(R.string.back_to_payment_methods)
                }
                else -> binding.finishBtn.text = getString(R.string.back_to_payment_methods)
            }
        }
    }

    private fun goToHelper() {
        // The helper screen opens only when the host is a MainActivity; any other host makes the
        // contact button do nothing.
        when (val activity = activity) {
            is MainActivity -> {
                activity.addFragment(
                    lazy { HelperFragment("success_failure_screen") }, "HelperDialog"
                )
            }
        }
    }

    /**
     * The keyboard is hidden again on each resume, for example after coming back from the helper
     * screen.
     */
    override fun onResume() {
        activity?.let {
            binding.root.hideSoftKeyboard(it)
        }
        super.onResume()
    }

    private fun nonButtonClick() {
        binding.finishBtn.setOnClickListener {
            if (isSuccessful == "true") {
                val supportFragmentManager = requireActivity().supportFragmentManager
                // The count is read once, before popping. Each popBackStack call is only queued,
                // so with 3 entries the loop queues 3 pops and the next line queues a fourth.
                val backStackCount = supportFragmentManager.backStackEntryCount
                for (i in 0 until backStackCount) {
                    supportFragmentManager.popBackStack()
                }
                supportFragmentManager.popBackStack()
            } else {
                clearBackStack()
            }
        }
    }

    private fun clearBackStack() {
        // Fragments currently added to the parent fragment manager
        val fragmentList = parentFragmentManager.fragments
        // Look for an OtherPaymentMethods fragment among them
        val topFragment = fragmentList.find { fragment -> fragment is OtherPaymentMethods }

        // Return to the payment methods screen if present, otherwise just go back one step
        if (topFragment != null) {
            // Flag 0 pops down to the entry named "OtherPaymentMethods" and keeps it. The lookup
            // above matches by fragment type, but this pop matches by back stack name.
            parentFragmentManager.popBackStack("OtherPaymentMethods", 0)
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    private fun watchBackButton(view: View) {
        // The root view must be focusable and hold focus, or the key listener below never receives
        // the back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // Only the key-up of Back triggers the finish logic and consumes the event. Any other key,
        // or the key-down, returns false and passes on.
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                binding.finishBtn.performClick()
                true
            } else {
                false
            }
        }
    }
}
