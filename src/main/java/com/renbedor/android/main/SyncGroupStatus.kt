/*
 * Holds one sync group's name and its complete and failed flags, and makes it Parcelable. The name
 * is written as a string, then the flags as two bytes, and the parcel constructor reads them back
 * in exactly that order.
 */
package com.renbedor.android.main

import android.os.Parcel
import android.os.Parcelable

data class SyncGroupStatus(
    var groupName: String,
    var isComplete: Boolean = false,
    var hasFailedItem: Boolean = false
) : Parcelable {
    /**
     * A null name read from the parcel becomes an empty string, and any non-zero byte counts as
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupName)
        parcel.writeByte(if (isComplete) 1 else 0)
        parcel.writeByte(if (hasFailedItem) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SyncGroupStatus> {
        override fun createFromParcel(parcel: Parcel): SyncGroupStatus {
            return SyncGroupStatus(parcel)
        }

        override fun newArray(size: Int): Array<SyncGroupStatus?> {
            return arrayOfNulls(size)
        }
    }


}
