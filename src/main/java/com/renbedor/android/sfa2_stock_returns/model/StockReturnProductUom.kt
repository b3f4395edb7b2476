/*
 * Holds one unit-of-measure line for a returned item: its code, unit, entered quantity, tag,
 * conversion factor and list and suggested-retail price figures. It can be passed between Android
 * components as a Parcel. The secondary constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR rebuilds objects through that constructor.
 */
package com.renbedor.android.sfa2_stock_returns.model

import android.os.Parcel
import android.os.Parcelable

data class StockReturnProductUom(
    val itemCode: String,
    val unitOfMeasure: String,
    var quantity: Double = 0.0,
    val tag: Int,

    val conversionFactor: Double,

    // Price fields
    val listPriceWithTax: Double,
    val listPriceWithoutTax: Double,
    val suggestedRetailPrice: Double,
    val suggestedRetailGrossProfit: Double,
    val suggestedRetailGrossMargin: Double
) : Parcelable {
    /**
     * Each read must match writeToParcel slot for slot, or later fields get the wrong values. The
     * !! calls throw if a string slot holds null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemCode)
        parcel.writeString(unitOfMeasure)
        parcel.writeDouble(quantity)
        parcel.writeInt(tag)
        parcel.writeDouble(conversionFactor)
        parcel.writeDouble(listPriceWithTax)
        parcel.writeDouble(listPriceWithoutTax)
        parcel.writeDouble(suggestedRetailPrice)
        parcel.writeDouble(suggestedRetailGrossProfit)
        parcel.writeDouble(suggestedRetailGrossMargin)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StockReturnProductUom> {
        override fun createFromParcel(parcel: Parcel): StockReturnProductUom = StockReturnProductUom(parcel)
        override fun newArray(size: Int): Array<StockReturnProductUom?> = arrayOfNulls(size)
    }
}
