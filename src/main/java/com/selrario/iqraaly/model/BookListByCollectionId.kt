/*
 * Holds a coded response from the code, message and data JSON keys, where the optional data
 * payload is a BookListByCollectionIdData that Gson reads through
 * IqraalyWebClient.EmptyStringAsNullTypeAdapter. The object can pass between Android components as
 * a Parcelable. The Parcel constructor reads fields in the order writeToParcel writes them: code,
 * message, a presence flag, then the payload's own fields.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.selrario.iqraaly.data.remote.IqraalyWebClient

data class BookListByCollectionId(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    @JsonAdapter(IqraalyWebClient.EmptyStringAsNullTypeAdapter::class)
    val data: BookListByCollectionIdData?
) : Parcelable {
    /**
     * This must follow writeToParcel's order exactly, and the !! throws if the parcel yields a
     * null message.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        // A leading 0 marks a missing data object
        if (parcel.readInt() == 0) null else BookListByCollectionIdData.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        // For example, a null data writes code, message and 0 only, and the reader sees the 0 and
        // builds no payload.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookListByCollectionId> {
            override fun createFromParcel(parcel: Parcel): BookListByCollectionId {
                return BookListByCollectionId(parcel)
            }

            override fun newArray(size: Int): Array<BookListByCollectionId?> {
                return arrayOfNulls(size)
            }
        }
    }
}
