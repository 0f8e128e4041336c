package com.selrario.iqraaly.managers.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import unnamed.Event

/**
 * Hands the activity's purchase results to the handler that shows them.
 */
class BillingViewModel(app: Application, billingClientLifecycle: BillingClientLifecycle) : AndroidViewModel(app) {
    val purchaseResult: LiveData<Event<BillingClientLifecycle.PurchaseResult>> = billingClientLifecycle.purchaseResult
}
