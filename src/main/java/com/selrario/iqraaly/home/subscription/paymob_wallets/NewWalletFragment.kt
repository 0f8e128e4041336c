/*
 * Lets the user type a wallet number and pay the plan from it through Paymob, asking the backend
 * to keep the number when the check box is ticked. Loading and error events from
 * PaymobWalletsViewModel drive the spinner and the failure screen. The request's LiveData goes to
 * the base fragment's observePayment.
 */
package com.selrario.iqraaly.home.subscription.paymob_wallets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.toast
import com.selrario.iqraaly.databinding.FragmentNewWalletBinding
import com.selrario.iqraaly.home.subscription.OtherPaymentMethods
import com.selrario.iqraaly.home.subscription.PaymobPaymentFragment
import com.selrario.iqraaly.model.PaymobApiBody

/**
 * Pays the plan from a wallet number the user types, and keeps it for next time if asked.
 */
class NewWalletFragment : PaymobPaymentFragment(OtherPaymentMethods.PAYMOB_WALLETS) {
    companion object {
        const val TAG = "NewWalletFragment"
    }

    private lateinit var binding: FragmentNewWalletBinding
    private val viewModel by lazy { ViewModelProvider(this)[PaymobWalletsViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of the fragment, so a recreated fragment logs the opening again.
        EventLogger.getInstance(requireContext()).openPaymobNewWallet()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentNewWalletBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showPlan(binding.planName, binding.planPrice, binding.text, binding.backButton)
        viewModel.getLoading().observe(viewLifecycleOwner) { binding.loading.isVisible = it }
        viewModel.getError().observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { showFailure(it) }
        }
        binding.toPaymentButton.setOnClickListener {
            val number = binding.numberEditText.text.toString().trim()
            // Only surrounding spaces are trimmed, and any non-empty text is sent; an empty field
            // shows a toast instead of a request.
            if (number.isEmpty()) toast(getString(R.string.enter_wallet_number)) else pay(number)
        }
    }

    private fun pay(number: String) {
        // The backend gets 1 to keep the wallet, 0 otherwise.
        val save = if (binding.saveWalletCheckBox.isChecked) 1 else 0
        // No card id: the typed number fills the wallet field.
        observePayment(viewModel.getPaymentUrl(PaymobApiBody(method.id, save, null, number)))
    }
}
