/*
 * Adapts the billing client's purchase history callback to a Kotlin lambda. It forwards only the
 * response code and the record list, which may be null.
 */
package com.selrario.iqraaly.managers.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener

internal class PurchaseHistoryListenerAdapter(
        private val function: (responseCode: Int, purchaseHistory: List<*>?) -> Unit)
    : PurchaseHistoryResponseListener {

    override fun onPurchaseHistoryResponse(billingResult: BillingResult, purchaseHistory: MutableList<PurchaseHistoryRecord>?) {
        function(billingResult.responseCode, purchaseHistory)
    }

}
