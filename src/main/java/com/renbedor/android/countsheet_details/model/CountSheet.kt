/*
 * Carries one product's code, name and list of CountSheetUom entries, and can be written to and
 * rebuilt from a Parcel.
 */
package com.renbedor.android.countsheet_details.model

import android.os.Parcel
import android.os.Parcelable

class CountSheet() : Parcelable{
    var productCode: String? = ""
    var productName: String? = ""
    var uom : ArrayList<CountSheetUom> = ArrayList()

    constructor(parcel: Parcel) : this() {
        productCode = parcel.readString()
        productName = parcel.readString()
        // Fields are read in the same order writeToParcel writes them; the !! throws if the typed
        // list comes back null.
        uom = parcel.createTypedArrayList(CountSheetUom.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productCode)
        parcel.writeString(productName)
        parcel.writeTypedList(uom)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountSheet> {
        override fun createFromParcel(parcel: Parcel): CountSheet {
            return CountSheet(parcel)
        }

        override fun newArray(size: Int): Array<CountSheet?> {
            return arrayOfNulls(size)
        }
    }
}
