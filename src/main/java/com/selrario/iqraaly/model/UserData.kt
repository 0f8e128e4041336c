/*
 * Holds users from the JSON key "result" and parcels the list as its size followed by each user.
 */
package com.selrario.iqraaly.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserData(
  @SerializedName("result")
  val result: List<User>
) : Parcelable{

  // Reads the user count followed by each user
  constructor(source: Parcel) : this(
    List(source.readInt()) { User.CREATOR.createFromParcel(source) }
  )

  /**
   * 0 means the parcel carries no file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Write order must match the Parcel constructor: count first, then that many users.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(result.size)
    for (user in result) {
      user.writeToParcel(dest, 0)
    }
  }

  companion object CREATOR : Parcelable.Creator<UserData> {

    override fun createFromParcel(source: Parcel): UserData {
      return UserData(source)
    }

    override fun newArray(size: Int): Array<UserData?> {
      return arrayOfNulls(size)
    }

  }

}
