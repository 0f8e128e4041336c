/*
 * Holds a home response made of a code, a message and an optional HomeData, with a custom Gson
 * adapter on data. The Parcel constructor and writeToParcel must use the same field order, and an
 * int flag between them marks whether data is present.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.selrario.iqraaly.data.remote.IqraalyWebClient

data class Home(@SerializedName("code") val code:Int,
                @SerializedName("message") val message:String,
                @JsonAdapter(IqraalyWebClient.EmptyStringAsNullTypeAdapter::class)
                @SerializedName("data") val data: HomeData?):Parcelable {
    companion object CREATOR : Parcelable.Creator<Home> {
        override fun createFromParcel(parcel: Parcel): Home {
            return Home(parcel)
        }

        override fun newArray(size: Int): Array<Home?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Kotlin evaluates the arguments left to right, so code is read first, then message, then the
     * flag. A flag of 0 gives null, and any other value reads HomeData from the current parcel
     * position.
     */
    constructor(parcel:Parcel):this(parcel.readInt(),parcel.readString()!!,
        if (parcel.readInt() == 0) null else HomeData.CREATOR.createFromParcel(parcel))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        // Writes 0 alone when data is absent, or 1 followed by HomeData's own fields, which is
        // what the constructor's flag check expects.
        if(data==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            data.writeToParcel(parcel,flags)
        }

    }
}
