/*
 * Holds one activity budget with its product list and passes it between Android components as a
 * Parcelable. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them, and the product list travels through ActivityBudgetProducts.CREATOR. Two helpers turn the
 * budget amount and the products into display text.
 */
package com.renbedor.android.activity_budget_monitoring.model

import android.os.Parcel
import android.os.Parcelable
import com.renbedor.android.util.StringUtils
import java.math.BigDecimal

data class ActivityBudget(
        var code : String? = "",
        var name : String? = "",
        var type : String? = "",
        var objective : String? = "",
        var budget : BigDecimal = BigDecimal.ZERO,
        var products : MutableList<ActivityBudgetProducts>? = null
) : Parcelable {
    /**
     * The budget crosses the parcel as a double and is rebuilt from its decimal string, so 1250.5
     * becomes BigDecimal("1250.5"), and any digits a double cannot hold are lost on the round
     * trip.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            BigDecimal(parcel.readDouble().toString()),
            parcel.createTypedArrayList(ActivityBudgetProducts.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(objective)
        parcel.writeDouble(budget.toDouble())
        parcel.writeTypedList(products)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityBudget> {
        override fun createFromParcel(parcel: Parcel): ActivityBudget {
            return ActivityBudget(parcel)
        }

        override fun newArray(size: Int): Array<ActivityBudget?> {
            return arrayOfNulls(size)
        }
    }

    fun getFormattedBudget() : String {
        return StringUtils.moneyFormatter(budget.toDouble())
    }

    // Lists products one per line, with a brand heading whenever the brand changes
    fun getProductsFormatted() : String {
        var result = ""
        products?.let {
            var brand = ""
            var start = true
            // A heading is added only when a product's brand differs from the previous product's,
            // so products should arrive grouped by brand: brands A, A, B give "A\nC1 N1\nC2
            // N2\n\nB\nC3 N3", while brands A, B, A repeat the A heading.
            it.forEach {product ->
                if (brand != product.brand) {
                    brand = product.brand!!
                    result += if (start) brand else "\n\n$brand"
                    start = false
                }

                val productCode = product.productCode
                val productName = if (product.productName == "") "" else " ${product.productName}"
                result += "\n$productCode$productName"
            }
        }
        return result
    }
}
