/*
 * Carries one collection's id, title, its books under the JSON key Shows, and a next value, and
 * flattens them into a Parcel. Each Book goes through its own writeToParcel and is rebuilt with
 * Book.CREATOR, so this layout relies on Book reading back exactly what it writes.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BookListByCollectionIdData(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("Shows")
    val shows: List<Book>,
    @SerializedName("next")
    val next: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        // Size-prefixed list of books, each written without a null marker
        List(parcel.readInt()) { Book.CREATOR.createFromParcel(parcel) },
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        // The count comes first so the reader knows how many books to rebuild: two books write 2
        // and then both books' fields, and an empty list writes only 0.
        parcel.writeInt(shows.size)
        for (book in shows) {
            book.writeToParcel(parcel, flags)
        }
        parcel.writeInt(next)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookListByCollectionIdData> {
            override fun createFromParcel(parcel: Parcel): BookListByCollectionIdData {
                return BookListByCollectionIdData(parcel)
            }

            override fun newArray(size: Int): Array<BookListByCollectionIdData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
