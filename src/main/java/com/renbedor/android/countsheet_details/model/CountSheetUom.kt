package com.renbedor.android.countsheet_details.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * Parcelable so units can travel inside a CountSheet's uom list.
 */
class CountSheetUom() : Parcelable {
    var productCode : String = ""
    var name : String = ""
    var listPrice : BigDecimal = BigDecimal.ZERO
    var listPriceWOTax : BigDecimal = BigDecimal.ZERO
    var quantity : BigDecimal = BigDecimal.ZERO

    /**
     * Field order must mirror writeToParcel: two strings, then listPrice, listPriceWOTax and
     * quantity as Ints.
     */
    constructor(parcel: Parcel) : this() {
        productCode = "${parcel.readString()}"
        name = "${parcel.readString()}"
        listPrice = BigDecimal.valueOf(parcel.readInt().toLong())
        listPriceWOTax = BigDecimal.valueOf(parcel.readInt().toLong())
        quantity = BigDecimal.valueOf(parcel.readInt().toLong())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productCode)
        parcel.writeString(name)
        // Each BigDecimal travels as an Int and is rebuilt with BigDecimal.valueOf on read.
        parcel.writeInt(listPrice.toInt())
        parcel.writeInt(listPriceWOTax.toInt())
        parcel.writeInt(quantity.toInt())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountSheetUom> {
        override fun createFromParcel(parcel: Parcel): CountSheetUom {
            return CountSheetUom(parcel)
        }

        override fun newArray(size: Int): Array<CountSheetUom?> {
            return arrayOfNulls(size)
        }
    }
}
