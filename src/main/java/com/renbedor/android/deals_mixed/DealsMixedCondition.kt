/*
 * Holds one product's quantity condition within a mixed deal, and moves it between Android
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must change together. quantityValue turns the stated
 * quantity and operator into the smallest count that meets the condition.
 */
package com.renbedor.android.deals_mixed

import android.os.Parcel
import android.os.Parcelable

class DealsMixedCondition() :Parcelable{
    var dealsMixedCode: String? = null

    var productCode: String? = null

    var productName: String? = null

    var quantity: Int = 0

    var uom: String? = null

    var conditionalOperator: DealsMixed.ConditionalOperator? = null

    var consumed: Boolean = false

    /**
     * Returns the stored quantity as is, whatever the operator.
     */
    val quantityActual:Int
        get() {
            return this.quantity!!
        }

    // A strict "greater than" condition needs one more than the stated quantity
    val quantityValue:Int
        get() {
            // Example: GREATER with quantity 5 gives 6, while any other operator, or none, gives
            // 5.
            if (conditionalOperator == DealsMixed.ConditionalOperator.GREATER) {
                return quantity!!.plus(1)
            } else {
                return quantity!!
            }
        }


    constructor(parcel: Parcel) : this() {
        dealsMixedCode = parcel.readString()
        productCode = parcel.readString()
        productName = parcel.readString()
        quantity = parcel.readInt()
        uom = parcel.readString()
        // The operator travels as its enum name. A null name is read back as null, and a name not
        // in ConditionalOperator makes valueOf throw.
        conditionalOperator = parcel.readString()?.let { DealsMixed.ConditionalOperator.valueOf(it) }
        // The Boolean travels as a byte: 1 for true, 0 for false.
        consumed = parcel.readByte() != 0.toByte()
    }


    fun setQuan(qty:Int){
        quantity = qty
    }

   override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dealsMixedCode)
        parcel.writeString(productCode)
        parcel.writeString(productName)
        parcel.writeInt(quantity)
        parcel.writeString(uom)
        // Writes the enum name that the Parcel constructor passes to valueOf. This keeps both
        // sides in step.
        parcel.writeString(conditionalOperator?.toString())
        parcel.writeByte(if (consumed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DealsMixedCondition> {
        override fun createFromParcel(parcel: Parcel): DealsMixedCondition {
            return DealsMixedCondition(parcel)
        }

        override fun newArray(size: Int): Array<DealsMixedCondition?> {
            return arrayOfNulls(size)
        }
    }

}
