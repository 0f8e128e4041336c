/*
 * Maps a JSON message tied to a book, with its numeric id, the book_id string and the message
 * text, into an object that can travel in a Parcel.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BookMessage(
    @SerializedName("id")
    val id: Int,
    @SerializedName("book_id")
    val bookId: String,
    @SerializedName("message")
    val bookMessage: String
) : Parcelable {
    /**
     * This reads id, bookId and bookMessage in writeToParcel's order, and swapping the two strings
     * on either side would silently exchange their values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(bookId)
        parcel.writeString(bookMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookMessage> {
            override fun createFromParcel(parcel: Parcel): BookMessage {
                return BookMessage(parcel)
            }

            override fun newArray(size: Int): Array<BookMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
