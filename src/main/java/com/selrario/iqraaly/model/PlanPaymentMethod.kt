/*
 * Holds one payment option for a plan, filled by Gson from JSON keys, and implements Parcelable so
 * it can travel inside an Android Parcel. The parcel constructor and writeToParcel must handle the
 * fields in the same order, and nullable discount and price are written with a presence flag.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PlanPaymentMethod(
    @SerializedName("display_name") val displayName: String,
    @SerializedName("name") val name: String,
    @SerializedName("number_of_days") val numberOfDays: String,
    @SerializedName("payment_method_id") val paymentMethodId: Int,
    @SerializedName("id") val id: Int,
    @SerializedName("payment_method_key") val paymentMethodKey: String,
    @SerializedName("price_egp") val priceEgp: String?,
    @SerializedName("price_usd") val priceUsd: String?,
    @SerializedName("discount") val discount: Int? = null,
    @SerializedName("price") val price: Float? = null,
    @SerializedName("currency") val currency: String? = null
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them, so reordering or adding a field
     * means changing both methods, or later values shift into the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        // nullable values are preceded by a presence flag
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(name)
        parcel.writeString(numberOfDays)
        parcel.writeInt(paymentMethodId)
        parcel.writeInt(id)
        parcel.writeString(paymentMethodKey)
        parcel.writeString(priceEgp)
        parcel.writeString(priceUsd)
        // Flag 0 means absent and 1 means a value follows: a discount of 15 writes 1 then 15,
        // while null writes only 0. String fields need no flag because writeString accepts null.
        if (discount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(discount)
        }
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(price)
        }
        parcel.writeString(currency)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds Parcelables through a static field named CREATOR, which is why the
     * companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<PlanPaymentMethod> {
        override fun createFromParcel(parcel: Parcel): PlanPaymentMethod {
            return PlanPaymentMethod(parcel)
        }

        override fun newArray(size: Int): Array<PlanPaymentMethod?> {
            return arrayOfNulls(size)
        }
    }
}
