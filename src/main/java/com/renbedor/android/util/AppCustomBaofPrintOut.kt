/*
 * Loads how each field of the BAOF receipt printout should be placed and whether it is shown,
 * reading the settings from the local database and returning them as one object. Baof holds one
 * CustomPrintout per printable field, and every field starts left-aligned and shown.
 * getBaofPrintoutSettings reads the JSON stored under the BAOF display-settings key. Each JSON
 * entry whose name equals one of the companion's field-name constants replaces the matching Baof
 * property, and any field that is absent, unmatched or not reached because parsing stopped keeps
 * its default. Nothing is cached, so each call runs the query again and builds a fresh Baof.
 */
package com.renbedor.android.util

import android.content.Context
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import org.json.JSONArray

/**
 * The outer class has no state or members of its own, so callers use its nested types and
 * companion function without creating an instance.
 */
class AppCustomBaofPrintOut {

    /**
     * Properties are vars so the loader can swap a whole new CustomPrintout into a slot for each
     * stored entry. Each default label is the same text as the matching companion constant, and
     * the loader compares stored names against those constants.
     */
    class Baof {
        /* Default BAOF printout settings, used for every field that has no stored setting.
        Each stored setting can change a field's position on the printout and whether it is shown.
        */
        var distributorNameTextField = CustomPrintout("Distributor Name Text field", LEFT, true) //Distributor Name
        /**
         * Every default below uses the same pattern: the label, LEFT and visible. A field that
         * never appears in stored settings prints with exactly these values.
         */
        var accountName = CustomPrintout("Account Name", LEFT, true)
        var accountCode = CustomPrintout("Account Code", LEFT, true)
        var branchName = CustomPrintout("Branch Name", LEFT, true)
        var branchCode = CustomPrintout("Branch Code", LEFT, true)
        var customerName = CustomPrintout("Customer Name", LEFT, true)
        var customerContact = CustomPrintout("Customer Contact", LEFT, true)
        var userName = CustomPrintout("User Name", LEFT, true)
        var date = CustomPrintout("Date", LEFT, true)
        var productListDetails = CustomPrintout("Product List Details", LEFT, true)
        var numberOfLines = CustomPrintout("Number of Lines", LEFT, true)
        var numberOfItems = CustomPrintout("Number of Items", LEFT, true)
        var numberOfLinesInventory = CustomPrintout("Number of Lines - Inventory", LEFT, true)
        var numberOfItemsInventory = CustomPrintout("Number of Items - Inventory", LEFT, true)
        var numberOfLinesSales = CustomPrintout("Number of Lines - Sales", LEFT, true)
        var numberOfItemsSales = CustomPrintout("Number of Items - Sales", LEFT, true)
        var vatableSales = CustomPrintout("Vatable Sales", LEFT, true)
        var vatAmount = CustomPrintout("VAT Amount", LEFT, true)
        var grandTotalWithVAT = CustomPrintout("Grand Total with VAT", LEFT, true)
        var firstTimePurchaseDiscount = CustomPrintout("First Time Purchase Discount", LEFT, true)
        var productDiscount = CustomPrintout("Product Discount", LEFT, true)

        var brandDiscount = CustomPrintout("Brand Discount", LEFT, true)
        var productFamilyDiscount = CustomPrintout("Product Family Discount", LEFT, true)
        var productFamilyAccountDiscount = CustomPrintout("Product Family Account Discount", LEFT, true)
        var principalDiscount = CustomPrintout("Principal Discount", LEFT, true)
        var branchDiscount = CustomPrintout("Branch Discount", LEFT, true)
        var accountDiscount = CustomPrintout("Account Discount", LEFT, true)
        var accountClassificationDiscount = CustomPrintout("Account Classification Discount", LEFT, true)
        var salesmanDiscount = CustomPrintout("Salesman Discount", LEFT, true)
        var totalDiscountAmount = CustomPrintout("Total Discount Amount", LEFT, true)
        var totalAmountDue = CustomPrintout("Total Amount Due", LEFT, true)
        var requestDeliveryDate = CustomPrintout("Request Delivery Date", LEFT, true)
        var poNumber = CustomPrintout("PO Number", LEFT, true)
        var poCancelDate = CustomPrintout("PO Cancel Date", LEFT, true)
        var perBusinessUnit = CustomPrintout("Per Business Unit", LEFT, true)
        var countSheetNumber = CustomPrintout("Count Sheet Number", LEFT, true)
        var totalOrderedSmallestUOM = CustomPrintout("Total Ordered - Smallest UOM", LEFT, true)
        var totalOrderedBiggestUOM = CustomPrintout("Total Ordered - Biggest UOM", LEFT, true)
        var notes = CustomPrintout("Notes", LEFT, true)

