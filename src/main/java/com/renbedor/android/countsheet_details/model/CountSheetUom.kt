/*
 * Holds one unit-of-measure line for a product: its list prices with and without tax and a counted
 * quantity. It can be sent through a Parcel, so it can travel inside CountSheet's uom list.
 */
package com.renbedor.android.countsheet_details.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class CountSheetUom() : Parcelable {
    var productCode : String = ""
    var name : String = ""
    var listPrice : BigDecimal = BigDecimal.ZERO
    var listPriceWOTax : BigDecimal = BigDecimal.ZERO
    var quantity : BigDecimal = BigDecimal.ZERO

    /**
     * Field order must mirror writeToParcel: two strings, then listPrice, listPriceWOTax and
     * quantity as Strings.
     */
    constructor(parcel: Parcel) : this() {
        // The string template turns a null read into the text "null" rather than null, so these
        // fields are never null.
        productCode = "${parcel.readString()}"
        name = "${parcel.readString()}"
        // If the read string is not a valid decimal, for example "null", the BigDecimal
        // constructor throws NumberFormatException.
        listPrice = BigDecimal("${parcel.readString()}")
        listPriceWOTax = BigDecimal("${parcel.readString()}")
        quantity = BigDecimal("${parcel.readString()}")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productCode)
        parcel.writeString(name)
        // Each BigDecimal travels as a String and is rebuilt with the BigDecimal constructor on read.
        parcel.writeString(listPrice.toString())
        parcel.writeString(listPriceWOTax.toString())
        parcel.writeString(quantity.toString())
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
