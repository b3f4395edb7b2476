/*
 * Holds one product record and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. The CREATOR companion rebuilds instances through that constructor. The
 * BigDecimal inventory travels as a double.
 */
package com.renbedor.android.sfa2_vso.model

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

/**
 * Every property has a zero or empty default, so an instance can be built with no arguments.
 */
data class Sfa2VsoProduct(
        var onlineId: Long = 0L,
        var productCode: String = "",
        var productName: String = "",
        var brand: String = "",
        var category: String = "",
        var productFamily: String = "",
        var principal: String = "",
        var productDescription: String = "",
        var productGroupId: String = "",
        var companyId: String = "",
        var stockAvailability: String = "",
        var stockWeight: String = "",
        var returnable: String = "",
        var shortName: String = "",
        var inventoryBySmallestUom: BigDecimal = BigDecimal.ZERO) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly. toString turns any null string into the
     * text "null". The inventory comes back as the double's exact binary value, so 0.1 reads back
     * as 0.1000000000000000055511151231257827021181583404541015625.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            BigDecimal(parcel.readDouble())) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(onlineId)
        parcel.writeString(productCode)
        parcel.writeString(productName)
        parcel.writeString(brand)
        parcel.writeString(category)
        parcel.writeString(productFamily)
        parcel.writeString(principal)
        parcel.writeString(productDescription)
        parcel.writeString(productGroupId)
        parcel.writeString(companyId)
        parcel.writeString(stockAvailability)
        parcel.writeString(stockWeight)
        parcel.writeString(returnable)
        parcel.writeString(shortName)
        // Digits beyond double precision are lost here.
        parcel.writeDouble(inventoryBySmallestUom.toDouble())
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to unparcel instances.
     */
    companion object CREATOR : Parcelable.Creator<Sfa2VsoProduct> {
        override fun createFromParcel(parcel: Parcel): Sfa2VsoProduct {
            return Sfa2VsoProduct(parcel)
        }

        override fun newArray(size: Int): Array<Sfa2VsoProduct?> {
            // The array starts out all null, and the caller fills it.
            return arrayOfNulls(size)
        }
    }

}
