/*
 * Wraps the collections list parsed by Gson and lets it travel in a Parcel. The writer puts the
 * element count first and then each collection. The creator reads the same sequence back.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("collections")
    val collections: List<Collection>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many elements follow. An empty list
        // writes only 0, and the read loop then runs zero times.
        parcel.writeInt(collections.size)
        for (collection in collections) {
            collection.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                val size = parcel.readInt()
                val collections = ArrayList<Collection>(size)
                for (i in 0 until size) {
                    collections.add(Collection.CREATOR.createFromParcel(parcel))
                }
                return Data(collections)
            }

            override fun newArray(size: Int): Array<Data?> =
                arrayOfNulls(size)
        }
    }
}
