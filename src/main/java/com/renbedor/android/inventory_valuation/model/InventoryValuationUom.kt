/*
 * Carries one unit-of-measure row of a product through a Parcel: its code, unit name, stock
 * counted in the smallest unit, and value. Both amounts start at minus one until they are assigned
 * or read back. The amounts cross the parcel in different forms, the count as exact decimal text
 * and the value as a double, so reads must mirror writes field for field.
 */
package com.renbedor.android.inventory_valuation.model

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

class InventoryValuationUom() : Parcelable {

    var productCode:              String     = ""
    var name:                     String     = ""
    var inventoryBySmallestUom:   BigDecimal = (-BigDecimal.ONE)
    var value:                    BigDecimal = (-BigDecimal.ONE)

    constructor(parcel: Parcel) : this() {
        productCode = parcel.readString().toString()
        name = parcel.readString().toString()
        // The count crosses the parcel as a plain decimal string, so 2.5 comes back as 2.5.
        inventoryBySmallestUom = BigDecimal(parcel.readString().toString())
        // The value is rebuilt from the double's text form, so a value of 3 comes back as 3.0,
        // with a scale of one.
        value = BigDecimal(parcel.readDouble().toString())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productCode)
        parcel.writeString(name)
        parcel.writeString(inventoryBySmallestUom.toPlainString())
        parcel.writeDouble(value.toDouble())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InventoryValuationUom> {
        override fun createFromParcel(parcel: Parcel): InventoryValuationUom {
            return InventoryValuationUom(parcel)
        }

        override fun newArray(size: Int): Array<InventoryValuationUom?> {
            return arrayOfNulls(size)
        }
    }

}
