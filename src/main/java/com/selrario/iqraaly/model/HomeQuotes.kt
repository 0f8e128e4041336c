/*
 * Models a quotes response with a status code, a message and optional data, which Gson fills
 * through an adapter that treats an empty string as null. Parcelling writes code and message, then
 * a presence flag and, when data is present, the nested HomeDataQuotes.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.selrario.iqraaly.data.remote.IqraalyWebClient

data class HomeQuotes(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @JsonAdapter(IqraalyWebClient.EmptyStringAsNullTypeAdapter::class)
    @SerializedName("data")
    val data: HomeDataQuotes?
):Parcelable{
     override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
         // A flag of 0 marks absent data and 1 marks a nested block that follows, so the reader
         // knows whether to parse it.
         if (data == null){
             parcel.writeInt(0)
         }else {
             parcel.writeInt(1)
             data.writeToParcel(parcel, flags)
         }
    }

     override fun describeContents(): Int {
        return 0
    }

     companion object CREATOR : Parcelable.Creator<HomeQuotes> {
        override fun createFromParcel(parcel: Parcel): HomeQuotes {
            // Arguments are evaluated left to right, so the flag is read after code and message,
            // matching the write order.
            return HomeQuotes(
                parcel.readInt(),
                parcel.readString()!!,
                if (parcel.readInt()==0) null else  HomeDataQuotes.CREATOR.createFromParcel(parcel)
            )
        }

         override fun newArray(size: Int): Array<HomeQuotes?> {
            return arrayOfNulls(size)
        }
    }
}
