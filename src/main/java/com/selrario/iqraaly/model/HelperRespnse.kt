/*
 * Carries a response code, message and list of strings that Gson reads from JSON, and moves them
 * through a Parcel with hand-written code.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HelperRespnse(@SerializedName("code") val code:Int, @SerializedName("data") val data:List<String>,
                         @SerializedName("message") val message:String) : Parcelable {
    companion object CREATOR : Parcelable.Creator<HelperRespnse> {
        override fun createFromParcel(parcel: Parcel): HelperRespnse {
            return HelperRespnse(parcel)
        }

        override fun newArray(size: Int): Array<HelperRespnse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the int, the string list and the string in the order writeToParcel writes them, and
     * throws if the list or the message comes back null.
     */
    constructor(parcel:Parcel):this(parcel.readInt(),parcel.createStringArrayList()!!,parcel.readString()!!)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeStringList(data)
        parcel.writeString(message)
    }
}
