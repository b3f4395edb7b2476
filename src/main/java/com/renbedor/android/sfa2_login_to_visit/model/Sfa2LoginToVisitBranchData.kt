/*
 * Holds one branch's display data and lets it travel inside Bundles or Intents as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order: three strings, a byte for
 * isVisited, then the image URL. Changing one without the other shifts every following field.
 */
package com.renbedor.android.sfa2_login_to_visit.model

import android.os.Parcel
import android.os.Parcelable

data class Sfa2LoginToVisitBranchData(
    var branchName: String? = "",
    var branchCode: String? = "",
    var contactPerson: String? = "",
    var isVisited: Boolean = false,
    var branchImageUrl: String? = ""
) : Parcelable {
    /**
     * readString may return null, which is why the String properties are nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        (parcel.readByte() != 0.toByte()),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(branchName)
        parcel.writeString(branchCode)
        parcel.writeString(contactPerson)
        // The Boolean travels as a byte, 1 or 0, and on reading any nonzero byte becomes true.
        parcel.writeByte(if (isVisited) 1 else 0)
        parcel.writeString(branchImageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR, and a companion object with that name
     * provides it.
     */
    companion object CREATOR : Parcelable.Creator<Sfa2LoginToVisitBranchData> {
        override fun createFromParcel(parcel: Parcel): Sfa2LoginToVisitBranchData {
            return Sfa2LoginToVisitBranchData(parcel)
        }

        override fun newArray(size: Int): Array<Sfa2LoginToVisitBranchData?> {
            return arrayOfNulls(size)
        }
    }
}