        /**
         * Stock availability fields have defaults and constants, and the loader has a branch for
         * each. Stored settings for these two apply like those of any other field.
         */
        var stockAvailabilityWithStock = CustomPrintout("Stock availability - With Stock", LEFT, true)
        var stockAvailabilityNoStock = CustomPrintout("Stock availability - No Stock", LEFT, true)

        /**
         * Each property in this group and the next also has its own constant and its own arm in
         * the loader's when, like the fields above.
         */
        var totalMixedDiscountAmount = CustomPrintout("Total Mixed Discount Amount", LEFT, true)
        var newAccountDiscount = CustomPrintout("New Account Discount", LEFT, true)
        var countOfP6Item = CustomPrintout("Count of P6 Item", LEFT, true)
        var potentialSalesWithoutOs = CustomPrintout("Potential Sales w/o OS", LEFT, true)

        var totalNewAccountDiscountAmount = CustomPrintout("Total New Account Discount Amount", LEFT, true)
        var discountPercent = CustomPrintout("Discount Percent", LEFT, true)
        var discountTotal = CustomPrintout("Discount Total", LEFT, true)

    }

    /**
     * This is a plain class, not a data class, so two instances holding the same values are not
     * equal under ==. position holds CENTER, LEFT or RIGHT in the defaults, but the loader copies
     * whatever string the stored entry carries without checking it. isVisible is true only when
     * the stored flag is exactly 1.
     */
    class CustomPrintout(var fieldName: String, var position: String, var isVisible: Boolean)

