/*
 * A Parcelable unit of measure with a BigDecimal inventory and an integer stock availability. The
 * inventory crosses the parcel as a double and is rebuilt from that double's decimal text.
 */
package com.renbedor.android.visit.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class ProductUom() : Parcelable {
    var uom:String = ""
    /**
     * -1 is the starting inventory for an instance that has not been filled in.
     */
    var inventory:BigDecimal = BigDecimal.valueOf(-1)
    var stockAvailability:Int = 0

    /**
     * stockAvailability is read before inventory, matching writeToParcel rather than the order the
     * fields are declared in.
     */
    constructor(parcel: Parcel) : this() {
        uom = parcel.readString().toString()
        stockAvailability = parcel.readInt()
        // Building from the double's string gives a short value, so 2.5 becomes BigDecimal("2.5")
        // rather than the binary expansion that BigDecimal(2.5) would produce.
        inventory = BigDecimal(parcel.readDouble().toString())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uom)
        parcel.writeInt(stockAvailability)
        parcel.writeDouble(inventory.toDouble())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductUom> {
        override fun createFromParcel(parcel: Parcel): ProductUom {
            return ProductUom(parcel)
        }

        override fun newArray(size: Int): Array<ProductUom?> {
            return arrayOfNulls(size)
        }
    }

}
