/*
 * Groups user, plan, price and contact values as plain strings, with no JSON names mapped.
 */
package com.selrario.iqraaly.model

data class FawryParams(
    val userId: String,
    val userName: String,
    val planId: String,
    val planName: String,
    val price: String,
    val email: String,
    val mobile: String
)
