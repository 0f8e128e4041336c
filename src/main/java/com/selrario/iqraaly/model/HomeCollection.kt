/*
 * Holds a collection response made of a code, a message and an optional Data payload, with a
 * custom Gson adapter on data and hand-written parcelling. Parcel reads mirror the writes exactly:
 * code, message, a presence int, then Data's fields only when that int is not 0.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.selrario.iqraaly.data.remote.IqraalyWebClient

data class HomeCollection(@SerializedName("code") val code:Int,
                          @SerializedName("message") val message:String,
                          @JsonAdapter(IqraalyWebClient.EmptyStringAsNullTypeAdapter::class)
                          @SerializedName("data") val data:Data?):Parcelable {
    companion object CREATOR : Parcelable.Creator<HomeCollection> {
        override fun createFromParcel(parcel: Parcel): HomeCollection {
            return HomeCollection(parcel)
        }

        override fun newArray(size: Int): Array<HomeCollection?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * For a parcel with code 200, a message and flag 0, this yields data = null and reads nothing
     * more. With flag 1, it reads Data.CREATOR next.
     */
    constructor(parcel:Parcel):this(parcel.readInt(),parcel.readString()!!,
        if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        // The marker must come before Data's fields, because the constructor decides from it
        // whether to read them at all.
        if(data==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            data.writeToParcel(parcel,flags)
        }
    }
}
