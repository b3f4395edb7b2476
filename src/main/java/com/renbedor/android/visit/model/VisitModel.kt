/*
 * Holds one visit's branch and account details so they can be passed between Android components as
 * a Parcelable. The parcel constructor reads the fields back in exactly the order writeToParcel
 * writes them, and the CREATOR companion lets the framework rebuild single instances and arrays.
 */
package com.renbedor.android.visit.model

import android.os.Parcel
import android.os.Parcelable

class VisitModel() : Parcelable {
    var branchName = ""
    var branchCode = ""
    var accountCode = ""
    var accountName = ""
    var accountCode2 = ""
    var accountName2 = ""
    var parent = false

    constructor(parcel: Parcel) : this() {
        // readString returns a nullable value, and valueOf turns a null into the text "null"
        // rather than an empty string.
        branchName = java.lang.String.valueOf(parcel.readString())
        branchCode = java.lang.String.valueOf(parcel.readString())
        accountCode = java.lang.String.valueOf(parcel.readString())
        accountName = java.lang.String.valueOf(parcel.readString())
        accountCode2 = java.lang.String.valueOf(parcel.readString())
        accountName2 = java.lang.String.valueOf(parcel.readString())
        // Any nonzero byte reads as true, matching the 1 or 0 written for parent.
        parent = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(branchName)
        parcel.writeString(branchCode)
        parcel.writeString(accountCode)
        parcel.writeString(accountName)
        parcel.writeString(accountCode2)
        parcel.writeString(accountName2)
        parcel.writeByte(if (parent) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VisitModel> {

        override fun createFromParcel(parcel: Parcel): VisitModel {
            return VisitModel(parcel)
        }

        override fun newArray(size: Int): Array<VisitModel?> {
            return arrayOfNulls(size)
        }
    }
}
