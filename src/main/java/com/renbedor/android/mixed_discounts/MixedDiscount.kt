/*
 * Describes a discount: product condition strings, an operator and quantity, a uom, a discount
 * type and values, and the products it applied to. It can be flattened into a Parcel and rebuilt
 * from one. Writing and reading must visit the fields in exactly the same order. BigDecimal fields
 * travel as doubles, and applied products travel as a typed list of AppliedProducts.
 */
package com.renbedor.android.mixed_discounts

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

import kotlin.properties.Delegates

class MixedDiscount():Parcelable {
    var code:String = ""
    var name:String = ""
    lateinit var productCondition: MutableList<String>
    var conditionalOperator : ConditionalOperator? = null
    /**
     * quantity and discountType start unset, and reading either before assignment throws
     * IllegalStateException. writeToParcel reads both, and also value, valueBefore and
     * discountValue, so all five must be set first.
     */
    var quantity:Int by Delegates.notNull()
    var uom:String = ""
    var discountType:Int by Delegates.notNull()
    lateinit var value:BigDecimal
    lateinit var valueBefore:BigDecimal
    lateinit var discountValue:BigDecimal
    var appliedProduct:MutableList<AppliedProducts> = mutableListOf()
    var subManualTotalDiscount:BigDecimal = BigDecimal.ZERO
    var selectedDiscount:Boolean = false
    constructor(parcel: Parcel) : this() {
        code = parcel.readString().toString()
        name = parcel.readString().toString()
        parcel.createStringArrayList()?.let { productCondition = it }
        // writeToParcel writes null when no operator is set
        conditionalOperator = parcel.readString()?.let { ConditionalOperator.valueOf(it) }
        quantity = parcel.readInt()
        uom = parcel.readString().toString()
        discountType = parcel.readInt()
        // valueOf uses the double's shortest string form, so 0.1 returns as exactly 0.1.
        value = BigDecimal.valueOf(parcel.readDouble())
        valueBefore = BigDecimal.valueOf(parcel.readDouble())
        discountValue = BigDecimal.valueOf(parcel.readDouble())
        parcel.readTypedList(appliedProduct, AppliedProducts.CREATOR)
        subManualTotalDiscount = BigDecimal.valueOf(parcel.readDouble())
        selectedDiscount = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        // An unset productCondition is written as a null list. On reading, createStringArrayList
        // returns null and the let leaves the field unset again.
        parcel.writeStringList(if (::productCondition.isInitialized) productCondition else null)
        parcel.writeString(conditionalOperator?.toString())
        parcel.writeInt(quantity)
        parcel.writeString(uom)
        parcel.writeInt(discountType)
        // Through the double round trip a BigDecimal keeps its numeric value but not always its
        // scale. For example, 12.50 comes back as 12.5, so equals reports a difference even though
        // compareTo returns 0.
        parcel.writeDouble(value.toDouble())
        parcel.writeDouble(valueBefore.toDouble())
        parcel.writeDouble(discountValue.toDouble())
        parcel.writeTypedList(appliedProduct)
        parcel.writeDouble(subManualTotalDiscount.toDouble())
        parcel.writeByte(if (selectedDiscount) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MixedDiscount> {
        override fun createFromParcel(parcel: Parcel): MixedDiscount {
            return MixedDiscount(parcel)
        }

        override fun newArray(size: Int): Array<MixedDiscount?> {
            return arrayOfNulls(size)
        }
    }


}
