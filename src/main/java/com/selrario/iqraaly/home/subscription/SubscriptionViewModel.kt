/*
 * Fetches the backend's plans and expands them into one Plan per plan and payment method, filling
 * Google Pay entries from the billing client's product details. getPlans sets loading around the
 * request. It then publishes either the call's error or the joined SubscriptionsData on livePlans.
 */
package com.selrario.iqraaly.home.subscription

import android.app.Application
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.managers.billing.BillingClientLifecycle
import com.selrario.iqraaly.model.Datav2
import com.selrario.iqraaly.model.PaymentMethod
import com.selrario.iqraaly.model.PlanPaymentMethod
import com.selrario.iqraaly.model.Planv2
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * Loads the backend's plans (packages) and joins them with the store's product details.
 */
class SubscriptionViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * A plan as one payment method sells it. For a Google Pay method the store's product gives
     * androidId, skuDetails (its JSON), price and introPrice; other methods show the backend's price.
     */
    @Parcelize
    data class Plan(
        val planId: Int?,
        val displayName: String?,
        val planPaymentMethod: PlanPaymentMethod,
        val androidId: String?,
        val skuDetails: String?,
        val price: String?,
        val introPrice: String?
    ) : Parcelable

    /**
     * Carries the method list, the backend plans and the joined plans together, so screens receive
     * them as one parcelable argument.
     */
    @Parcelize
    data class SubscriptionsData(
        val paymentMethod: List<PaymentMethod>?,
        val apiPlans: List<Planv2>?,
        val plans: List<Plan>?
    ) : Parcelable

    private val plansData = MutableLiveData<Either<Result.Error, SubscriptionsData>>()
    val livePlans: LiveData<Either<Result.Error, SubscriptionsData>> get() = plansData
    private val isLoading = MutableLiveData<Boolean?>()
    val loading: LiveData<Boolean?> get() = isLoading

    fun postLoading(loading: Boolean) = isLoading.postValue(loading)

    fun getPlans(billing: BillingClientLifecycle) {
        viewModelScope.launch {
            postLoading(true)
            // Set on the main dispatcher, and a failed call passes its error through unchanged.
            plansData.value = when (val result = callAPI { NewIqraalyWebClient.CallAPI.getPlans() }) {
                is Either.Left -> Either.left(result.a)
                is Either.Right -> Either.right(subscriptionsData(result.b.t.data, billing))
            }
            postLoading(false)
        }
    }

    /**
     * A Google Pay method's name is its store product id.
     */
    private suspend fun subscriptionsData(data: Datav2, billing: BillingClientLifecycle): SubscriptionsData {
        val storeMethods = data.plans.flatMap { it.planPaymentMethod }.filter { it.paymentMethodId == OtherPaymentMethods.GOOGLE_PAY }
        val details = billing.querySkuDetails(storeMethods.map { it.name }).associateBy { it.sku }
        // Two plans with three methods each yield six entries.
        val plans = data.plans.flatMap { plan ->
            plan.planPaymentMethod.map { method ->
                val store = details[method.name]?.takeIf { method.paymentMethodId == OtherPaymentMethods.GOOGLE_PAY }
                // A store product is used only for Google Pay methods. Otherwise price is the
                // method's currency and price, or priceEgp when price is null, with nulls dropped,
                // so currency "EGP" and priceEgp 50 give "EGP 50". An empty introductory price
                // becomes null.
                Plan(plan.id, plan.displayName, method, store?.sku, store?.originalJson,
                    store?.price ?: listOfNotNull(method.currency, method.price ?: method.priceEgp).joinToString(" "),
                    store?.introductoryPrice?.takeIf { it.isNotEmpty() })
            }
        }
        return SubscriptionsData(ArrayList(data.paymentMethods), data.plans, plans)
    }
}
