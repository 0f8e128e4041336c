/*
 * Describes one category entry of that response as Gson parses it.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class CategoriesData (
                           @SerializedName("cover")
                           val cover: String,
                           @SerializedName("id")
                           val id: Int,
                           @SerializedName("is_main")
                           val isMain: Int,
                           @SerializedName("name")
                           val name: String)
