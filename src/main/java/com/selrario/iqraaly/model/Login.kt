package com.selrario.iqraaly.model

import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.selrario.iqraaly.data.remote.IqraalyWebClient
import kotlinx.parcelize.Parcelize

/**
 * LoginScreen layout code example:
{
"code":200,
"message":"Success, please check your e-mail inbox",
"data":"",//==>if registered need-confirmation or failed
"is_verified":false//==>if registered need-confirmation or failed
}
 *
 * LoginScreen Success Code example:
{
"code":201,

"message":"Success Login",
"data":{
"id":"...",
"username":"...",
"email":"...",
"image":"...",
"loggedin":"1",
"token":"..."
},//===> User
"is_verified":true
}
 */
@Parcelize
data class Login(
    @SerializedName("code") val code: Int,
    @SerializedName("message")  val message: String,
    @JsonAdapter(IqraalyWebClient.EmptyStringAsNullTypeAdapter::class)  @SerializedName("data") val data: User?,
    @SerializedName("is_verified") val isVerified: Boolean

) : Parcelable
