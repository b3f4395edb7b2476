/*
 * Holds a mixed-deal quantity condition that covers a list of ProductConditionGroup entries
 * instead of a single product, and parcels it like its single-product counterpart. writeToParcel
 * writes the scalar fields first and the typed list last, and the Parcel constructor reads them in
 * the same order. quantityValue applies the same one-more rule for GREATER.
 */
package com.renbedor.android.deals_mixed

import android.os.Parcel
import android.os.Parcelable

class DealsMixedConditionV2() :Parcelable{
    var productConditions: MutableList<ProductConditionGroup>? = null

    var dealsMixedCode: String? = null

    var quantity: Int = 0

    var uom: String? = null

    var conditionalOperator: DealsMixed.ConditionalOperator? = null

    var consumed: Boolean = false

    val quantityActual:Int
        get() {
            return this.quantity!!
        }

    // A strict "greater than" condition needs one more than the stated quantity
    val quantityValue:Int
        get() {
            // Example: GREATER with quantity 3 gives 4, while any other operator, or none, gives
            // 3.
            if (conditionalOperator == DealsMixed.ConditionalOperator.GREATER) {
                return quantity!!.plus(1)
            } else {
                return quantity!!
            }
        }


    constructor(parcel: Parcel) : this() {
        // readTypedList fills an existing list, so an empty one is created here first.
        productConditions = mutableListOf()
        dealsMixedCode = parcel.readString()
        quantity = parcel.readInt()
        uom = parcel.readString()
        // A null operator name reads back as null. A name not in ConditionalOperator makes valueOf
        // throw.
        conditionalOperator = parcel.readString()?.let { DealsMixed.ConditionalOperator.valueOf(it) }
        consumed = parcel.readByte() != 0.toByte()
        // Must stay last to match writeToParcel. Each group is rebuilt through
        // ProductConditionGroup.CREATOR.
        parcel.readTypedList(productConditions!!, ProductConditionGroup.CREATOR)
    }


    fun setQuan(qty:Int){
        quantity = qty
    }

   override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dealsMixedCode)
        parcel.writeInt(quantity)
        parcel.writeString(uom)
        parcel.writeString(conditionalOperator?.toString())
        parcel.writeByte(if (consumed) 1 else 0)
       // A null productConditions is written as a null list. On reading, it comes back as the
       // empty list made in the constructor, not as null.
       parcel.writeTypedList(productConditions)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DealsMixedConditionV2> {
        override fun createFromParcel(parcel: Parcel): DealsMixedConditionV2 {
            return DealsMixedConditionV2(parcel)
        }

        override fun newArray(size: Int): Array<DealsMixedConditionV2?> {
            return arrayOfNulls(size)
        }
    }

}
