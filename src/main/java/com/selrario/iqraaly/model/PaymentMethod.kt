/*
 * A plan's payment method, read by Gson and also parcelable. The id, display name, description and
 * optional operator list are written and read back in that order.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A way to pay for a plan (id 3 is Fawry, 4 is TPay, which lists its operators).
 */
data class PaymentMethod(
    @SerializedName("id") val id: Int,
    @SerializedName("display_name") val displayName: String,
    @SerializedName("description") val description: String,
    @SerializedName("operators") val operators: List<Operatorv2>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(displayName)
        parcel.writeString(description)
        // writeList stores each Operatorv2 with its class name, so the read side passes
        // Operatorv2's class loader. A null list reads back as null.
        parcel.writeList(operators)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so that PaymentMethod gets the static field Parcelable looks
     * up.
     */
    companion object CREATOR : Parcelable.Creator<PaymentMethod> {
        // Reads in the order writeToParcel writes
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun createFromParcel(parcel: Parcel): PaymentMethod = PaymentMethod(
            parcel.readInt(), parcel.readString()!!, parcel.readString()!!,
            parcel.readArrayList(Operatorv2::class.java.classLoader) as List<Operatorv2>?
        )

        override fun newArray(size: Int): Array<PaymentMethod?> = arrayOfNulls(size)
    }
}
