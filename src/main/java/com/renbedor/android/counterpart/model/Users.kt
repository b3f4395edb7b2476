/*
 * Holds a nullable username and full name and flattens them into an Android Parcel so instances
 * can travel between components.
 */
package com.renbedor.android.counterpart.model

import android.os.Parcel
import android.os.Parcelable

data class Users(
    var username: String?,
    var fullName: String?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in the parcel constructor, or the two fields come
        // back swapped.
        parcel.writeString(username)
        parcel.writeString(fullName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Users> {
        override fun createFromParcel(parcel: Parcel): Users {
            return Users(parcel)
        }

        override fun newArray(size: Int): Array<Users?> {
            return arrayOfNulls(size)
        }
    }

}
