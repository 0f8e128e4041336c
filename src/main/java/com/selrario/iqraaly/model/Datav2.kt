/*
 * Bundles payment methods, subscription plans and one OrangeCashOffer, and sends them through a
 * Parcel in a fixed sequence: method count, methods, plan count, plans, then the offer.
 * createFromParcel must read in that exact sequence. A Parcel stores no field names, so any change
 * in order would shift every later read.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Datav2(
    @SerializedName("payment_methods")
    val paymentMethods: List<PaymentMethod>,
    @SerializedName("plans")
    val plans: List<Planv2>,
    @SerializedName("orange_cash_subscriptions_screen")
    val orangeCashSubscriptionsScreen: OrangeCashOffer,

    ) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(paymentMethods.size)
        for (method in paymentMethods) {
            method.writeToParcel(dest, flags)
        }
        dest.writeInt(plans.size)
        for (plan in plans) {
            plan.writeToParcel(dest, flags)
        }
        // The offer is written last with no count because the class holds exactly one.
        orangeCashSubscriptionsScreen.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it unparcels the object.
     */
    companion object CREATOR : Parcelable.Creator<Datav2> {
        override fun createFromParcel(parcel: Parcel): Datav2 {
            val methodCount = parcel.readInt()
            val paymentMethods = ArrayList<PaymentMethod>(methodCount)
            for (i in 0 until methodCount) {
                paymentMethods.add(PaymentMethod.CREATOR.createFromParcel(parcel))
            }
            val planCount = parcel.readInt()
            val plans = ArrayList<Planv2>(planCount)
            for (i in 0 until planCount) {
                plans.add(Planv2.CREATOR.createFromParcel(parcel))
            }
            val offer = OrangeCashOffer.CREATOR.createFromParcel(parcel)
            return Datav2(paymentMethods, plans, offer)
        }

        override fun newArray(size: Int): Array<Datav2?> {
            return arrayOfNulls(size)
        }
    }
}
