/*
 * Models a category listing response: a numeric code, a message, and the CategoriesData entries
 * under the data key.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class Categories (@SerializedName("code")
                           val code: Int,
                        @SerializedName("data")
                           val data: List<CategoriesData>,
                        @SerializedName("message")
                           val message: String)
