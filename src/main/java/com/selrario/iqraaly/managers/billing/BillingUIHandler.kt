/*
 * Shows each purchase result once. The observer consumes an Event through getContentIfNotHandled,
 * so a result delivered again after a configuration change is ignored. show logs the outcome and
 * then takes one of three paths: cancelled, verified, or failed. Unless the purchase was
 * cancelled, it opens SuccessFailureFragment with the outcome as arguments.
 */
package com.selrario.iqraaly.managers.billing

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingClient
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.getUserId
import com.selrario.iqraaly.home.subscription.SuccessFailureFragment
import com.selrario.iqraaly.main.activities.MainActivity
import java.math.BigDecimal
import java.util.Currency

/**
 * Shows the end of a Play purchase: logs it and opens the result screen, unless the user left the
 * store without buying.
 */
class BillingUIHandler(private val activity: MainActivity, billingViewModel: BillingViewModel, lifecycleOwner: LifecycleOwner) {
    init {
        billingViewModel.purchaseResult.observe(lifecycleOwner) { event -> event.getContentIfNotHandled()?.let { show(it) } }
    }

    private fun show(result: BillingClientLifecycle.PurchaseResult) {
        val logger = EventLogger.getInstance(activity)
        val userId = getUserId(activity)
        val details = result.details
        logger.logPurchasesUpdate(if (result.isVerified) "verified" else result.message ?: result.responseCode.toString())
        // A cancel still logs the update above, but returns before any fragment is shown.
        if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) return logger.dismissGoogleStore()
        if (result.isVerified) {
            // Scale 6 turns micros into units: 4990000 becomes 4.990000.
            details?.let { logger.logPurchaseEvent(BigDecimal.valueOf(it.priceAmountMicros, 6), Currency.getInstance(it.priceCurrencyCode)) }
            logger.logSubscriptionCompletedEvent("google", true, null, userId, details?.priceCurrencyCode, details?.title, details?.price)
        } else {
            logger.dismissStoreStore(userId, result.responseCode, result.message.orEmpty())
            logger.logSubscriptionCompletedEvent("google", false, result.message, userId)
        }
        activity.addFragment(lazy {
            SuccessFailureFragment().apply {
                arguments = Bundle().apply {
                    // The flag is passed as the string "true" or "false".
                    putString("is_success", result.isVerified.toString())
                    putString("coming_from", "google")
                    putString("plan_name", details?.title)
                    putString("error_message", result.message)
                }
            }
        }, "SuccessFaliureFragment", false, false, true)
    }
}
