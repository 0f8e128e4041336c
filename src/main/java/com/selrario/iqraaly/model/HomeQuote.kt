/*
 * Carries one quote with its image, description, action and redirect id, and parcels it as five
 * strings in field order.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HomeQuote(
    @SerializedName("id")
    val id: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("action")
    val action: String,
    @SerializedName("redirect_id")
    val redirectId: String
):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the argument order in createFromParcel, because a Parcel is
        // read back by position.
        parcel.writeString(id)
        parcel.writeString(image)
        parcel.writeString(description)
        parcel.writeString(action)
        parcel.writeString(redirectId)
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeQuote> {
        override fun createFromParcel(parcel: Parcel): HomeQuote {
            return HomeQuote(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<HomeQuote?> {
            return arrayOfNulls(size)
        }
    }


}
