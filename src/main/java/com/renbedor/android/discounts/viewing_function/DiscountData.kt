/*
 * Extends the base discount with a type string, an operator and assignment lists, and turns
 * inherited and own fields into display labels for a details view. Each getter reads fields such
 * as startDate, uom and valueMin/valueMax and returns a string.
 */
package com.renbedor.android.discounts.viewing_function

import com.renbedor.android.discounts.Discount
import com.renbedor.android.util.StringUtils

data class DiscountData (
    var discountType: String = "",
    var additionalCondition: ArrayList<String> = arrayListOf(),
    var assignedBranches: ArrayList<String> = arrayListOf(),
    var assignedAccounts: ArrayList<String> = arrayListOf(),
    var assignedAccountClassification: ArrayList<String> = arrayListOf(),
    var conditionalOperator: String = ""
) : Discount() {

    fun getValidityDate(): String {
        // A null or empty startDate gives the fixed label, otherwise the two dates are joined.
        return if (startDate == null || startDate.isEmpty())
            "NO VALIDITY DATE"
        else "$startDate - $endDate"
    }

    fun getVolumeValueBased(): String {
        return if (volumeBased) "Volume" else "Value"
    }

    fun getUom(): String {
        // uom must not be null; an empty uom gets the fixed label.
        return if (uom!!.isEmpty()) "NONE\n(ALL)" else uom!!
    }

    fun getDiscountBased(): String {
        return if (amountBased) "Amount" else "Percentage"
    }

    fun getDiscountCondition(): String {
        // Mixed discounts show the operator with the maximum only; every other type shows a
        // min-max range.
        return if (discountType == "mixed_discount")
            "$conditionalOperator ${StringUtils.hideTwoDecimalFormatter(valueMax!!.toDouble())}"
        else
            "${StringUtils.hideTwoDecimalFormatter(valueMin!!.toDouble())} - " +
                    StringUtils.hideTwoDecimalFormatter(valueMax!!.toDouble())

    }

    fun getAdditionalConditionLabel(): String {
        return additionalCondition.joinToString("\n")
    }

    fun getDiscountTypeLabel(): String {
        // Keeps the text before the first underscore, so "mixed_discount" becomes "MIXED".
        return discountType.split("_")[0].uppercase()
    }

}
