/*
 * Loads per-field receipt display settings (label, alignment and visibility) from a local database
 * table and lays them over a settings object with hardcoded defaults. getVaofPrintoutSettings
 * first builds a Vaof whose properties all hold defaults. It then reads the single table row keyed
 * by a private function name and parses that row's "columns" text as a JSON array of arrays. For
 * each entry it replaces the matching Vaof property with a new CustomPrintout. The label constants
 * in the companion object serve both as the default fieldName values and as the exact keys matched
 * against the stored JSON, so renaming one changes what stored data it picks up. Nothing is cached
 * between calls, and each call returns a new Vaof.
 */
package com.renbedor.android.util

import android.content.Context
import android.database.Cursor
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import org.json.JSONArray

/**
 * Outer holder for the nested settings types and the companion loader; it declares no instance
 * state of its own, so callers use the companion function directly.
 */
class AppCustomVaofPrintOut {

    /**
     * Settings for one printable field. position is a free string: defaults use LEFT, but values
     * loaded from the database are copied as stored and are not checked against CENTER, LEFT or
     * RIGHT. All three properties are vars, so a caller can adjust a returned object in place.
     */
    class CustomPrintout(var fieldName: String, var position: String, var isVisible: Boolean)

    /**
     * One property per known receipt field. Each property starts with its own label constant, LEFT
     * alignment and visible. The loader swaps in whole new CustomPrintout objects rather than
     * editing these defaults in place.
     */
    class Vaof() {

        var distributorNameTextField: CustomPrintout = CustomPrintout(DISTRIBUTOR_NAME_TEXT_FIELD, LEFT, true)
        var accountName: CustomPrintout = CustomPrintout(ACCOUNT_NAME, LEFT, true)
        /**
         * The only default that starts hidden; a stored entry with flag 1 is needed to make the
         * account code visible.
         */
        var accountCode: CustomPrintout = CustomPrintout(ACCOUNT_CODE, LEFT, false)
        var branchName: CustomPrintout = CustomPrintout(BRANCH_NAME, LEFT, true)
        var branchCode: CustomPrintout = CustomPrintout(BRANCH_CODE, LEFT, true)
        var audienceName: CustomPrintout = CustomPrintout(AUDIENCE_NAME, LEFT, true)
        var salesRep: CustomPrintout = CustomPrintout(SALES_REP, LEFT, true)
        var contactNumber: CustomPrintout = CustomPrintout(CONTACT_NUMBER, LEFT, true)
        var customerName: CustomPrintout = CustomPrintout(CUSTOMER_NAME, LEFT, true)
        var userName: CustomPrintout = CustomPrintout(USER_NAME, LEFT, true)
        var date: CustomPrintout = CustomPrintout(DATE, LEFT, true)
        var productListDetails: CustomPrintout = CustomPrintout(PRODUCT_LIST_DETAILS, LEFT, true)
        var numberOfLines: CustomPrintout = CustomPrintout(NUMBER_OF_LINES, LEFT, true)
        var numberOfItems: CustomPrintout = CustomPrintout(NUMBER_OF_ITEMS, LEFT, true)
        var numberOfLinesInventory: CustomPrintout = CustomPrintout(NUMBER_OF_LINES_INVENTORY, LEFT, true)
        var numberOfItemsInventory: CustomPrintout = CustomPrintout(NUMBER_OF_ITEMS_INVENTORY, LEFT, true)
        var numberOfLinesSales: CustomPrintout = CustomPrintout(NUMBER_OF_LINES_SALES, LEFT, true)
        var numberOfItemsSales: CustomPrintout = CustomPrintout(NUMBER_OF_ITEMS_SALES, LEFT, true)
        var vatableSales: CustomPrintout = CustomPrintout(VATABLE_SALES, LEFT, true)
        var vatAmount: CustomPrintout = CustomPrintout(VAT_AMOUNT, LEFT, true)
        var grandTotalWithVAT: CustomPrintout = CustomPrintout(GRAND_TOTAL_WITH_VAT, LEFT, true)
        var productDiscount: CustomPrintout = CustomPrintout(PRODUCT_DISCOUNT, LEFT, true)
        var perProductDiscount: CustomPrintout = CustomPrintout(PER_PRODUCT_DISCOUNT, LEFT, true)
        var brandDiscount: CustomPrintout = CustomPrintout(BRAND_DISCOUNT, LEFT, true)
        var productFamilyDiscount: CustomPrintout = CustomPrintout(PRODUCT_FAMILY_DISCOUNT, LEFT, true)
        var principalDiscount: CustomPrintout = CustomPrintout(PRINCIPAL_DISCOUNT, LEFT, true)
        var accountDiscount: CustomPrintout = CustomPrintout(ACCOUNT_DISCOUNT, LEFT, true)
        var accountClassificationDiscount: CustomPrintout = CustomPrintout(ACCOUNT_CLASSIFICATION_DISCOUNT, LEFT, true)
        var salesmanDiscount: CustomPrintout = CustomPrintout(SALESMAN_DISCOUNT, LEFT, true)
        var totalNewAccountDiscountAmount: CustomPrintout = CustomPrintout(TOTAL_NEW_ACCOUNT_DISCOUNT_AMOUNT, LEFT, true)
        var totalDiscountAmount: CustomPrintout = CustomPrintout(TOTAL_DISCOUNT_AMOUNT, LEFT, true)
        var totalAmountDue: CustomPrintout = CustomPrintout(TOTAL_AMOUNT_DUE, LEFT, true)
        var poNumber: CustomPrintout = CustomPrintout(PO_NUMBER, LEFT, true)
        var siNumber: CustomPrintout = CustomPrintout(SI_NUMBER, LEFT, true)
        var autoInvoiceNumber: CustomPrintout = CustomPrintout(AUTO_INVOICE_NUMBER, LEFT, true)
        var countSheetNumber: CustomPrintout = CustomPrintout(COUNT_SHEET_NUMBER, LEFT, true)
        var totalOrderedSmallestUOM: CustomPrintout = CustomPrintout(TOTAL_ORDERED_SMALLEST_UOM, LEFT, true)
        var totalOrderedBiggestUOM: CustomPrintout = CustomPrintout(TOTAL_ORDERED_BIGGEST_UOM, LEFT, true)
        var totalMixedDiscountAmount: CustomPrintout = CustomPrintout(TOTAL_MIXED_DISCOUNT_AMOUNT, LEFT, true)
        var totalRefund: CustomPrintout = CustomPrintout(TOTAL_REFUND, LEFT, true)
        var deduction: CustomPrintout = CustomPrintout(DEDUCTION, LEFT, true)
        var totalAmountDueLessDeduction: CustomPrintout = CustomPrintout(TOTAL_AMOUNT_DUE_LESS_DEDUCTION, LEFT, true)
        var numberOfItemsDeduction: CustomPrintout = CustomPrintout(NUMBER_OF_ITEMS_DEDUCTION, LEFT, true)
        var numberOfLineDeduction: CustomPrintout = CustomPrintout(NUMBER_OF_LINE_DEDUCTION, LEFT, true)
        var discountPercent: CustomPrintout = CustomPrintout(DISCOUNT_PERCENT, LEFT, true)
        /**
         * Last of the per-field defaults; any field absent from the stored JSON keeps the value
         * set here.
         */
        var discountTotal: CustomPrintout = CustomPrintout(DISCOUNT_TOTAL, LEFT, true)
    }

