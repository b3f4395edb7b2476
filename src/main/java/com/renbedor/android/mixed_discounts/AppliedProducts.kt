/*
 * Carries a product code and quantity and can be written to a Parcel, which lets MixedDiscount
 * send its applied products as a typed list.
 */
package com.renbedor.android.mixed_discounts

import android.os.Parcel
import android.os.Parcelable

class AppliedProducts():Parcelable {
    var productCode:String = ""
    var quantity:Int = 0
    /**
     * Reads the fields in the order writeToParcel writes them: the code string first, then the
     * quantity int.
     */
    constructor(parcel: Parcel) : this() {
        productCode = parcel.readString().toString()
        quantity = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productCode)
        parcel.writeInt(quantity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppliedProducts> {
        override fun createFromParcel(parcel: Parcel): AppliedProducts {
            return AppliedProducts(parcel)
        }

        override fun newArray(size: Int): Array<AppliedProducts?> {
            return arrayOfNulls(size)
        }
    }

}
