/*
 * Returns a BillingViewModel for any requested class, wired to the activity's
 * billingClientLifecycle so that both share one purchaseResult LiveData.
 */
package com.selrario.iqraaly.managers.billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selrario.iqraaly.main.activities.MainActivity

/**
 * Builds BillingViewModel on the activity's billing client.
 */
class BillingViewModelFactory(private val activity: MainActivity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        BillingViewModel(activity.application, activity.billingClientLifecycle) as T
}
