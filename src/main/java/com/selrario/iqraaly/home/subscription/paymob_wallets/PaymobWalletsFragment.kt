/*
 * Lets the user pay the plan from a saved Paymob wallet, or go on to NewWalletFragment for a new
 * one. Saved wallets from PaymobWalletsViewModel become radio buttons. The two groups' listeners
 * keep one button checked across both and record the choice in the view model as
 * isNewWalletSelected and savedWalletNumber. The payment button reads those two fields to either
 * open the new-wallet screen or request a payment for the saved number.
 */
package com.selrario.iqraaly.home.subscription.paymob_wallets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.databinding.FragmentWalletsPaymobBinding
import com.selrario.iqraaly.home.subscription.OtherPaymentMethods
import com.selrario.iqraaly.home.subscription.PaymobPaymentFragment
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.PaymobApiBody

/**
 * Pays the plan from a mobile wallet through Paymob: a saved wallet, or a new one (NewWalletFragment).
 */
class PaymobWalletsFragment : PaymobPaymentFragment(OtherPaymentMethods.PAYMOB_WALLETS) {
    companion object {
        const val TAG = "PaymobWalletsFragment"
    }

    private lateinit var binding: FragmentWalletsPaymobBinding
    private val viewModel by lazy { ViewModelProvider(this)[PaymobWalletsViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentWalletsPaymobBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showPlan(binding.planName, binding.planPrice, binding.text, binding.backButton)
        viewModel.getLoading().observe(viewLifecycleOwner) { binding.loading.isVisible = it }
        viewModel.getError().observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { showFailure(it) }
        }
        viewModel.getSavedCards().observe(viewLifecycleOwner) { response ->
            binding.savedWalletsRadioGroup.removeAllViews()
            response.savedWallets?.forEach { wallet ->
                binding.savedWalletsRadioGroup.addView(RadioButton(requireContext()).apply {
                    // A generated id only keeps the buttons apart; the wallet is known by the
                    // button's text, which is its number.
                    id = View.generateViewId()
                    text = wallet.walletNumber
                })
            }
        }
        // The saved wallets and the new wallet are two groups that act as one. A group's clearCheck
        // reports the button it unchecks to its listener too, so only a checked button is a choice.
        binding.savedWalletsRadioGroup.setOnCheckedChangeListener { group, id ->
            val wallet = group.findViewById<RadioButton>(id)
            if (wallet?.isChecked == true) {
                // The shown number is what paySaved sends.
                viewModel.savedWalletNumber = wallet.text.toString()
                viewModel.isNewWalletSelected = false
                binding.newWalletRadioGroup.clearCheck()
            }
        }
        binding.newWalletRadioGroup.setOnCheckedChangeListener { group, id ->
            if (group.findViewById<RadioButton>(id)?.isChecked == true) {
                viewModel.isNewWalletSelected = true
                binding.savedWalletsRadioGroup.clearCheck()
            }
        }
        // Checking it fires the new-wallet listener, so the screen starts with isNewWalletSelected
        // true and no saved wallet checked.
        binding.newWalletRadioButton.isChecked = true
        binding.paymentButton.setOnClickListener { if (viewModel.isNewWalletSelected) openNewWallet() else paySaved() }
    }

    /**
     * Adds the screen through MainActivity's addFragment under NewWalletFragment.TAG; the fragment
     * is only built when that call evaluates the lazy.
     */
    private fun openNewWallet() = (requireActivity() as MainActivity).addFragment(lazy {
        // Gets this fragment's own arguments bundle, unchanged.
        NewWalletFragment().also { it.arguments = arguments }
    }, NewWalletFragment.TAG)

    private fun paySaved() {
        EventLogger.getInstance(requireContext()).payWithPaymobSavedWallet()
        // Sends save flag 0 and no card id; the number is the one recorded by the saved group's
        // listener.
        observePayment(viewModel.getPaymentUrl(PaymobApiBody(method.id, 0, null, viewModel.savedWalletNumber)))
    }
}
