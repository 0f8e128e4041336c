/*
 * A stateless factory returning a new SubscriptionFragment on every call.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.home.subscription.SubscriptionFragment

object SubscriptionFragmentProvider : ()-> SubscriptionFragment {
    override fun invoke(): SubscriptionFragment {
        return SubscriptionFragment()
    }
}
