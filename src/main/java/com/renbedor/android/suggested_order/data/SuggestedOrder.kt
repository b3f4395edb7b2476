/*
 * Parcelable holder of a product's name, code and its SuggestedOrderUom entries. writeToParcel
 * writes the two strings and then the list, and the Parcel constructor reads them back in that
 * order.
 */
package com.renbedor.android.suggested_order.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Suggested Order
 */
class SuggestedOrder(

    var productName: String = "",
    var productCode: String = "",
    var productUom: ArrayList<SuggestedOrderUom> =  ArrayList()) :  Parcelable {
    /**
     * A null string read back becomes "". List items are rebuilt using SuggestedOrderUom's class
     * loader.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        ArrayList<SuggestedOrderUom>().apply { parcel.readList(this, SuggestedOrderUom::class.java.classLoader) }) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productName)
        parcel.writeString(productCode)
        parcel.writeList(productUom)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuggestedOrder> {
        override fun createFromParcel(parcel: Parcel): SuggestedOrder {
            return SuggestedOrder(parcel)
        }

        override fun newArray(size: Int): Array<SuggestedOrder?> {
            return arrayOfNulls(size)
        }
    }


}
