/*
 * A home row of books that Gson fills and a Parcel carries: the id, the title, then the books as a
 * typed list.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One titled row of books on the home screen.
 */
data class Collection(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("shows") val shows: List<Book>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeTypedList(shows)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Collection> {
        override fun createFromParcel(parcel: Parcel): Collection =
            Collection(parcel.readInt(), parcel.readString()!!, parcel.createTypedArrayList(Book)!!)

        override fun newArray(size: Int): Array<Collection?> = arrayOfNulls(size)
    }
}
