/*
 * Shows the payment options for one plan, read from the "plans" and "plan_position" arguments.
 * onViewCreated embeds a CardFragment for the card-chooser methods and shows a group for each
 * Paymob or Orange Cash method the plan lists. Tapping a group opens that method's screen through
 * open, which passes the plan along.
 */
package com.selrario.iqraaly.home.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.isInEgypt
import com.selrario.iqraaly.databinding.FragmentOtherPaymentMethodsBinding
import com.selrario.iqraaly.home.subscription.SubscriptionViewModel.SubscriptionsData
import com.selrario.iqraaly.home.subscription.newSubscription.CardFragment
import com.selrario.iqraaly.home.subscription.orange_cash.OrangeCashFragment
import com.selrario.iqraaly.home.subscription.paymob_cards.PaymobCardsFragment
import com.selrario.iqraaly.home.subscription.paymob_wallets.PaymobWalletsFragment
import com.selrario.iqraaly.main.activities.MainActivity

/**
 * The ways to pay for the picked plan: its plan card, whose chooser offers Google Pay, Fawry and
 * TPay, then Paymob's bank cards and wallets and Orange Cash. Payment results come back here.
 */
class OtherPaymentMethods : Fragment() {
    /**
     * Payment method ids as the backend sends them, compared both with a plan's paymentMethodId
     * and with a PaymentMethod's id.
     */
    companion object {
        const val GOOGLE_PAY = 2
        const val FAWRY = 3
        const val TPAY = 4
        const val PAYMOB_CARDS = 5
        const val PAYMOB_WALLETS = 6
        const val ORANGE_CASH = 9
    }

    private lateinit var binding: FragmentOtherPaymentMethodsBinding
    private val data by lazy { requireArguments().getParcelable<SubscriptionsData>("plans")!! }
    private val position by lazy { requireArguments().getInt("plan_position") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentOtherPaymentMethodsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity() as MainActivity
        val plan = data.apiPlans!![position]
        val methods = plan.planPaymentMethod.map { it.paymentMethodId }
        val cardMethodIds = listOf(GOOGLE_PAY, FAWRY, TPAY)
        // The plan card is shown when the plan is sold by one of the methods its chooser offers.
        if (savedInstanceState == null && methods.any { it in cardMethodIds }) {
            // The card receives only the Google Pay, Fawry and TPay entries of the method list.
            val cardMethods = data.copy(paymentMethod = data.paymentMethod?.filter { it.id in cardMethodIds })
            childFragmentManager.beginTransaction().replace(R.id.plan_card,
                CardFragment.getInstance(activity.application.isInEgypt(), activity.billingClientLifecycle, cardMethods, position)).commit()
        }
        binding.title.text = plan.displayName
        binding.backButton.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.bankCardsGroup.isVisible = PAYMOB_CARDS in methods
        binding.walletsGroup.isVisible = PAYMOB_WALLETS in methods
        binding.orangeGroup.isVisible = ORANGE_CASH in methods
        binding.cardsEmptyView.setOnClickListener { open(PaymobCardsFragment(), PAYMOB_CARDS, PaymobCardsFragment.TAG) }
        binding.walletsEmptyView.setOnClickListener { open(PaymobWalletsFragment(), PAYMOB_WALLETS, PaymobWalletsFragment.TAG) }
        binding.orangeCashOffer.setOnClickListener { open(OrangeCashFragment(), ORANGE_CASH, OrangeCashFragment.TAG) }
    }

    /**
     * Hands the payment screen the plan and the plan as that method sells it.
     */
    private fun open(fragment: Fragment, methodId: Int, tag: String) {
        // plan_on_store is the first joined plan with the same plan id and this method id, or null
        // when no such pairing exists. The fragment is wrapped in lazy for addFragment.
        val plan = data.apiPlans!![position]
        fragment.arguments = bundleOf("api_plan" to plan,
            "plan_on_store" to data.plans?.firstOrNull { it.planId == plan.id && it.planPaymentMethod.paymentMethodId == methodId })
        (requireActivity() as MainActivity).addFragment(lazy { fragment }, tag)
    }
}
