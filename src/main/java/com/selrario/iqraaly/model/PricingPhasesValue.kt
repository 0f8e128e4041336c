/*
 * Wraps a single FluffyNameValuePairs value, with no parceling or Gson key names.
 */
package com.selrario.iqraaly.model

data class PricingPhasesValue(
    val nameValuePairs: FluffyNameValuePairs
)
