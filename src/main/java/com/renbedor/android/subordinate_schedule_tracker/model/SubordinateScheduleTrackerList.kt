/*
 * Holds one subordinate schedule entry and makes it Parcelable so it can be passed through Android
 * parcels. writeToParcel and the Parcel constructor exchange eleven fields in one fixed order and
 * leave out the images list. Most fields default to -1 or null, and subordinateScheduleId defaults
 * to an empty string.
 */
package com.renbedor.android.subordinate_schedule_tracker.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * Data-class equality covers all twelve properties, including the bitmap list.
 */
data class SubordinateScheduleTrackerList(
    var id: Int = -1,
    var branchCode: String? = null,
    var diserName: String? = null,
    var scheduledDate: String? = null,
    var toRepeat: Int = -1,
    var repeatUntil: String? = null,
    var diserDuration: String? = null,
    var subordinateScheduleId: String? = "",
    var attended: Int = -1,
    var notes: String? = null,
    var uploaded: Int = -1,
    var images: ArrayList<Bitmap> =
        arrayListOf()
) : Parcelable {

    // Images are not parcelled; a restored instance starts with an empty list
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the Parcel constructor's read order exactly. A new field has to
     * go in the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(branchCode)
        parcel.writeString(diserName)
        parcel.writeString(scheduledDate)
        parcel.writeInt(toRepeat)
        parcel.writeString(repeatUntil)
        parcel.writeString(diserDuration)
        parcel.writeString(subordinateScheduleId)
        parcel.writeInt(attended)
        parcel.writeString(notes)
        parcel.writeInt(uploaded)

    }

    /**
     * Android finds this CREATOR companion to rebuild instances and arrays from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<SubordinateScheduleTrackerList> {
        override fun createFromParcel(parcel: Parcel): SubordinateScheduleTrackerList {
            return SubordinateScheduleTrackerList(parcel)
        }

        override fun newArray(size: Int): Array<SubordinateScheduleTrackerList?> {
            return arrayOfNulls(size)
        }
    }
}
