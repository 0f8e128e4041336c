/*
 * The TPay part of a response: an optional list of Operatorv2 operators.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class Tpay(
    @SerializedName("operators") val operators: List<Operatorv2>?
)
