/*
 * Pairs an integer id with a problem text, mapped from the JSON keys id and problem. It is made
 * Parcelable so it can travel between Android components.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Problems(
        @SerializedName("id")
        val id: Int,
        @SerializedName("problem")
        val problem: String
) :Parcelable{
        /**
         * Reads the id and then the text, in the order writeToParcel writes them; a null text
         * throws through !!.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString()!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeString(problem)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<Problems> {
                override fun createFromParcel(parcel: Parcel): Problems {
                        return Problems(parcel)
                }

                override fun newArray(size: Int): Array<Problems?> {
                        return arrayOfNulls(size)
                }
        }
}
