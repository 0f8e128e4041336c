/*
 * Wraps a response code, message and list of Problems, with Parcelable code generated by Parcelize
 * from the constructor properties.
 */
package com.selrario.iqraaly.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class HelperData(@SerializedName("code") val code:Int, @SerializedName("data") val data:List<Problems>,
                      @SerializedName("message") val message:String):Parcelable
