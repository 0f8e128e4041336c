package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

/**
 * One page of home collections; next is "1" while more pages exist.
 */
data class NewHome(
    @SerializedName("next") val next: String?,
    @SerializedName("data") val homeCollection: List<CollectionList>
)
