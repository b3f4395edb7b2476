/*
 * Holds a product code with its quantity and makes it Parcelable, so it can be written to and
 * rebuilt from an Android Parcel.
 */
package com.renbedor.android.mixed_purchase_multiple_discounts

import android.os.Parcel
import android.os.Parcelable

class AppliedProducts() : Parcelable {
    var productCode: String = ""
    var quantity: Int = 0

    constructor(parcel: Parcel) : this() {
        // A null string read from the parcel becomes the text "null" here, not an empty code.
        productCode = parcel.readString().toString()
        quantity = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields must be written in the same order the parcel constructor reads them.
        parcel.writeString(productCode)
        parcel.writeInt(quantity)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppliedProducts> {
        override fun createFromParcel(parcel: Parcel): AppliedProducts = AppliedProducts(parcel)
        override fun newArray(size: Int): Array<AppliedProducts?> = arrayOfNulls(size)
    }
}
