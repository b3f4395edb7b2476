/*
 * Carries one product condition of a mixed deal, plus a consumed flag, and lets Android pass it
 * between components in a Parcel. The Parcel constructor must read the six fields in exactly the
 * order and types that writeToParcel writes them, or every later field is read from the wrong
 * bytes. CREATOR rebuilds instances through that constructor.
 */
package com.renbedor.android.deals_mixed

import android.os.Parcel
import android.os.Parcelable

class ProductConditionGroup : Parcelable {

    var dealsMixedCode: String? = null
    var productCode: String? = null
    var productName: String? = null
    var orderQuantity = 0
    var uom: String? = null

    var consumed = false

    constructor()

    constructor(parcel: Parcel) : this() {
        dealsMixedCode = parcel.readString()
        productCode = parcel.readString()
        productName = parcel.readString()
        // Quantity travels as an Int, so it holds whole units only.
        orderQuantity = parcel.readInt()
        uom = parcel.readString()
        // The flag travels as one byte: 1 for true, 0 for false, and any nonzero byte reads back
        // as true.
        consumed = parcel.readByte().toInt() != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dealsMixedCode)
        parcel.writeString(productCode)
        parcel.writeString(productName)
        parcel.writeInt(orderQuantity)
        parcel.writeString(uom)
        parcel.writeByte((if (consumed) 1 else 0).toByte())
    }

    companion object CREATOR : Parcelable.Creator<ProductConditionGroup> {
        override fun createFromParcel(parcel: Parcel): ProductConditionGroup {
            return ProductConditionGroup(parcel)
        }

        override fun newArray(size: Int): Array<ProductConditionGroup?> {
            return arrayOfNulls(size)
        }
    }
}
