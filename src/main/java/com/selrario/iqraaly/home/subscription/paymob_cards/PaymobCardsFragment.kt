/*
 * Lets the user pay the plan with a saved Paymob card or a new one, then opens the payment page
 * the backend returns. Saved cards from PaymobCardsViewModel become radio buttons in
 * savedCardsGroup. The two groups' listeners keep one button checked across both and store the
 * choice in selectedCard, where null stands for the new card. The pay button sends that choice to
 * getPaymentUrl.
 */
package com.selrario.iqraaly.home.subscription.paymob_cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.databinding.FragmentPaymobCardBinding
import com.selrario.iqraaly.home.subscription.OtherPaymentMethods
import com.selrario.iqraaly.home.subscription.PaymobPaymentFragment
import com.selrario.iqraaly.model.PaymobApiBody

/**
 * Pays the plan with a bank card through Paymob: a saved card, or a new one on Paymob's page.
 */
class PaymobCardsFragment : PaymobPaymentFragment(OtherPaymentMethods.PAYMOB_CARDS) {
    companion object {
        const val TAG = "PaymobCardsFragment"
    }

    private lateinit var binding: FragmentPaymobCardBinding
    private val viewModel by lazy { ViewModelProvider(this)[PaymobCardsViewModel::class.java] }
    /**
     * Card id of the checked saved card, or null while the new card is chosen; it goes into the
     * request as a string.
     */
    private var selectedCard: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPaymobCardBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showPlan(binding.planName, binding.planPrice, binding.text, binding.backButton)
        viewModel.loading.observe(viewLifecycleOwner) { binding.loading.isVisible = it }
        // Only a true error event shows the failure screen, and it shows no server message.
        viewModel.error.observe(viewLifecycleOwner) { if (it.getContentIfNotHandled() == true) showFailure(null) }
        viewModel.getSavedCards().observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.data?.forEach { card ->
                binding.savedCardsGroup.addView(RadioButton(requireContext()).apply {
                    // The card's id becomes the button's view id, so the id the group listener
                    // reports is the id later sent as the card.
                    id = card.id ?: View.generateViewId()
                    text = listOfNotNull(card.cardSubtype, card.maskedPan).joinToString(" ")
                })
            }
        }
        // The saved cards and the new card are two groups that act as one. A group's clearCheck
        // reports the button it unchecks to its listener too, so only a checked button is a choice.
        binding.savedCardsGroup.setOnCheckedChangeListener { group, id ->
            if (group.findViewById<RadioButton>(id)?.isChecked == true) {
                selectedCard = id
                binding.radioViewGroup.clearCheck()
            }
        }
        binding.radioViewGroup.setOnCheckedChangeListener { group, id ->
            if (group.findViewById<RadioButton>(id)?.isChecked == true) {
                selectedCard = null
                binding.savedCardsGroup.clearCheck()
            }
        }
        // Checking it fires radioViewGroup's listener, so the screen starts on the new card with
        // no saved card checked.
        binding.newCardRadioButton.isChecked = true
        binding.paymentButton.setOnClickListener { pay() }
    }

    private fun pay() {
        if (selectedCard != null) EventLogger.getInstance(requireContext()).payWithPaymobSavedCard()
        // Sends save flag 0 and no wallet number. Each tap observes a new LiveData, and a response
        // without a payment link shows the failure with the server's message.
        viewModel.getPaymentUrl(PaymobApiBody(method.id, 0, selectedCard?.toString(), null)).observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { response ->
                response.paymentData?.paymentLink?.let { openPaymentPage(it) } ?: showFailure(response.message)
            }
        }
    }
}
