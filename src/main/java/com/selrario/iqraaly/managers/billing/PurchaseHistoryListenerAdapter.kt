package com.selrario.iqraaly.managers.billing

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener

/**
 * Passes the billing callback straight to a lambda; the list goes on unchanged and may be null.
 */
internal class PurchaseHistoryListenerAdapter(
        private val function: (responseCode: Int, purchaseHistory: List<*>?) -> Unit)
    : PurchaseHistoryResponseListener {

    override fun onPurchaseHistoryResponse(responseCode: Int, purchaseHistory: MutableList<Purchase>?) {
        function(responseCode, purchaseHistory)
    }

}
