/*
 * Shows the backend's plans as a custom radio list, fills in the benefits and payment buttons for
 * the picked plan, and sends the user to Google Play billing or to OtherPaymentMethods. The picked
 * plan's id is kept in SubscriptionBottomSheetViewModel: select writes it, and selectedPlan reads
 * it back from the plans list. Both payment buttons first ask the view model whether the user is
 * anonymous, and only a signed-up user goes on.
 */
package com.selrario.iqraaly.home.subscription.subscription_bottom_sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.SkuDetails
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.databinding.CustomSubscriptionItemBinding
import com.selrario.iqraaly.databinding.FragmentSubscriptionBottomSheetBinding
import com.selrario.iqraaly.databinding.SubscriptionInfoItemBinding
import com.selrario.iqraaly.dialogs.AnonymousUserDialog
import com.selrario.iqraaly.home.subscription.OtherPaymentMethods
import com.selrario.iqraaly.home.subscription.SubscriptionFragment
import com.selrario.iqraaly.home.subscription.SubscriptionViewModel.SubscriptionsData
import com.selrario.iqraaly.home.subscription.launchPrivacyPolicy
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.Planv2

/**
 * The plan picker over the subscription screen: one item a plan, Google Pay for the picked plan,
 * the other payment methods, a registration code, how to subscribe and the terms.
 */
class SubscriptionBottomSheet : DialogFragment() {
    private lateinit var binding: FragmentSubscriptionBottomSheetBinding
    private val vm by lazy { ViewModelProvider(this)[SubscriptionBottomSheetViewModel::class.java] }
    /**
     * The "plans" argument is required: a missing one throws when first read.
     */
    private val data by lazy { requireArguments().getParcelable<SubscriptionsData>("plans")!! }
    private val plans by lazy { data.apiPlans.orEmpty() }
    private val mainActivity get() = requireActivity() as MainActivity
    private val logger by lazy { EventLogger.getInstance(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentSubscriptionBottomSheetBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // One item is added per plan, in plans order, so a child's index in radioGroup is its
        // plan's index.
        plans.forEach { plan ->
            binding.radioGroup.addView(CustomSubscriptionItemBinding.inflate(layoutInflater, binding.radioGroup, false).apply {
                planName.text = plan.displayName
                // Uses the store's formatted price when the plan has a store product, else the
                // backend's EGP price.
                planPrice.text = storePlan(plan)?.price ?: "EGP ${plan.priceEgp}"
                planTotalPrice.text = plan.description
            }.root)
        }
        binding.radioGroup.setRadioGroupListener { item -> select(binding.radioGroup.indexOfChild(item)) }
        // The offer the screen was opened for is picked first, else the first plan.
        val offerId = arguments?.getString(SubscriptionFragment.KEY_OFFER_ID)?.toIntOrNull()
        // indexOfFirst gives -1 when the offer id is missing or matches no plan, and coerceAtLeast
        // turns that into 0. With plan ids [3, 7, 9] and offer 7, the second plan is picked. With
        // no plans, nothing is picked.
        if (plans.isNotEmpty()) select(plans.indexOfFirst { it.id == offerId }.coerceAtLeast(0))

        binding.googlePaymentButton.setOnClickListener { whenSignedUp { payWithGoogle() } }
        binding.otherPaymentButton.setOnClickListener { whenSignedUp { openOtherPaymentMethods() } }
        binding.hasCode.setOnClickListener { mainActivity.checkOpenRegistratioCode() }
        binding.howToSubscribe.setOnClickListener { mainActivity.addStepsFragment() }
        binding.termsOfUse.launchPrivacyPolicy(mainActivity)
        // The back key comes to the sheet's own window: it leaves the screen as the screen's own key would.
        (parentFragment as? SubscriptionFragment)?.watchBackButton(view)
    }

    /**
     * Stores the plan id, then redraws every item's background, the benefit list and whether
     * Google Pay is offered.
     */
    private fun select(position: Int) {
        val plan = plans[position]
        vm.setSelectedPlan(plan.id)
        binding.radioGroup.children.forEachIndexed { i, item ->
            item.setBackgroundResource(if (i == position) R.drawable.tpay_radio_selected_item_background else R.drawable.tpay_radio_un_selected_item_background)
        }
        binding.infoContainer.removeAllViews()
        plan.benefits.forEach {
            binding.infoContainer.addView(SubscriptionInfoItemBinding.inflate(layoutInflater, binding.infoContainer, false).apply { infoText.text = it }.root)
        }
        // Google Pay is shown only for a plan the store sells, which also keeps payWithGoogle from
        // running without SkuDetails.
        binding.googlePaymentButton.isVisible = storePlan(plan) != null
    }

    /**
     * The plan as the store sells it, when the store gave its product.
     */
    private fun storePlan(plan: Planv2) = data.plans?.firstOrNull { it.planId == plan.id && !it.androidId.isNullOrEmpty() }

    /**
     * Throws if no plan has the stored id, so it must only be read after select has run.
     */
    private val selectedPlan get() = plans.first { it.id == vm.getSelectedPlan() }

    /**
     * Each tap observes a new answer; content that was already handled arrives as null and does
     * nothing.
     */
    private fun whenSignedUp(action: () -> Unit) = vm.getIsAnonymousUser().observe(viewLifecycleOwner) { event ->
        when (event.getContentIfNotHandled()) {
            true -> AnonymousUserDialog(mainActivity).showAnonymousUserDialog()
            false -> action()
            null -> Unit
        }
    }

    private fun payWithGoogle() {
        logger.logChooseSubscriptionPlan(selectedPlan.displayName)
        logger.logChooseSubscriptionGateway("google_pay")
        // The chosen store product's JSON is turned back into SkuDetails for billing.
        mainActivity.billingClientLifecycle.setBillParams(storePlan(selectedPlan)?.skuDetails?.let { SkuDetails(it) }, mainActivity)
    }

    private fun openOtherPaymentMethods() {
        logger.logChooseSubscriptionPlan(selectedPlan.displayName)
        // plan_position is the index in the backend plans list, the same index the radio items
        // use.
        val arguments = bundleOf("plans" to data, "plan_position" to plans.indexOf(selectedPlan))
        mainActivity.addFragment(lazy { OtherPaymentMethods().also { it.arguments = arguments } }, "OtherPaymentMethods")
    }
}
