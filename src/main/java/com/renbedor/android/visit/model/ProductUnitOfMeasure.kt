/*
 * A Parcelable unit of measure that holds a name, a sort order and a trade inventory count, and
 * writes and reads the three fields in one matching order.
 */
package com.renbedor.android.visit.model

import android.os.Parcel
import android.os.Parcelable

class ProductUnitOfMeasure() : Parcelable {
    var uom:String = ""
    /**
     * order and tradeInventory start at -1 and keep that value when an instance is built with the
     * no-argument constructor and never set.
     */
    var order:Int = -1
    var tradeInventory:Int = -1;

    /**
     * The read order of string, then order, then tradeInventory must match writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        uom = parcel.readString().toString()
        order = parcel.readInt()
        tradeInventory = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uom)
        parcel.writeInt(order)
        parcel.writeInt(tradeInventory)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductUnitOfMeasure> {
        override fun createFromParcel(parcel: Parcel): ProductUnitOfMeasure {
            return ProductUnitOfMeasure(parcel)
        }

        override fun newArray(size: Int): Array<ProductUnitOfMeasure?> {
            return arrayOfNulls(size)
        }
    }
}
