/*
 * Parcelable record of one cash discount: the discount, the volume it covers, the per-unit cash
 * value and the grand total before this deduction. DiscountMultiplier builds it, and CREATOR
 * rebuilds it from a Parcel.
 */
package com.renbedor.android.discounts

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

data class CashDiscount(
    val discount: Discount,
    val totalOrder: BigDecimal,
    val cashDiscountValue: BigDecimal,
    val valueBeforeDiscount: BigDecimal,
) : Parcelable {
    /**
     * Not parcelled and recomputed on each read; for example, totalOrder 5 times cashDiscountValue
     * 2 gives 10, the amount DiscountMultiplier subtracts.
     */
    val subTotalDiscount: BigDecimal
        get() = totalOrder.multiply(cashDiscountValue)

    // BigDecimal values are parcelled as plain strings; a missing one reads back as zero
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<Discount>(Discount::class.java.classLoader)!!,
        BigDecimal(parcel.readString() ?: "0"),
        BigDecimal(parcel.readString() ?: "0"),
        BigDecimal(parcel.readString() ?: "0"),
    )

    /**
     * The write order must match the read order in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(discount, flags)
        parcel.writeString(totalOrder.toPlainString())
        parcel.writeString(cashDiscountValue.toPlainString())
        parcel.writeString(valueBeforeDiscount.toPlainString())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CashDiscount> {
        override fun createFromParcel(parcel: Parcel): CashDiscount {
            return CashDiscount(parcel)
        }

        override fun newArray(size: Int): Array<CashDiscount?> {
            return arrayOfNulls(size)
        }
    }
}
