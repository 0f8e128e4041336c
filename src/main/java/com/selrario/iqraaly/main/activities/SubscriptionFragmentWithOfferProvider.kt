/*
 * Returns the activity's subscriptionFragment after giving it a new bundle with offer_id, and logs
 * that the subscription screen was opened when a source is given.
 */
package com.selrario.iqraaly.main.activities

import android.os.Bundle
import com.selrario.iqraaly.home.subscription.SubscriptionFragment

class SubscriptionFragmentWithOfferProvider(
    private val offerId: String,
    private val activity: MainActivity,
    private val from: String
) : ()-> SubscriptionFragment {
    override fun invoke(): SubscriptionFragment {

        return activity.subscriptionFragment.apply {
            arguments = Bundle().also { it.putString("offer_id", offerId) }
            // A blank from skips logging; the labelled this reaches the provider, because inside
            // apply this means the fragment.
            if (from.isNotBlank()) this@SubscriptionFragmentWithOfferProvider.activity.logger.logOpenSubscription(from = from)
        }
    }


}
