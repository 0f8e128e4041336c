/*
 * Carries one book's progress, payment, reminder and rating state, and implements Parcelable by
 * hand so it can travel through Android Parcels. writeToParcel flattens the fields in a fixed
 * order, and CREATOR reads them back in that same order to rebuild the object.
 */
package com.selrario.iqraaly.analytics.local.db

import android.os.Parcel
import android.os.Parcelable

data class BookState(
    val bookId: Int,
    val chaptersCount: Int,
    val isPaid: Boolean,
    val hasDownloadedChapters: Boolean,
    val authorId: Int,
    val reminderTime: Long,
    val lastActivityTime: Long,
    val bookDuration: Long,
    val allSessionsDurationInSec: Long,
    val isRated: Int = 0,
    val lastPercentShowingRate: Int = 0
): Parcelable {
    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as the ints 1 or 0. The field order here must match createFromParcel
     * exactly, or values land in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(bookId)
        out.writeInt(chaptersCount)
        out.writeInt(if (isPaid) 1 else 0)
        out.writeInt(if (hasDownloadedChapters) 1 else 0)
        out.writeInt(authorId)
        out.writeLong(reminderTime)
        out.writeLong(lastActivityTime)
        out.writeLong(bookDuration)
        out.writeLong(allSessionsDurationInSec)
        out.writeInt(isRated)
        out.writeInt(lastPercentShowingRate)
    }

    /**
     * The companion is named CREATOR so that Android's Parcelable mechanism finds it as a static
     * field.
     */
    companion object CREATOR : Parcelable.Creator<BookState> {
        override fun createFromParcel(parcel: Parcel): BookState {
            val bookId = parcel.readInt()
            val chaptersCount = parcel.readInt()
            // Any nonzero int reads as true, which matches the 1 or 0 written for booleans.
            val isPaid = parcel.readInt() != 0
            val hasDownloadedChapters = parcel.readInt() != 0
            val authorId = parcel.readInt()
            val reminderTime = parcel.readLong()
            val lastActivityTime = parcel.readLong()
            val bookDuration = parcel.readLong()
            val allSessionsDurationInSec = parcel.readLong()
            val isRated = parcel.readInt()
            val lastPercentShowingRate = parcel.readInt()
            return BookState(
                bookId,
                chaptersCount,
                isPaid,
                hasDownloadedChapters,
                authorId,
                reminderTime,
                lastActivityTime,
                bookDuration,
                allSessionsDurationInSec,
                isRated,
                lastPercentShowingRate
            )
        }

        /**
         * Returns an all-null array of the given size for the framework to fill.
         */
        override fun newArray(size: Int): Array<BookState?> {
            return arrayOfNulls(size)
        }
    }
}
