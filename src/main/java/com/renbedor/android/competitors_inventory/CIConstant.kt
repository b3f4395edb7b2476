/*
 * Holds the intent keys, column names and table labels shared by the competitors inventory
 * screens, plus two helpers that build week headers from the current date.
 */
package com.renbedor.android.competitors_inventory

import com.renbedor.android.util.DateTimeUtils

import java.util.Locale

object CIConstant {

    // Intent
    const val KEY_PRODUCTS: String = "key_products"
    const val KEY_VISIT: String = "key_visit"

    // Table
    val LEFT_HEADERS = arrayOf(PRODUCT_NAME_LBL)
    /**
     * Built once, when the object is first accessed, so its last header keeps the week number of
     * that moment, while getCurrentWeekSalesHeader reads the date on each call; the const labels
     * are inlined, so declaring them below is fine.
     */
    val RIGHT_HEADERS = arrayOf(BEGINNING_INVENTORY_LBL, PURCHASE_1_LBL, PURCHASE_2_LBL, PURCHASE_3_LBL, ENDING_INVENTORY_LBL, getCurrentWeekSalesHeader())

    // Columns
    const val COLUMN_PRINCIPAL_NAME = "principal_name"
    const val COLUMN_BRAND = "brand"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_CATEGORY = "category"

    // Table Header labels
    const val PRODUCT_NAME_LBL = "PRODUCT \nNAME"
    const val BEGINNING_INVENTORY_LBL = "Beginning \nInventory"
    const val PURCHASE_1_LBL = "Purchase 1"
    const val PURCHASE_2_LBL = "Purchase 2"
    const val PURCHASE_3_LBL = "Purchase 3"
    const val ENDING_INVENTORY_LBL = "  Ending \nInventory  "
    const val WEEK_1_SALES_LBL = "Week 1 \nSales"


    // Product Bottom Sheet

    // Labels
    const val PRODUCT_NAME_DISPLAY = "Name"
    const val PRODUCT_CODE_DISPLAY = "Code"
    const val BRAND_DISPLAY = "Brand"
    const val CATEGORY_DISPLAY = "Category"
    const val PRINCIPAL_NAME = "Principal"

    fun getCurrentWeekSalesHeader(): String {
        return "Week ${DateTimeUtils.getCurrentWeekOfMonth()} \nSales"
    }

    fun getWeekHeader(): String {
        // With month name March and week 2 this gives "MARCH WEEK 2", uppercased in the device's
        // default locale.
        return "${DateTimeUtils.getCurrentMonthName()} WEEK ${DateTimeUtils.getCurrentWeekOfMonth()}".uppercase(Locale.getDefault())
    }
}
