package com.renbedor.android.suggested_order.data

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

class SuggestedOrderUom() :  Parcelable {
    var productCode = ""
    var name = ""
    var listPrice = BigDecimal.ZERO
    var listPriceWOTax = BigDecimal.ZERO
    var order = BigDecimal.ZERO
    

    /**
     * The fields must be read in the same order writeToParcel writes them: two strings, then three
     * ints.
     */
    constructor(parcel: Parcel) : this() {
        productCode = parcel.readString().toString()
        name = parcel.readString().toString()
        // Amounts travel through the parcel as whole numbers
        listPrice = BigDecimal.valueOf(parcel.readInt().toLong())
        listPriceWOTax = BigDecimal.valueOf(parcel.readInt().toLong())
        order = BigDecimal.valueOf(parcel.readInt().toLong())
    }

    /**
     * The field order here is the contract with the Parcel constructor. Adding or reordering a
     * field means changing both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productCode)
        parcel.writeString(name)
        parcel.writeInt(listPrice.toInt())
        parcel.writeInt(listPriceWOTax.toInt())
        parcel.writeInt(order.toInt())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuggestedOrderUom> {
        override fun createFromParcel(parcel: Parcel): SuggestedOrderUom {
            return SuggestedOrderUom(parcel)
        }

        override fun newArray(size: Int): Array<SuggestedOrderUom?> {
            return arrayOfNulls(size)
        }
    }


}
