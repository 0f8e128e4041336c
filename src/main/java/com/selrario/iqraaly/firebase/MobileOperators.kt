/*
 * Data class that wraps a list of MobileOperator values as oprtrs.
 */
package com.selrario.iqraaly.firebase

data class MobileOperators(
    val oprtrs: List<MobileOperator>
)
