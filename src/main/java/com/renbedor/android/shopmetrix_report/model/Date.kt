/*
 * Wraps a nullable date string so it can travel in a Parcel, writing and reading its one field in
 * the same order.
 */
package com.renbedor.android.shopmetrix_report.model

import android.os.Parcel
import android.os.Parcelable

data class Date(var date: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so Android can find it as the Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<Date> {
        override fun createFromParcel(parcel: Parcel): Date {
            return Date(parcel)
        }

        override fun newArray(size: Int): Array<Date?> {
            return arrayOfNulls(size)
        }
    }

}
