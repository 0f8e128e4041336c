/*
 * Gson model of endpoint settings: three required strings read from the keys imgs, catImgPx and
 * bkImgPx.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class EndPointsConfig(@SerializedName("imgs") val imgs: String,
                      @SerializedName("catImgPx") val catImgPx: String,
                      @SerializedName("bkImgPx") val bkImgPx: String)