    companion object {
        /**
         * The loader binds this value to the function_name column to find the BAOF settings row.
         * It is private, so only this companion uses it.
         */
        private const val BAOF_RECEIPTS_DISPLAY_SETTINGS = "baof_receipts_display_settings"

        //Fields
        const val DISTRIBUTOR_NAME_TEXT_FIELD = "Distributor Name Text field"
        /**
         * Stored names must equal these strings exactly, including case and spacing. For example,
         * a stored "account name" matches no arm in the loader, so the field keeps its default.
         */
        const val ACCOUNT_NAME = "Account Name"
        const val ACCOUNT_CODE = "Account Code"
        const val BRANCH_NAME = "Branch Name" //Branch
        const val BRANCH_CODE = "Branch Code" //Branch Code
        const val CUSTOMER_NAME = "Customer Name"
        const val CUSTOMER_CONTACT = "Customer Contact"
        const val USER_NAME = "User Name"
        const val DATE = "Date"
        const val PRODUCT_LIST_DETAILS = "Product List Details"
        const val NUMBER_OF_LINES = "Number of Lines"
        const val NUMBER_OF_ITEMS = "Number of Items"
        const val NUMBER_OF_LINES_INVENTORY = "Number of Lines - Inventory"
        const val NUMBER_OF_ITEMS_INVENTORY = "Number of Items - Inventory"
        const val NUMBER_OF_LINES_SALES = "Number of Lines - Sales"
        const val NUMBER_OF_ITEMS_SALES = "Number of Items - Sales"
        const val VATABLE_SALES = "Vatable Sales"
        const val VAT_AMOUNT = "VAT Amount"
        const val GRAND_TOTAL_WITH_VAT = "Grand Total with VAT"
        const val FIRST_TIME_PURCHASE_DISCOUNT = "First Time Purchase Discount"
        const val PRODUCT_DISCOUNT = "Product Discount"
        const val BRAND_DISCOUNT = "Brand Discount"
        const val PRODUCT_FAMILY_DISCOUNT = "Product Family Discount"
        const val PRODUCT_FAMILY_ACCOUNT_DISCOUNT = "Product Family Account Discount"
        const val PRINCIPAL_DISCOUNT = "Principal Discount"
        const val BRANCH_DISCOUNT = "Branch Discount"
        const val ACCOUNT_DISCOUNT = "Account Discount"
        const val ACCOUNT_CLASSIFICATION_DISCOUNT = "Account Classification Discount"
        const val SALESMAN_DISCOUNT = "Salesman Discount"
        const val TOTAL_DISCOUNT_AMOUNT = "Total Discount Amount"
        const val TOTAL_AMOUNT_DUE = "Total Amount Due"
        const val REQUEST_DELIVERY_DATE = "Request Delivery Date"
        const val PO_NUMBER = "PO Number"
        const val PO_CANCEL_DATE = "PO Cancel Date"
        const val PER_BUSINESS_UNIT = "Per Business Unit"
        const val COUNT_SHEET_NUMBER = "Count Sheet Number"
        const val TOTAL_ORDERED_SMALLEST_UOM = "Total Ordered - Smallest UOM"
        const val TOTAL_ORDERED_BIGGEST_UOM = "Total Ordered - Biggest UOM"
        const val NOTES = "Notes"
        const val STOCK_AVAILABILITY_WITH_STOCK = "Stock availability - With Stock"
        const val STOCK_AVAILABILITY_NO_STOCK = "Stock availability - No Stock"
        const val TOTAL_MIXED_DISCOUNT_AMOUNT = "Total Mixed Discount Amount"
        const val NEW_ACCOUNT_DISCOUNT = "New Account Discount"
        const val COUNT_OF_P6_ITEM = "Count of P6 Item"
        const val POTENTIAL_SALES_WITHOUT_OS = "Potential Sales w/o OS"

        const val TOTAL_NEW_ACCOUNT_DISCOUNT_AMOUNT = "Total New Account Discount Amount"
        const val DISCOUNT_PERCENT = "Discount Percent"
        const val DISCOUNT_TOTAL = "Discount Total"

        //Positions
        const val CENTER = "center"
        /**
         * In the shown code, LEFT is the only one of these three values used, and every Baof
         * default uses it. Stored positions are not compared against these values.
         */
        const val LEFT = "left"
        const val RIGHT = "right"

        /* get BAOF printout settings  */
        fun getBaofPrintoutSettings(context: Context): Baof {
            // This starts as all defaults. Stored entries overwrite single properties of it, and
            // it is returned even if nothing was loaded.
            val settingsArray = AppCustomBaofPrintOut.Baof()
            val dbHelper = RenbedorDatabase.getInstance(context)
            val db = dbHelper.writableDatabase
            // The "?" placeholder is filled from the argument array passed to rawQuery, so the key
            // is bound as a parameter rather than joined into the SQL text.
            val sqlQuery = "SELECT * FROM function_custom_columns_table WHERE function_name =? "
            val cursor = db.rawQuery(sqlQuery, arrayOf(BAOF_RECEIPTS_DISPLAY_SETTINGS))
            // Only the first matching row is read, because the cursor is never advanced. If no row
            // matches, the loop is skipped and every field keeps its default.
            if (cursor.moveToFirst()) {
                try {
                    // The columns value is expected to be a JSON array whose elements are
                    // themselves arrays, one per field.
                    val columns = cursor.getString(cursor.getColumnIndex2("columns"))
                    val json = JSONArray(columns)
                    val length = json.length()
                    // Entries are applied in array order. If the same field name appears twice,
                    // the later entry overwrites the earlier one.
                    for (i in 0 until length) {
                        // Each row: [0] field name, [2] position, [3] visible flag (1 = shown)
                        val field = json.getJSONArray(i)

                        // The element at index 1 is never read. Only indexes 0, 2 and 3 affect the
                        // result.
                        val fieldName = field.getString(0)
                        val position = field.getString(2)
                        // Any flag other than 1 hides the field. For example, ["Notes", x,
                        // "right", 0] sets notes to position "right" and hidden, and a flag of 2
                        // hides the field just as 0 does. A missing or non-numeric element at
                        // index 3 throws, and control jumps to the catch.
                        val visible = field.getInt(3) == 1

                        // There is no else arm, so an entry whose name matches no constant is
                        // skipped silently. Each matched arm builds a new CustomPrintout from the
                        // parsed values. Because the name matched a constant, the stored label
                        // equals the default label.
                        when (fieldName) {
                            // There is one arm for each of the 48 Baof properties, and all the
                            // constants are distinct. The arms are not in the order the properties
                            // are declared, and that order has no effect, since only one arm can
                            // match a given name.
                            DISTRIBUTOR_NAME_TEXT_FIELD -> settingsArray.distributorNameTextField = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            ACCOUNT_NAME -> settingsArray.accountName = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            ACCOUNT_CODE -> settingsArray.accountCode = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            DATE -> settingsArray.date = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            PER_BUSINESS_UNIT -> settingsArray.perBusinessUnit = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            USER_NAME -> settingsArray.userName = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            TOTAL_AMOUNT_DUE -> settingsArray.totalAmountDue = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            BRANCH_NAME -> settingsArray.branchName = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            BRANCH_CODE -> settingsArray.branchCode = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            PO_NUMBER -> settingsArray.poNumber = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            PO_CANCEL_DATE -> settingsArray.poCancelDate = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            NOTES -> settingsArray.notes = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            CUSTOMER_NAME -> settingsArray.customerName = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            CUSTOMER_CONTACT -> settingsArray.customerContact = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            COUNT_SHEET_NUMBER -> settingsArray.countSheetNumber = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            PRODUCT_LIST_DETAILS -> settingsArray.productListDetails = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            NUMBER_OF_LINES -> settingsArray.numberOfLines = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            NUMBER_OF_ITEMS -> settingsArray.numberOfItems = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            TOTAL_ORDERED_SMALLEST_UOM -> settingsArray.totalOrderedSmallestUOM = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            TOTAL_ORDERED_BIGGEST_UOM -> settingsArray.totalOrderedBiggestUOM = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            TOTAL_MIXED_DISCOUNT_AMOUNT -> settingsArray.totalMixedDiscountAmount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            VATABLE_SALES -> settingsArray.vatableSales = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            VAT_AMOUNT -> settingsArray.vatAmount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            GRAND_TOTAL_WITH_VAT -> settingsArray.grandTotalWithVAT = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            FIRST_TIME_PURCHASE_DISCOUNT -> settingsArray.firstTimePurchaseDiscount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            PRODUCT_DISCOUNT -> settingsArray.productDiscount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            BRAND_DISCOUNT -> settingsArray.brandDiscount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            PRODUCT_FAMILY_DISCOUNT -> settingsArray.productFamilyDiscount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            PRODUCT_FAMILY_ACCOUNT_DISCOUNT -> settingsArray.productFamilyAccountDiscount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            PRINCIPAL_DISCOUNT -> settingsArray.principalDiscount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            BRANCH_DISCOUNT -> settingsArray.branchDiscount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            ACCOUNT_DISCOUNT -> settingsArray.accountDiscount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            ACCOUNT_CLASSIFICATION_DISCOUNT -> settingsArray.accountClassificationDiscount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            SALESMAN_DISCOUNT -> settingsArray.salesmanDiscount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            TOTAL_DISCOUNT_AMOUNT -> settingsArray.totalDiscountAmount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            REQUEST_DELIVERY_DATE -> settingsArray.requestDeliveryDate = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            // The inventory and sales line and item counts each map to their own
                            // property, so a stored setting for one never changes the others.
                            NUMBER_OF_LINES_INVENTORY -> settingsArray.numberOfLinesInventory = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            NUMBER_OF_LINES_SALES -> settingsArray.numberOfLinesSales = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            NUMBER_OF_ITEMS_SALES -> settingsArray.numberOfItemsSales = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            NUMBER_OF_ITEMS_INVENTORY -> settingsArray.numberOfItemsInventory = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            TOTAL_NEW_ACCOUNT_DISCOUNT_AMOUNT -> settingsArray.totalNewAccountDiscountAmount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            DISCOUNT_TOTAL -> settingsArray.discountTotal = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            DISCOUNT_PERCENT -> settingsArray.discountPercent = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            POTENTIAL_SALES_WITHOUT_OS -> settingsArray.potentialSalesWithoutOs = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            NEW_ACCOUNT_DISCOUNT -> settingsArray.newAccountDiscount = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            COUNT_OF_P6_ITEM -> settingsArray.countOfP6Item = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            STOCK_AVAILABILITY_WITH_STOCK -> settingsArray.stockAvailabilityWithStock = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                            // This is the last arm. A name added as a new constant and property
                            // also needs an arm here, or its stored setting is ignored and the
                            // default stays.
                            STOCK_AVAILABILITY_NO_STOCK -> settingsArray.stockAvailabilityNoStock = AppCustomBaofPrintOut.CustomPrintout(fieldName, position, visible)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure stops the loop at that entry: malformed JSON, a row with fewer
                    // than four elements, or a non-numeric flag. Entries already applied keep
                    // their stored values, the rest keep defaults, and the caller gets no signal.
                    // For example, if the third entry is bad, only the first two are applied.
                    e.printStackTrace()
                }
            }
            // This runs after the catch as well, so the cursor is closed even when parsing the
            // stored JSON fails.
            cursor.close()
            // The returned Baof is never null. Every property holds either a stored setting or its
            // default.
            return settingsArray
        }
    }
}
