/*
 * Branch code and name that can be written into an Android Parcel, so it can travel inside a
 * Bundle.
 */
package com.renbedor.android.shopmetrix_report.model

import android.os.Parcel
import android.os.Parcelable

data class Branch(
        var branchCode: String?,
        var branchName: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in the Parcel constructor, code first and then
        // name; swapping either side swaps the two fields.
        parcel.writeString(branchCode)
        parcel.writeString(branchName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static CREATOR field, which this named companion
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<Branch> {
        override fun createFromParcel(parcel: Parcel): Branch {
            return Branch(parcel)
        }

        override fun newArray(size: Int): Array<Branch?> {
            return arrayOfNulls(size)
        }
    }
}
