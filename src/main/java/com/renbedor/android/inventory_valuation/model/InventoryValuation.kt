/*
 * Flattens one product's name, code and unit rows into a Parcel and rebuilds them from it. CREATOR
 * hands each parcel to the secondary constructor, which reads fields in the same order
 * writeToParcel writes them, so any new field must be added to both in step.
 */
package com.renbedor.android.inventory_valuation.model

import android.os.Parcel
import android.os.Parcelable

class InventoryValuation() : Parcelable {

    var productName: String = ""
    var productCode: String = ""
    var productUom: ArrayList<InventoryValuationUom> = arrayListOf()

    constructor(parcel: Parcel) : this() {
        productName = parcel.readString().toString()
        productCode = parcel.readString().toString()
        productUom = arrayListOf()
        // The empty list is filled in place, and each element is rebuilt through
        // InventoryValuationUom's CREATOR using that class's loader.
        parcel.readList(productUom, InventoryValuationUom::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productName)
        parcel.writeString(productCode)
        parcel.writeList(productUom)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InventoryValuation> {
        override fun createFromParcel(parcel: Parcel): InventoryValuation {
            return InventoryValuation(parcel)
        }

        override fun newArray(size: Int): Array<InventoryValuation?> {
            return arrayOfNulls(size)
        }
    }

}
