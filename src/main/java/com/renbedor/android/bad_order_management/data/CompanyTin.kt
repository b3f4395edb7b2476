/*
 * A company name and TIN pair that can be passed through a Parcel. toString joins them on two
 * lines with a "TIN NO." label.
 */
package com.renbedor.android.bad_order_management.data

import android.os.Parcel
import android.os.Parcelable

class CompanyTin() : Parcelable {
    var companyName: String = ""
    var tin: String = ""

    /**
     * Reads the two strings in the same order writeToParcel writes them; changing either order
     * swaps the fields.
     */
    constructor(parcel: Parcel) : this() {
        companyName = parcel.readString().toString()
        tin = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(companyName)
        parcel.writeString(tin)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "$companyName\nTIN NO. $tin"

    companion object CREATOR : Parcelable.Creator<CompanyTin> {
        override fun createFromParcel(parcel: Parcel): CompanyTin {
            return CompanyTin(parcel)
        }

        override fun newArray(size: Int): Array<CompanyTin?> {
            return arrayOfNulls(size)
        }
    }
}
