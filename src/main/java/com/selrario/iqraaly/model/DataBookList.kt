/*
 * Holds the book list parsed by Gson and flattens it into a Parcel as a length prefix followed by
 * each Book. The creator rebuilds the list by reading that prefix and then that many Books, in the
 * same order.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DataBookList(
    @SerializedName("books")
    val books: List<Book>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(books.size)
        for (book in books) {
            book.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataBookList> = object : Parcelable.Creator<DataBookList> {
            override fun createFromParcel(parcel: Parcel): DataBookList {
                // For example, a stored size of 3 makes the loop call Book.CREATOR three times.
                // The size also sets the ArrayList's initial capacity.
                val size = parcel.readInt()
                val books = ArrayList<Book>(size)
                for (i in 0 until size) {
                    books.add(Book.CREATOR.createFromParcel(parcel))
                }
                return DataBookList(books)
            }

            override fun newArray(size: Int): Array<DataBookList?> = arrayOfNulls(size)
        }

    }
}
