/*
 * A book that Gson maps from the backend and that can also travel in a Parcel. Strings go out
 * first with writeString, then the nullable numbers with writeValue, then the progress bar and the
 * chapters. CREATOR rebuilds the book by reading the same slots. Adding or reordering a field
 * means changing both sides together, or every later field is read from the wrong slot.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * isPaid, isBrief and isFavoured hold "0" or "1". chapterList is a var because the player drops the
 * paid chapters for users who are not subscribed.
 */
data class Book(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("cover") val cover: String?,
    @SerializedName("author") val author: String?,
    @SerializedName("author_id") val authorId: String?,
    @SerializedName("narrator_name") val narratorName: String?,
    @SerializedName("narrator_id") val narratorId: String?,
    @SerializedName("publisher_name") val publisherName: String?,
    @SerializedName("about") val about: String?,
    @SerializedName("is_paid") val isPaid: String?,
    @SerializedName("is_brief") val isBrief: String?,
    @SerializedName("is_favoured") val isFavoured: String?,
    @SerializedName("rate") val rate: Double?,
    @SerializedName("rate_count") val rateCount: Int?,
    @SerializedName("narration_speed") val narrationSpeed: Float?,
    @SerializedName("size_in_bytes") val sizeInBytes: Long?,
    @SerializedName("book_duration") val bookDuration: Int?,
    @SerializedName("progress_bar") val progressBar: ProgressBarModel?,
    @SerializedName("chapters") var chapterList: List<Chapter>?
) : Parcelable {

    /**
     * Fields are written in constructor order; createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(id, name, cover, author, authorId, narratorName, narratorId, publisherName, about, isPaid, isBrief, isFavoured)
            .forEach { parcel.writeString(it) }
        // writeValue tags each value with its type, so a null Double, Int, Float or Long comes
        // back as null from readValue(null).
        listOf(rate, rateCount, narrationSpeed, sizeInBytes, bookDuration).forEach { parcel.writeValue(it) }
        // writeParcelable writes the class name first; the read side passes ProgressBarModel's
        // class loader to resolve it.
        parcel.writeParcelable(progressBar, flags)
        // A null chapter list is written as a -1 count, which createTypedArrayList reads back as
        // null.
        parcel.writeTypedList(chapterList)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives Book the static CREATOR field that Parcelable looks up.
     */
    companion object CREATOR : Parcelable.Creator<Book> {
        /**
         * id and name are non-null properties, so only their reads are unwrapped with !!.
         */
        override fun createFromParcel(parcel: Parcel): Book = Book(
            parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readValue(null) as Double?, parcel.readValue(null) as Int?, parcel.readValue(null) as Float?,
            parcel.readValue(null) as Long?, parcel.readValue(null) as Int?,
            parcel.readParcelable(ProgressBarModel::class.java.classLoader),
            parcel.createTypedArrayList(Chapter.CREATOR)
        )

        override fun newArray(size: Int): Array<Book?> = arrayOfNulls(size)
    }
}
