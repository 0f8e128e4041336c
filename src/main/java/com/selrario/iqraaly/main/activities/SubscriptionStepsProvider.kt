/*
 * A stateless factory returning a new SubscriptionSteps screen on every call.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.home.subscription.subscriptionSteps.SubscriptionSteps

object SubscriptionStepsProvider : ()-> SubscriptionSteps {
    override fun invoke(): SubscriptionSteps {
        return SubscriptionSteps()
    }
}
