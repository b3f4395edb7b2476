/*
 * A Parcelable record of a branch code and an account code, together with that pairing's list of
 * ProductUnitOfMeasure entries; the parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package com.renbedor.android.visit.model

import android.os.Parcel
import android.os.Parcelable

class BranchAccountModel() : Parcelable {
    var branchCode:String = ""
    var accountCode:String = ""
    var uom:List<ProductUnitOfMeasure> = ArrayList()

    constructor(parcel: Parcel) : this() {
        // A null string read from the parcel becomes the text "null" through toString, not an
        // empty string.
        branchCode = parcel.readString().toString()
        accountCode = parcel.readString().toString()
        // readTypedList fills the ArrayList from the initializer in place, building each element
        // with ProductUnitOfMeasure's CREATOR.
        parcel.readTypedList(uom, ProductUnitOfMeasure)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(branchCode)
        parcel.writeString(accountCode)
        parcel.writeTypedList(uom)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * rebuild parcelled instances.
     */
    companion object CREATOR : Parcelable.Creator<BranchAccountModel> {
        override fun createFromParcel(parcel: Parcel): BranchAccountModel {
            return BranchAccountModel(parcel)
        }

        override fun newArray(size: Int): Array<BranchAccountModel?> {
            return arrayOfNulls(size)
        }
    }

}
