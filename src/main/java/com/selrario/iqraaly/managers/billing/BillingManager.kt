/*
 * Caches the backend's subscription list as JSON in shared preferences and derives the
 * subscription status from it. updatePurchases fetches on the IO scheduler and overwrites the
 * stored JSON only on a success code. Each reader parses that JSON on its own thread through
 * getPurchasesLocallyBlocking, and activePurchase picks the first valid entry for both status
 * checks. The one shared mutable state is the request disposable, which each refresh and
 * cancelRequest dispose.
 */
package com.selrario.iqraaly.managers.billing

import android.app.Application
import androidx.preference.PreferenceManager
import arrow.core.Try
import arrow.core.getOrElse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrario.iqraaly.base.isSuccess
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.Purchase
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

const val YEARLY_PLAN_1 = "com.selrario.iqraaly.yearly"
const val MONTHLY_PLAN_1 = "com.selrario.iqraaly.monthly"
const val YEARLY_PLAN = "yearly9months"
const val MONTHLY_PLAN = "start"

/**
 * The app's one answer to "is this user subscribed": a local copy of the backend's
 * user/subscriptions, kept in the default preferences (a logout clears them) and refreshed by
 * updatePurchases. A purchase counts while it has not expired.
 */
class BillingManager {
    companion object {
        private const val KEY_PURCHASES = "purchases"
        /**
         * Lives in the companion, so all callers share one in-flight refresh.
         */
        private var request: Disposable? = null

        sealed class SubscriptionState {
            data class Subscribed(val plan: String, val paymentMethod: String, val description: String?) : SubscriptionState()
            object UnSubscribed : SubscriptionState()
        }

        fun isSubscribedBlocking(context: Application): Boolean = activePurchase(context) != null

        fun getSubscriptionState(context: Application): SubscriptionState =
            activePurchase(context)?.run { SubscriptionState.Subscribed(productId, paymentMethod, description) }
                ?: SubscriptionState.UnSubscribed

        fun getPurchasesLocallyBlocking(context: Application): List<Purchase> =
            PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_PURCHASES, null)?.let {
                // A malformed stored string yields null here, and so an empty list instead of an
                // exception.
                Try { Gson().fromJson<List<Purchase>>(it, object : TypeToken<List<Purchase>>() {}.type) }.getOrElse { null }
            }.orEmpty()

        /**
         * Replaces the local copy with the backend's answer; a failed request keeps the last copy.
         */
        fun updatePurchases(context: Application) {
            // Disposing the previous request first stops an older response from overwriting a
            // newer one.
            request?.dispose()
            request = NewIqraalyWebClient.CallAPI.userSubscription().subscribeOn(Schedulers.io()).subscribe({
                // A non-success code leaves the stored copy untouched. A success with null data
                // stores an empty list, which makes the user unsubscribed.
                if (it.code.isSuccess()) PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(KEY_PURCHASES, Gson().toJson(it.data.orEmpty())).apply()
            }, { it.printStackTrace() })
        }

        fun cancelRequest() {
            request?.dispose()
        }

        /**
         * An entry qualifies only when isExpired is "0". An expiryTime that fails to parse counts
         * as active; otherwise its parsed time must lie after the current clock.
         */
        private fun activePurchase(context: Application): Purchase? =
            getPurchasesLocallyBlocking(context).firstOrNull { purchase ->
                purchase.isExpired == "0" && Try { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(purchase.expiryTime)!!.time }
                    .fold({ true }, { it > System.currentTimeMillis() })
            }
    }
}
