/*
 * Wraps the quotes list from the JSON key quotes and writes it to a Parcel as a count followed by
 * each quote's fields, which CREATOR reads back in that same order to rebuild the list.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HomeDataQuotes(
    @SerializedName("quotes")
    val quotes: List<HomeQuote>
):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many quote blocks follow; a count of
        // 3 means three five-string blocks.
        parcel.writeInt(quotes.size)
        quotes.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeDataQuotes> {
        override fun createFromParcel(parcel: Parcel): HomeDataQuotes {
            val size = parcel.readInt()
            val list = ArrayList<HomeQuote>(size)
            for (i in 0 until size) {
                list.add(HomeQuote.CREATOR.createFromParcel(parcel))
            }
            return HomeDataQuotes(list)
        }

        override fun newArray(size: Int): Array<HomeDataQuotes?> {
            return arrayOfNulls(size)
        }
    }
}
