/*
 * Holds one product's name, category, target, sales and related figures, and formats them as
 * display strings for binding. As a Parcelable it is written and read field by field, so
 * writeToParcel and the Parcel constructor must keep the same order: two strings, then five
 * floats.
 */
package com.renbedor.android.plan.plan_sales.model

import android.os.Parcel
import android.os.Parcelable

data class ViewSalesByBranchPerCategoryModel(
    val productName: String = "",
    val productCategory: String = "",
    val target: Float,
    val sales: Float,
    val percentToTarget: Float,
    val sobPercent: Float,
    val sply: Float

) : Parcelable {
    /**
     * A null string read here becomes the text "null", not an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productName)
        parcel.writeString(productCategory)
        parcel.writeFloat(target)
        parcel.writeFloat(sales)
        parcel.writeFloat(percentToTarget)
        parcel.writeFloat(sobPercent)
        parcel.writeFloat(sply)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The default locale sets the decimal separator, e.g. sales 1234.5 gives "1234.50".
     */
    fun saleValue(): String {
        return String.format("%.2f", sales)
    }

    fun targetValue(): String {
        return String.format("%.2f", target)
    }

    fun percentValue(): String {
        // For example, percentToTarget 87.456 gives "87.46%".
        return String.format("%.2f", percentToTarget) + "%"
    }

    fun sobValue(): String {
        return String.format("%.5f", sobPercent)
    }

    fun splyValue(): String {
        // Float.toString applies no rounding, e.g. 1500 gives "1500.0" and 1.0E7 or more uses
        // exponent form.
        return sply.toString()
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<ViewSalesByBranchPerCategoryModel> {
        override fun createFromParcel(parcel: Parcel): ViewSalesByBranchPerCategoryModel {
            return ViewSalesByBranchPerCategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<ViewSalesByBranchPerCategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
