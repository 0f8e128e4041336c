/*
 * Gives Paymob payment screens their shared steps. These are reading the plan and the subclass's
 * method from arguments, filling the plan views, opening the payment page or the failure screen,
 * and watching a payment response LiveData.
 */
package com.selrario.iqraaly.home.subscription

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.selrario.iqraaly.home.subscription.payment_iframe.PayMobIframeFragment
import com.selrario.iqraaly.model.PaymobPayResponse
import com.selrario.iqraaly.model.Planv2

/**
 * A screen that pays the plan of its arguments ("api_plan") through Paymob with one payment method.
 */
abstract class PaymobPaymentFragment(private val methodId: Int) : Fragment() {
    protected val apiPlan by lazy { requireArguments().getParcelable<Planv2>("api_plan")!! }
    /**
     * Throws NoSuchElementException when the plan lists no method with methodId.
     */
    protected val method by lazy { apiPlan.planPaymentMethod.first { it.paymentMethodId == methodId } }
    private var isObservingPayment = false

    protected fun showPlan(planName: TextView, planPrice: TextView, privacyPolicy: TextView, backButton: View) {
        planName.text = apiPlan.displayName
        planPrice.text = "${method.currency} ${method.price}"
        privacyPolicy.launchPrivacyPolicy(requireActivity())
        backButton.setOnClickListener { parentFragmentManager.popBackStack() }
    }

    protected fun openPaymentPage(paymentLink: String) = PayMobIframeFragment.show(activity, paymentLink, apiPlan.displayName, method)

    protected fun showFailure(message: String?) =
        SuccessFailureFragment.show(activity, "is_success" to "false", "coming_from" to "paymob", "error_message" to message)

    /**
     * A view model hands every request's answer through one LiveData, so it is observed once.
     */
    protected fun observePayment(paymentUrl: LiveData<PaymobPayResponse>) {
        if (isObservingPayment) return
        isObservingPayment = true
        // Tied to the view's lifecycle, and a response without a payment link opens nothing.
        paymentUrl.observe(viewLifecycleOwner) { response -> response?.paymentData?.paymentLink?.let { openPaymentPage(it) } }
    }
}
