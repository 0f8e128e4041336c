/*
 * Two optional strings that Gson fills and a Parcel carries. They are written and read title
 * first, then description. readString gives null back for a written null, so both fields stay
 * nullable through a round trip.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The Orange Cash offer shown on the subscription screen.
 */
data class OrangeCashOffer(
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OrangeCashOffer> {
        override fun createFromParcel(parcel: Parcel): OrangeCashOffer =
            OrangeCashOffer(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<OrangeCashOffer?> = arrayOfNulls(size)
    }
}
