/*
 * Holds the home lists of recent books, popular books and quotes, and copies them through a Parcel
 * by hand. Home writes and reads it inline inside its own parcel, so reading must consume exactly
 * what writeToParcel produced.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HomeData(@SerializedName("recent_books") val recentBooks:List<Book>,
                    @SerializedName("popular_books") val popularBooks:List<Book>,
                    @SerializedName("quotes") val quotes:List<HomeQuote>):Parcelable {
    companion object CREATOR : Parcelable.Creator<HomeData> {
        override fun createFromParcel(parcel: Parcel): HomeData {
            return HomeData(parcel)
        }

        override fun newArray(size: Int): Array<HomeData?> {
            return arrayOfNulls(size)
        }
    }

    // Each list is stored as its size followed by the items
    constructor(parcel:Parcel):this(List(parcel.readInt()) { Book.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { Book.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { HomeQuote.CREATOR.createFromParcel(parcel) })

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes recent books, then popular books, then quotes, which is the order the constructor
     * reads them. Swapping either side misreads every list after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // With two recent books, this writes 2 and then both books' fields, so the constructor's
        // List(2) calls Book.CREATOR twice. An empty list writes only 0.
        parcel.writeInt(recentBooks.size)
        recentBooks.forEach { book -> book.writeToParcel(parcel,flags) }
        parcel.writeInt(popularBooks.size)
        popularBooks.forEach { book -> book.writeToParcel(parcel,flags) }
        parcel.writeInt(quotes.size)
        quotes.forEach { quote -> quote.writeToParcel(parcel,flags) }
    }
}
