/*
 * Subclassing TypeToken records SkuDetails as the generic supertype, giving Gson that type at
 * runtime.
 */
package com.selrario.iqraaly.home.subscription.newSubscription

import com.android.billingclient.api.SkuDetails
import com.google.gson.reflect.TypeToken

class SkuDetailsTypeToken : TypeToken<SkuDetails>()
