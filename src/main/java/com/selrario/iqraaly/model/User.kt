/*
 * The user record from Gson, written to a Parcel as eight strings, then isAnonymous and isVerified
 * through writeValue. CREATOR reads them back in the same order.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The signed-in (or anonymous) user. isAnonymous is 1 for an anonymous user.
 */
data class User(
    @SerializedName("id") val userId: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("username") val username: String,
    @SerializedName("token") val accessToken: String?,
    @SerializedName("mobile") val mobile: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("birth_date") val birthDate: String?,
    @SerializedName("image") val picture: String?,
    @SerializedName("is_anonymous") val isAnonymous: Int?,
    @SerializedName("is_verified") val isVerified: Boolean? = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(userId, email, username, accessToken, mobile, gender, birthDate, picture).forEach { parcel.writeString(it) }
        // writeValue keeps both the type and a null, so readValue(null) as Int? and as Boolean?
        // undo it.
        parcel.writeValue(isAnonymous)
        // A parcel keeps a null isVerified as null; the false default applies only when a caller
        // leaves the argument out.
        parcel.writeValue(isVerified)
    }

    override fun describeContents(): Int = 0

    /**
     * username is the only non-null field, so it alone is read with !!.
     */
    companion object CREATOR : Parcelable.Creator<User> {
        // Reads in the order writeToParcel writes
        override fun createFromParcel(parcel: Parcel): User = User(
            parcel.readString(), parcel.readString(), parcel.readString()!!, parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readValue(null) as Int?, parcel.readValue(null) as Boolean?
        )

        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }
}
