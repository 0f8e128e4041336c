/*
 * Orders PlanPaymentMethod values by ascending paymentMethodId.
 */
package com.selrario.iqraaly.home.subscription.newSubscription

import com.selrario.iqraaly.model.PlanPaymentMethod

class PlanPaymentMethodComparator : Comparator<PlanPaymentMethod> {
    override fun compare(first: PlanPaymentMethod, second: PlanPaymentMethod): Int {
        // compareValues is negative when first's id is smaller, so ids 1 and 3 put 1 first.
        return compareValues(first.paymentMethodId, second.paymentMethodId)
    }
}
