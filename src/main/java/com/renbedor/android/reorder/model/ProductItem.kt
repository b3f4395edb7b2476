/*
 * Holds one product row of the reorder list, with its units of measure and order totals, and
 * flattens it to an Android Parcel. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Nested UnitOfMeasure entries are written as a count followed by each
 * entry, and booleans as 1 or 0 ints. CREATOR lets the platform rebuild an item from a Parcel.
 */
package com.renbedor.android.reorder.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Product item shown in the reorder list, with its units of measure.
 */
data class ProductItem(
    val productImageRes: String = "",
    val lastOrderDate: String = "",
    val productCode: String,
    val productName: String,
    val uoms: List<UnitOfMeasure> = emptyList(),
    val productInventory: Double = 0.0,
    val suggestedOrder: Double = 0.0,
    var total: Double = 0.0,
    val checkInventory: Boolean = false,
    val hasInventoryError: Boolean = false
) : Parcelable {

    /**
     * Arguments are positional, so each read must match the write order; a null string read throws
     * through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<UnitOfMeasure>().apply {
            // The count read here sets how many nested records are consumed; for example, a stored
            // size of 2 reads two UnitOfMeasure records before the inventory double.
            repeat(parcel.readInt()) { add(UnitOfMeasure.CREATOR.createFromParcel(parcel)) }
        },
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productImageRes)
        dest.writeString(lastOrderDate)
        dest.writeString(productCode)
        dest.writeString(productName)
        // The size goes first so the reading constructor knows how many nested records follow.
        dest.writeInt(uoms.size)
        uoms.forEach { it.writeToParcel(dest, flags) }
        dest.writeDouble(productInventory)
        dest.writeDouble(suggestedOrder)
        dest.writeDouble(total)
        // The reader treats any nonzero int as true, so 1 and 0 round-trip the flag.
        dest.writeInt(if (checkInventory) 1 else 0)
        dest.writeInt(if (hasInventoryError) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductItem> {
            override fun createFromParcel(parcel: Parcel) = ProductItem(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ProductItem>(size)
        }

        /**
         * Empty placeholder item for the shimmer loading skeleton.
         */
        fun shimmerPlaceholder(): ProductItem = ProductItem(
            productCode = "",
            productName = "",
            total = 0.0
        )
    }
}
