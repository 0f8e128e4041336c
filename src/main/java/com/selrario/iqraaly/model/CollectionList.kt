/*
 * Gson-mapped record for one collection entry: its start and end strings, active flag, order,
 * payment and type codes as raw integers, a title, and the books listed under "shows".
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class CollectionList(
    @SerializedName("end_at")
    val endAt: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_active")
    val isActive: Int,
    @SerializedName("order")
    val order: Int,
    @SerializedName("payment_status")
    val paymentStatus: Int,
    @SerializedName("shows")
    val shows: List<Book>,
    @SerializedName("start_at")
    val startAt: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: Int
)
