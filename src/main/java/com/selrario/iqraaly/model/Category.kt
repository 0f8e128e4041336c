/*
 * Lets a category travel between Android components as a Parcelable: writeToParcel writes id,
 * name, cover, and Creator reads them back in that order, so both must change together.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable

data class Category(val id: Int, val name: String, val cover: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(cover)
    }

    class Creator : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, where Android looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = Creator()
    }

}
