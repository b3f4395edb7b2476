/*
 * Holds one mixed-purchase discount with its valueFrom–valueTo range, amounts, validity texts and
 * the products it was applied to. It travels between Android components as a Parcelable. The
 * parcel constructor must read fields in exactly the order that writeToParcel writes them.
 */
package com.renbedor.android.mixed_purchase_multiple_discounts

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class MixedPurchaseMultipleDiscount() : Parcelable{
    var code: String =""
    var name: String=""
    var uom: String=""
    var valueFrom: Int=0
    var valueTo: Int=0
    var value: BigDecimal=BigDecimal.valueOf(0)
    var productCondition: List<String>?=null
    var startValidity: String = ""
    var endValidity: String = ""
    var valueBefore: BigDecimal = BigDecimal.valueOf(0)
    var discountValue: BigDecimal = BigDecimal.valueOf(0)
    var appliedProducts: MutableList<AppliedProducts> = ArrayList()
    var subManualTotalDiscount: BigDecimal = BigDecimal.valueOf(0)
    var selectedDiscount: Boolean = false

    /**
     * Reads fields in the same order writeToParcel writes them. Any reordering or new field must
     * change both, or later values are read from the wrong place.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        uom = parcel.readString() ?: ""
        valueFrom = parcel.readInt()
        valueTo = parcel.readInt()
        // BigDecimal amounts travel as their toString text, so scale is kept: 10.50 comes back as
        // 10.50. A null string falls back to "0".
        value = BigDecimal(parcel.readString() ?: "0")
        // A null productCondition is written as a null list and comes back as null, not empty.
        productCondition = parcel.createStringArrayList()
        valueBefore = BigDecimal(parcel.readString() ?: "0")
        discountValue = BigDecimal(parcel.readString() ?: "0")
        startValidity = parcel.readString() ?: ""
        endValidity = parcel.readString() ?: ""
        // Fills the empty list made by the field initializer.
        parcel.readTypedList(appliedProducts, AppliedProducts.CREATOR)
        // This amount travels as a double instead of text, so 1.50 returns as 1.5.
        subManualTotalDiscount = BigDecimal.valueOf(parcel.readDouble())
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        selectedDiscount = parcel.readByte() != 0.toByte()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(uom)
        parcel.writeInt(valueFrom)
        parcel.writeInt(valueTo)
        parcel.writeString(value.toString())
        parcel.writeStringList(productCondition)
        parcel.writeString(valueBefore.toString())
        parcel.writeString(discountValue.toString())
        parcel.writeString(startValidity)
        parcel.writeString(endValidity)
        parcel.writeTypedList(appliedProducts)
        parcel.writeDouble(subManualTotalDiscount.toDouble())
        parcel.writeByte(if (selectedDiscount) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<MixedPurchaseMultipleDiscount> {
        override fun createFromParcel(parcel: Parcel): MixedPurchaseMultipleDiscount {
            return MixedPurchaseMultipleDiscount(parcel)
        }

        override fun newArray(size: Int): Array<MixedPurchaseMultipleDiscount?> {
            return arrayOfNulls(size)
        }
    }


}