    /**
     * Constants and the loader live here so they can be used without an instance; the `when` in
     * the loader refers to these same constants.
     */
    companion object {

        /**
         * Alignment values. In the shown code only LEFT is used, as the default position for every
         * field.
         */
        const val CENTER: String = "center"
        const val LEFT: String = "left"
        const val RIGHT: String = "right"

        /**
         * Selects the settings row: it is bound to the function_name placeholder in the query, and
         * it is private because only the loader needs it.
         */
        private const val VAOF_RECEIPTS_DISPLAY_SETTINGS: String = "vaof_receipts_display_settings"

        /**
         * Each label here is matched exactly and case-sensitively against the stored field name.
         * For example, a stored "account name" would not match ACCOUNT_NAME, so that field would
         * keep its default.
         */
        const val DISTRIBUTOR_NAME_TEXT_FIELD: String = "Distributor Name Text field"
        const val ACCOUNT_NAME: String = "Account Name"
        const val ACCOUNT_CODE: String = "Account Code"
        const val BRANCH_NAME: String = "Branch Name"
        const val BRANCH_CODE: String = "Branch Code"
        const val AUDIENCE_NAME: String = "Audience Name"
        const val SALES_REP: String = "Sales Rep"
        const val CONTACT_NUMBER: String = "Contact Number"
        const val CUSTOMER_NAME: String = "Customer Name"
        const val USER_NAME: String = "User Name"
        const val DATE: String = "Date"
        const val PRODUCT_LIST_DETAILS: String = "Product List Details"
        const val NUMBER_OF_LINES: String = "Number of Lines"
        const val NUMBER_OF_ITEMS: String = "Number of Items"
        const val NUMBER_OF_LINES_INVENTORY: String = "Number of Lines - Inventory"
        const val NUMBER_OF_ITEMS_INVENTORY: String = "Number of Items - Inventory"
        const val NUMBER_OF_LINES_SALES: String = "Number of Lines - Sales"
        const val NUMBER_OF_ITEMS_SALES: String = "Number of Items - Sales"
        const val VATABLE_SALES: String = "Vatable Sales"
        const val VAT_AMOUNT: String = "VAT Amount"
        const val GRAND_TOTAL_WITH_VAT: String = "Grand Total with VAT"
        const val PRODUCT_DISCOUNT: String = "Product Discount"
        const val PER_PRODUCT_DISCOUNT: String = "Per Product Discount"
        const val BRAND_DISCOUNT: String = "Brand Discount"
        const val PRODUCT_FAMILY_DISCOUNT: String = "Product Family Discount"
        const val PRINCIPAL_DISCOUNT: String = "Principal Discount"
        const val ACCOUNT_DISCOUNT: String = "Account Discount"
        const val ACCOUNT_CLASSIFICATION_DISCOUNT: String = "Account Classification Discount"
        const val SALESMAN_DISCOUNT: String = "Salesman Discount"
        const val TOTAL_NEW_ACCOUNT_DISCOUNT_AMOUNT: String = "Total New Account Discount Amount"
        const val TOTAL_DISCOUNT_AMOUNT: String = "Total Discount Amount"
        const val TOTAL_AMOUNT_DUE: String = "Total Amount Due"
        const val PO_NUMBER: String = "PO Number"
        const val SI_NUMBER: String = "SI Number"
        const val AUTO_INVOICE_NUMBER: String = "Auto Invoice Number"
        const val COUNT_SHEET_NUMBER: String = "Count Sheet Number"
        const val TOTAL_ORDERED_SMALLEST_UOM: String = "Total Ordered - Smallest UOM"
        const val TOTAL_ORDERED_BIGGEST_UOM: String = "Total Ordered - Biggest UOM"
        const val TOTAL_MIXED_DISCOUNT_AMOUNT: String = "Total Mixed Discount Amount"
        const val TOTAL_REFUND: String = "Total Refund"
        const val DEDUCTION: String = "Deduction"
        const val TOTAL_AMOUNT_DUE_LESS_DEDUCTION: String = "Total Amount Due Less Deduction"
        /**
         * The lower-case "items" is part of the key; a stored entry written "Number of Items -
         * Deduction" would match nothing and leave this field at its default.
         */
        const val NUMBER_OF_ITEMS_DEDUCTION: String = "Number of items - Deduction"
        /**
         * Likewise uses singular, lower-case "line", unlike NUMBER_OF_LINES above, and stored data
         * must use this exact spelling.
         */
        const val NUMBER_OF_LINE_DEDUCTION: String = "Number of line - Deduction"
        const val DISCOUNT_PERCENT: String = "Discount Percent"
        const val DISCOUNT_TOTAL: String = "Discount Total"

        /**
         * Returns defaults overlaid with stored settings. With no matching row, every field keeps
         * its default. If parsing fails partway, fields assigned before the failure keep their
         * loaded values and the rest stay at their defaults. In both cases the caller gets a Vaof
         * and no error.
         */
        fun getVaofPrintoutSettings(context: Context): Vaof {
            val vaof = Vaof()
            val db = RenbedorDatabase.getInstance(context).writableDatabase

            // The placeholder is bound to VAOF_RECEIPTS_DISPLAY_SETTINGS rather than concatenated
            // into the SQL. Only the first returned row is read, so any further rows with the same
            // function_name are ignored.
            val query = "SELECT * FROM function_custom_columns_table WHERE function_name =? "
            val cursor: Cursor = db.rawQuery(query, arrayOf(VAOF_RECEIPTS_DISPLAY_SETTINGS))
            // An empty result skips parsing entirely and falls through to close the cursor and
            // return the defaults.
            if (cursor.moveToFirst()) {
                try {
                    // Column lookup, string read and JSON parsing all sit inside the try, so a
                    // missing column or malformed text ends in the catch below rather than
                    // escaping to the caller.
                    val columns = cursor.getString(cursor.getColumnIndex2("columns"))
                    val jArray = JSONArray(columns)
                    val size = jArray.length()
                    // Entries are applied in array order. If the same name appears twice, the
                    // later entry overwrites the earlier one, because each match assigns a fresh
                    // object.
                    for (i in 0 until size) {
                        // Each entry: [0] field name, [2] position, [3] visibility flag (1 = visible)
                        val jColumnArray: JSONArray = jArray.getJSONArray(i)
                        // Index 1 of each inner array is never read. Only indexes 0, 2 and 3
                        // affect the result, and an inner array shorter than four elements throws
                        // and stops the loop.
                        val columnName = jColumnArray.getString(0)
                        val columnPosition = jColumnArray.getString(2)
                        // Only the value 1 counts as visible, so 0, 2 or any other number hides
                        // the field. Example: ["Account Code", x, "right", 1] makes accountCode
                        // CustomPrintout("Account Code", "right", true), turning the hidden
                        // default into a right-aligned visible field.
                        val columnIsVisible = jColumnArray.getInt(3) == 1
                        // There is no else branch, so names that match none of the constants are
                        // silently skipped and cause no error.
                        when (columnName) {
                            // columnName equals the matched constant, so fieldName ends up the
                            // same as the default. In practice, only position and visibility are
                            // changed by loading.
                            DISTRIBUTOR_NAME_TEXT_FIELD -> vaof.distributorNameTextField =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            ACCOUNT_NAME -> vaof.accountName =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            ACCOUNT_CODE -> vaof.accountCode =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            BRANCH_NAME -> vaof.branchName =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            BRANCH_CODE -> vaof.branchCode =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            AUDIENCE_NAME -> vaof.audienceName =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            SALES_REP -> vaof.salesRep =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            CONTACT_NUMBER -> vaof.contactNumber =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            CUSTOMER_NAME -> vaof.customerName =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            USER_NAME -> vaof.userName =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            DATE -> vaof.date =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            PRODUCT_LIST_DETAILS -> vaof.productListDetails =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            NUMBER_OF_LINES -> vaof.numberOfLines =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            NUMBER_OF_ITEMS -> vaof.numberOfItems =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            NUMBER_OF_LINES_INVENTORY -> vaof.numberOfLinesInventory =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            NUMBER_OF_ITEMS_INVENTORY -> vaof.numberOfItemsInventory =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            NUMBER_OF_LINES_SALES -> vaof.numberOfLinesSales =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            NUMBER_OF_ITEMS_SALES -> vaof.numberOfItemsSales =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            VATABLE_SALES -> vaof.vatableSales =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            VAT_AMOUNT -> vaof.vatAmount =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            GRAND_TOTAL_WITH_VAT -> vaof.grandTotalWithVAT =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            PRODUCT_DISCOUNT -> vaof.productDiscount =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            PER_PRODUCT_DISCOUNT -> vaof.perProductDiscount =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            BRAND_DISCOUNT -> vaof.brandDiscount =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            PRODUCT_FAMILY_DISCOUNT -> vaof.productFamilyDiscount =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            PRINCIPAL_DISCOUNT -> vaof.principalDiscount =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            ACCOUNT_DISCOUNT -> vaof.accountDiscount =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            // Each branch assigns exactly one property. Adding a new field needs a
                            // Vaof property, a label constant and a branch here, or stored entries
                            // for it are ignored.
                            ACCOUNT_CLASSIFICATION_DISCOUNT -> vaof.accountClassificationDiscount =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            SALESMAN_DISCOUNT -> vaof.salesmanDiscount =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            TOTAL_NEW_ACCOUNT_DISCOUNT_AMOUNT -> vaof.totalNewAccountDiscountAmount =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            TOTAL_DISCOUNT_AMOUNT -> vaof.totalDiscountAmount =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            TOTAL_AMOUNT_DUE -> vaof.totalAmountDue =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            PO_NUMBER -> vaof.poNumber =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            SI_NUMBER -> vaof.siNumber =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            AUTO_INVOICE_NUMBER -> vaof.autoInvoiceNumber =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            COUNT_SHEET_NUMBER -> vaof.countSheetNumber =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            TOTAL_ORDERED_SMALLEST_UOM -> vaof.totalOrderedSmallestUOM =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            TOTAL_ORDERED_BIGGEST_UOM -> vaof.totalOrderedBiggestUOM =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            TOTAL_MIXED_DISCOUNT_AMOUNT -> vaof.totalMixedDiscountAmount =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            TOTAL_REFUND -> vaof.totalRefund =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            DEDUCTION -> vaof.deduction =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            TOTAL_AMOUNT_DUE_LESS_DEDUCTION -> vaof.totalAmountDueLessDeduction =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            NUMBER_OF_ITEMS_DEDUCTION -> vaof.numberOfItemsDeduction =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            NUMBER_OF_LINE_DEDUCTION -> vaof.numberOfLineDeduction =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            DISCOUNT_PERCENT -> vaof.discountPercent =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                            // Final branch; after it, the loop moves on to the next stored entry.
                            DISCOUNT_TOTAL -> vaof.discountTotal =
                                    CustomPrintout(columnName, columnPosition, columnIsVisible)
                        }
                    }
                } catch (ex: Exception) {
                    // The exception is only printed, not rethrown, and the remaining entries are
                    // not processed. A caller cannot tell a partial load from a full one.
                    ex.printStackTrace()
                }
            }
            // Reached whether or not a row was found, and also after a caught parse failure,
            // because the catch does not return or rethrow.
            cursor.close()
            // A new object is built on each call, so changes a caller makes to it do not affect
            // later calls, which read the database again.
            return vaof
        }
    }
}
