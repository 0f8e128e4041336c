/*
 * Carries a title, an image URL, call-to-action text, three color strings, and an integer id and
 * type. It is read from JSON via the Gson key names and sent between Android components as a
 * Parcelable. The Parcel constructor must read the eight fields in the same order that
 * writeToParcel writes them.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PopupData(
        @SerializedName("background_color")
        val backgroundColor: String,
        @SerializedName("buttons_color")
        val buttonsColor: String,
        @SerializedName("image_url")
        val imageUrl: String,
        @SerializedName("call_to_action")
        val callToAction: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("text_color")
        val textColor: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("type")
        val type: Int


) :Parcelable{
        /**
         * Every string field is non-null, so a null string read here throws NullPointerException
         * through !!. The id and type fields are plain ints with no presence flag.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()) {
        }

        /**
         * The order is four strings, then id, then two strings, then type. Any reordering must be
         * mirrored in the Parcel constructor, or fields are read into the wrong slots.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(backgroundColor)
                parcel.writeString(buttonsColor)
                parcel.writeString(imageUrl)
                parcel.writeString(callToAction)
                parcel.writeInt(id)
                parcel.writeString(textColor)
                parcel.writeString(title)
                parcel.writeInt(type)
        }

        /**
         * Returns 0 since no file descriptors are written.
         */
        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<PopupData> {
                override fun createFromParcel(parcel: Parcel): PopupData {
                        return PopupData(parcel)
                }

                override fun newArray(size: Int): Array<PopupData?> {
                        return arrayOfNulls(size)
                }
        }


}
