/*
 * Wraps a list of PricingPhasesValue entries, without Gson key names or parceling.
 */
package com.selrario.iqraaly.model

data class PricingPhases(
    val values: List<PricingPhasesValue>
)
