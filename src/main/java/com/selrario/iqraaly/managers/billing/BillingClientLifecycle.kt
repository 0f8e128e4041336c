package com.selrario.iqraaly.managers.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.isSuccess
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.Event

/**
 * Wraps the Play Billing client: connects, reads the store's product details for the backend's
 * plans, launches the purchase flow and sends a completed purchase to the backend to verify
 * (google/verify-subscription). The end of each flow reaches the screen through purchaseResult.
 */
class BillingClientLifecycle(private val app: Application, private val userId: String) : PurchasesUpdatedListener {

    /**
     * The store's response code, whether the backend verified the purchase, the store's or the
     * backend's message, and the product that was bought.
     */
    data class PurchaseResult(val responseCode: Int, val isVerified: Boolean, val message: String?, val details: SkuDetails?)

    val purchaseResult = MutableLiveData<Event<PurchaseResult>>()
    private var billingClient: BillingClient? = null
    private var details: SkuDetails? = null

    val isConnected: Boolean get() = billingClient?.isReady == true

    /**
     * A client that was disconnected can't connect again, so a new one is built for it.
     */
    fun connect(listener: BillingClientStateListener) {
        val client = billingClient?.takeIf { it.connectionState != BillingClient.ConnectionState.CLOSED }
            ?: BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build().also { billingClient = it }
        client.startConnection(listener)
    }

    fun disConnect() {
        billingClient?.endConnection()
    }

    /**
     * The store's details of the given subscription products; none while disconnected.
     */
    suspend fun querySkuDetails(skus: List<String>): List<SkuDetails> {
        val client = billingClient?.takeIf { it.isReady && skus.isNotEmpty() } ?: return emptyList()
        val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.SUBS).build()
        return suspendCoroutine { continuation ->
            client.querySkuDetailsAsync(params) { _, list -> continuation.resume(list.orEmpty()) }
        }
    }

    /**
     * Opens the store's purchase flow; a product the store didn't give, or no connection, ends the
     * flow at once as billing unavailable.
     */
    fun setBillParams(details: SkuDetails?, activity: Activity) {
        this.details = details
        val client = billingClient?.takeIf { it.isReady }
        val result = if (details == null || client == null) null
        else client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details)
            .apply { if (userId.isNotEmpty()) setObfuscatedAccountId(userId) }.build())
        if (result?.responseCode != BillingClient.BillingResponseCode.OK)
            post(result?.responseCode ?: BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, false, result?.debugMessage)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        val purchase = purchases?.firstOrNull()
        when {
            result.responseCode != BillingClient.BillingResponseCode.OK || purchase == null ->
                post(result.responseCode, false, result.debugMessage)
            purchase.purchaseState != Purchase.PurchaseState.PURCHASED ->
                post(result.responseCode, false, app.getString(R.string.purchase_pending))
            else -> NewIqraalyWebClient.CallAPI.verifySubscription(purchase.originalJson, purchase.signature)
                .subscribeOn(Schedulers.io())
                .subscribe({ post(result.responseCode, it.code.isSuccess(), it.message) }, { post(result.responseCode, false, it.message) })
        }
    }

    private fun post(code: Int, verified: Boolean, message: String?) =
        purchaseResult.postValue(Event(PurchaseResult(code, verified, message, details)))
}
