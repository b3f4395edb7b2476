/*
 * Holds one item's code, name, quantity, totals, prices with and without tax, unit of measure and
 * inventory counters, and makes it Parcelable so it can travel in an Android Parcel. writeToParcel
 * and the Parcel constructor must keep the same field order, and CREATOR rebuilds items through
 * that constructor. quantity and withInventoryCount default to -1, not 0.
 */
package com.renbedor.android.sfa2_bso.model

import android.os.Parcel
import android.os.Parcelable

data class Sfa2BsoItem(
    var itemCode: String = "",
    var shortName: String = "",
    var quantity: Int = -1,
    var total: Double = 0.0 ,
    var totalWoTax: Double = 0.0,
    var priceWTax : Double = 0.0,
    var priceWoTax: Double = 0.0,
    var uom: String = "",
    var withInventoryCount: Int = -1,
    var withInventory: Int = 0) : Parcelable {



    // Fields are read in the same order writeToParcel writes them (uom before the prices).
    constructor(parcel: Parcel) : this(
        itemCode = parcel.readString() ?: "",
        shortName = parcel.readString() ?: "",
        quantity = parcel.readInt(),
        total = parcel.readDouble(),
        totalWoTax = parcel.readDouble(),
        uom = parcel.readString() ?: "",
        priceWTax = parcel.readDouble(),
        priceWoTax = parcel.readDouble(),
        withInventoryCount = parcel.readInt(),
        withInventory = parcel.readInt()) {
    }

    /**
     * uom is written between totalWoTax and priceWTax, not in declaration order, so any added
     * field must sit at the same position here and in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemCode)
        parcel.writeString(shortName)
        parcel.writeInt(quantity)
        parcel.writeDouble(total)
        parcel.writeDouble(totalWoTax)
        parcel.writeString(uom)
        parcel.writeDouble(priceWTax)
        parcel.writeDouble(priceWoTax)
        parcel.writeInt(withInventoryCount)
        parcel.writeInt(withInventory)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Sfa2BsoItem> {
        override fun createFromParcel(parcel: Parcel): Sfa2BsoItem {
            return Sfa2BsoItem(parcel)
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<Sfa2BsoItem?> {
            return arrayOfNulls(size)
        }
    }
}
