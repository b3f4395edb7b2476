/*
 * Parcelable price row for one unit of measure of a product, holding a code, a name and three
 * BigDecimal amounts that start at zero. writeToParcel and the Parcel constructor move each amount
 * as a plain decimal string and rebuild it from that string.
 */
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
     * amounts as strings.
     */
    constructor(parcel: Parcel) : this() {
        // The writer never stores null here, because both fields are non-null Strings.
        productCode = parcel.readString().toString()
        name = parcel.readString().toString()
        // Amounts travel through the parcel as plain decimal strings
        listPrice = BigDecimal(parcel.readString().toString())
        listPriceWOTax = BigDecimal(parcel.readString().toString())
        order = BigDecimal(parcel.readString().toString())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productCode)
        parcel.writeString(name)
        // A price of 12.50 is written as "12.50", which the constructor parses back with the same
        // digits and scale.
        parcel.writeString(listPrice.toPlainString())
        parcel.writeString(listPriceWOTax.toPlainString())
        parcel.writeString(order.toPlainString())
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
