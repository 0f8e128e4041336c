/*
 * Gson response pairing an integer code with a list of ListData entries.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class CustomLists(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val data: List<ListData>
)
