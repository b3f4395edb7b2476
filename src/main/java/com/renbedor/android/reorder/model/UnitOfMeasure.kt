/*
 * Describes one unit a product can be ordered in, with its prices, conversion value and mutable
 * order state, and flattens it to an Android Parcel. The Parcel constructor reads the eight fields
 * in the same order writeToParcel writes them, so the two must change together.
 */
package com.renbedor.android.reorder.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Unit of Measure (UOM) Model
 *
 * Key fields:
 * - order: ordered quantity
 * - subTotal: sub total value
 * - productGroupId: product group identifier
 */
data class UnitOfMeasure(
    val uom: String,
    var order: Double = -1.0,
    val listPriceWithTax: Double,
    val listPriceWithoutTax: Double,
    val conversionValue: Double,
    var subTotal: Double = 0.0,
    var productGroupId: Int = -1,
    var dateTimeInserted: String = ""
) : Parcelable {

    /**
     * Four doubles are read back to back, so a swapped read would silently put one price or
     * quantity into another field; a null string read throws through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uom)
        dest.writeDouble(order)
        dest.writeDouble(listPriceWithTax)
        dest.writeDouble(listPriceWithoutTax)
        dest.writeDouble(conversionValue)
        dest.writeDouble(subTotal)
        dest.writeInt(productGroupId)
        dest.writeString(dateTimeInserted)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UnitOfMeasure> {
            override fun createFromParcel(parcel: Parcel) = UnitOfMeasure(parcel)
            override fun newArray(size: Int) = arrayOfNulls<UnitOfMeasure>(size)
        }
    }
}
