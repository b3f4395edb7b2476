/*
 * Holds the column header texts of the discount table view, plus the two discount type keys that
 * DiscountRepository branches on.
 */
package com.renbedor.android.discounts.viewing_function

object DiscountViewConstant {
    val LEFT_HEADER = arrayOf("NAME")

    /**
     * Columns appear in this order. The first entry has the same text as HEADER_DISCOUNT_TYPE.
     * Const vals are inlined, so referencing them before their declaration works.
     */
    val RIGHT_HEADER = arrayOf("DISCOUNT TYPE", HEADER_VALUE, HEADER_PERCENTAGE_OR_ACTUAL,
            HEADER_CONDITION, HEADER_VALUE_VOLUME, HEADER_UOM, HEADER_CUMULATIVE_MONTHS, HEADER_VALIDITY_PERIOD)

    const val HEADER_NAME = "NAME"
    const val HEADER_DISCOUNT_TYPE = "DISCOUNT TYPE"
    const val HEADER_VALUE = "   VALUE   "
    const val HEADER_PERCENTAGE_OR_ACTUAL = "PERCENTAGE\nOR ACTUAL"
    const val HEADER_CONDITION = "PURCHASE CONDITION"
    const val HEADER_VALUE_VOLUME = "VALUE OR VOLUME"
    const val HEADER_UOM = "    UOM    "
    const val HEADER_CUMULATIVE_MONTHS = "CUMULATIVE\nMONTHS"
    const val HEADER_VALIDITY_PERIOD = "VALIDITY PERIOD"

    const val ASSIGN_DISCOUNT = "assign_discount"
    const val POTENTIAL_DISCOUNT = "potential_discount"
}
