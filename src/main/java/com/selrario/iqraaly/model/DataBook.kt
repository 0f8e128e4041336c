/*
 * Wraps a single Book and parcels it by handing the work entirely to Book's own writer and
 * creator. No header or count is written around it.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DataBook(
    @SerializedName("book")
    val book: Book
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        book.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataBook> = object : Parcelable.Creator<DataBook> {
            // Reads exactly what writeToParcel wrote: one Book with nothing before or after it.
            override fun createFromParcel(parcel: Parcel): DataBook =
                DataBook(Book.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<DataBook?> =
                arrayOfNulls(size)
        }

    }
}
