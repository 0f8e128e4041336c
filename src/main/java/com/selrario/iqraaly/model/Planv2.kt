/*
 * Describes a plan offering with display colors, benefit texts, EGP and USD prices and a list of
 * payment methods. Its fields are filled from JSON through the Gson key names, and the class is
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * agree field by field and in the same order. CREATOR is the entry point Android uses to rebuild
 * an instance from a parcel.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Planv2(
        @SerializedName("background_color")
        val backgroundColor: String,
        @SerializedName("benefits")
        val benefits: List<String>,
        @SerializedName("description")
        val description: String,
        @SerializedName("display_name")
        val displayName: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("links_color")
        val linksColor: String,
        @SerializedName("main_color")
        val mainColor: String,
        @SerializedName("main_image_url")
        val mainImageUrl: String? = "",
        @SerializedName("name")
        val name: String,
        @SerializedName("plan_payment_method")
        val planPaymentMethod: List<PlanPaymentMethod>,
        @SerializedName("price_egp")
        val priceEgp: String?,
        @SerializedName("price_usd")
        val priceUsd: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("is_offer")
        val isOffer: Boolean?

) :Parcelable{
        /**
         * Reads the fields in exactly the order writeToParcel writes them. The !! reads throw
         * NullPointerException if a required string was written as null, while mainImageUrl,
         * priceEgp, priceUsd and type accept null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                // Count followed by each payment method, without per-item markers
                List(parcel.readInt()) { PlanPaymentMethod.CREATOR.createFromParcel(parcel) },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                // A presence flag precedes the value; 0 means null
                if (parcel.readInt() == 0) null else parcel.readInt() != 0) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(backgroundColor)
                parcel.writeStringList(benefits)
                parcel.writeString(description)
                parcel.writeString(displayName)
                parcel.writeInt(id)
                parcel.writeString(linksColor)
                parcel.writeString(mainColor)
                parcel.writeString(mainImageUrl)
                parcel.writeString(name)
                // The size goes first so the reader knows how many nested entries to rebuild; for
                // example, two methods give 2 followed by both bodies. Each entry writes itself
                // with the same flags.
                parcel.writeInt(planPaymentMethod.size)
                for (method in planPaymentMethod) {
                        method.writeToParcel(parcel, flags)
                }
                parcel.writeString(priceEgp)
                parcel.writeString(priceUsd)
                parcel.writeString(type)

                // Worked values: true writes 1 then 1, false writes 1 then 0, and null writes only
                // 0, so the reader reads a second int only after seeing 1.
                isOffer?.let {
                        parcel.writeInt(1)
                        parcel.writeInt(if (it) 1 else 0)
                } ?: kotlin.run {
                        parcel.writeInt(0)
                }
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<Planv2> {
                override fun createFromParcel(parcel: Parcel): Planv2 {
                        return Planv2(parcel)
                }

                /**
                 * Parcel uses this when reading typed arrays; the slots start null until they are
                 * filled.
                 */
                override fun newArray(size: Int): Array<Planv2?> {
                        return arrayOfNulls(size)
                }
        }


}
