/*
 * Loads the on/off settings for the fields of two printout layouts from the local SQLite table
 * function_custom_columns_table and returns them as holder objects. Both readers work the same
 * way: they make a holder with defaults, look up the row whose function_name matches a fixed key,
 * parse its "columns" text as a JSON array of [name, flag] pairs, and replace the matching field
 * with a new CustomPrintout. If there is no row, the text is malformed or a name is unknown, the
 * defaults stay in place. Each call builds a fresh holder, and the holders keep no link back to
 * the database.
 */
package com.renbedor.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import org.json.JSONArray;

/**
 * Holds only static readers and nested holder types, so it keeps no state between calls and needs
 * no instance.
 */
public class AppSettingsUtil {

    /**
     * Builds a Vaof from the row keyed "vaof_print_settings". For example, a columns value of
     * [["VAT Amount",0],["Notes",1]] leaves every field at its default except vatAmount, which
     * becomes hidden. "Notes" has no case in this switch, so it is ignored. A parse error partway
     * through keeps the fields already set and leaves the rest at their defaults.
     */
    public static Vaof getVaofPrintoutSettings(Context context) {
        // Created before the query so that a missing row or bad JSON still returns a complete
        // object made of defaults instead of null.
        Vaof vaof = new Vaof();

        // The database object comes from RenbedorDatabase.getInstance, and the method itself never
        // closes the database. Only the cursor opened below is closed here.
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        SQLiteDatabase sqLiteDatabase = renbedorDatabase.getWritableDatabase();
        // The key is passed as a bound argument for the "?" placeholder. SELECT * brings back
        // every column, so "columns" is found by name below and not by position.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ",
                new String[]{"vaof_print_settings"});

        // When no row matches, moveToFirst returns false and the parsing is skipped. When several
        // rows share the key, only the first one the query returns is read.
        if (cursor.moveToFirst()) {
            // The try covers reading the column and all JSON parsing. Any failure in here is
            // caught below, so execution always reaches cursor.close().
            try {
                //Get VAOF columns
                String strPrintoutColumns = cursor.getString(cursor.getColumnIndex("columns"));

                // Instantiate JSON
                JSONArray jsonArray = new JSONArray(strPrintoutColumns);

                // Each element must itself be an array. If one is not, getJSONArray throws, the
                // loop stops at that element, and assignments from earlier elements are kept.
                for (int i = 0 ; i < jsonArray.length() ; i++) {
                    // The inner array must have a name at index 0 and a flag at index 1. If either
                    // is missing, getString or getInt throws and the loop stops in the same way.
                    JSONArray jsonRowArray = jsonArray.getJSONArray(i);

                    // This text becomes both the switch key and the fieldName stored in the new
                    // CustomPrintout, so the JSON wording replaces the default label.
                    String fieldName = jsonRowArray.getString(0);
                    int fieldVisible = jsonRowArray.getInt(1);

                    // Only exactly 1 counts as visible. For example, 0, 2 and -1 all give false,
                    // so a flag stored as 2 hides the field.
                    boolean isVisible = fieldVisible == 1;

                    // Java string switches match exact, case-sensitive text. "number of lines"
                    // would miss "Number of Lines" and fall through to default, leaving that field
                    // unchanged.
                    switch (fieldName) {
                        case "Number of Lines":
                            vaof.numberOfLines = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Number of Items":
                            vaof.numberOfItems = new CustomPrintout(fieldName, isVisible);
                            break;
                        // The JSON name here is "Number of Lines - Inventory" while the default
                        // label is "Number of Lines Inventory", so a matched row changes the
                        // stored fieldName as well as the flag.
                        case "Number of Lines - Inventory":
                            vaof.numberOfLinesInventory = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Number of Items - Inventory":
                            vaof.numberOfItemsInventory = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Number of Lines - Sales":
                            vaof.numberOfLinesSales = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Number of Items - Sales":
                            vaof.numberOfItemsSales = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Total Ordered - Smallest UOM":
                            vaof.totalSmallestUom = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Total Ordered - Biggest UOM":
                            vaof.totalBiggestUom = new CustomPrintout(fieldName, isVisible);
                            break;
                        // The VAT entries (vatable sales, VAT amount, grand total) each map to
                        // their own field. Matching one does not touch the others.
                        case "Vatable Sales":
                            vaof.vatableSales = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "VAT Amount":
                            vaof.vatAmount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Grand Total with VAT":
                            vaof.grandTotalWithVat = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Product Discount":
                            vaof.productDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Per Product Discount":
                            vaof.perProductDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Brand Discount":
                            vaof.brandDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Product Family Discount":
                            vaof.productFamilyDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Principal Discount":
                            vaof.principalDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Account Discount":
                            vaof.accountDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Branch Discount":
                            vaof.branchDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        // This JSON name sets accountClassificationDiscountValue in Vaof, whereas
                        // the same name sets accountClassificationDiscount in Baof.
                        case "Account Classification Discount":
                            vaof.accountClassificationDiscountValue = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Salesman Discount":
                            vaof.salesmanDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Total Discount Amount":
                            vaof.totalDiscountAmount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Total Amount Due":
                            vaof.totalAmountDue = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "PO Number":
                            vaof.poNumber = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "SI Number":
                            vaof.siNumber = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Auto Invoice Number":
                            vaof.autoInvoiceNumber = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Count Sheet Number":
                            vaof.countSheetNumber = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Mixed Purchase Multiple Discount":
                            vaof.mixedPurchaseMultipleDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Total Mixed Discount Amount":
                            vaof.totalMixedDiscountAmount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Total New Account Discount Amount":
                            vaof.totalNewAccountDiscountAmount = new CustomPrintout(fieldName, isVisible);
                            break;
                        // Matching "Total Refund", "Deduction" or "Total Amount Due Less
                        // Deduction" can turn these on; their Vaof defaults are hidden.
                        case "Total Refund":
                            vaof.totalRefund = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Deduction":
                            vaof.deduction = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Total Amount Due Less Deduction":
                            vaof.totalAmountDueLessDeduction = new CustomPrintout(fieldName, isVisible);
                            break;
                        // These two cases use a lowercase "items" and "lines", unlike "Number of
                        // Items" above. The stored name must match this spelling exactly.
                        case "Number of items - Deduction":
                            vaof.numberOfItemsDeduction = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Number of lines - Deduction":
                            vaof.numberOfLinesDeduction = new CustomPrintout(fieldName, isVisible);
                            break;
                        // Unknown names are skipped without error. If a name appears twice in the
                        // array, the later entry wins, because each match replaces the field.
                        default:
                            break;
                    }
                }
            } catch (Exception exception) {
                // The error is only printed. The method still closes the cursor and returns the
                // holder with whatever fields were set before the failure.
                exception.printStackTrace();
            }
        }

        // Reached on every path that got a cursor, because all exceptions inside the block are
        // caught.
        cursor.close();

        // The caller receives defaults for every field that the stored JSON did not name.
        return vaof;
    }

    /**
     * Same flow as getVaofPrintoutSettings, but it reads the row keyed "baof_print_settings" and
     * fills a Baof. The set of names it recognises differs: it has stock, delivery-date and notes
     * cases, and it lacks the invoice, refund and deduction cases.
     */
    public static Baof getBaofPrintoutSettings(Context context) {
        // Created first so that defaults are returned when nothing is found or parsing fails.
        Baof baof = new Baof();

        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        SQLiteDatabase sqLiteDatabase = renbedorDatabase.getWritableDatabase();
        // Uses the same table and query shape as the Vaof reader. Only the bound key differs, so
        // both settings live side by side as separate rows.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ",
                new String[]{"baof_print_settings"});

        // No matching row means the holder keeps its defaults. Of several matching rows, only the
        // first is used.
        if (cursor.moveToFirst()) {
            try {
                //Get BAOF columns
                String strPrintoutColumns = cursor.getString(cursor.getColumnIndex("columns"));

                // Instantiate JSON
                JSONArray jsonArray = new JSONArray(strPrintoutColumns);

                // A non-array element throws and ends the loop. Fields assigned from earlier
                // elements keep their new values.
                for (int i = 0 ; i < jsonArray.length() ; i++) {
                    JSONArray jsonRowArray = jsonArray.getJSONArray(i);

                    String fieldName = jsonRowArray.getString(0);
                    int fieldVisible = jsonRowArray.getInt(1);

                    // As in the Vaof reader, only a flag of exactly 1 makes a field visible.
                    boolean isVisible = fieldVisible == 1;

                    // Matching is exact and case-sensitive. The stored name replaces the default
                    // label in the new CustomPrintout.
                    switch (fieldName) {
                        case "Number of Lines":
                            baof.numberOfLines = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Number of Lines - Inventory":
                            baof.numberOfLinesInventory = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Number of Items - Inventory":
                            baof.numberOfItemsInventory = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Number of Lines - Sales":
                            baof.numberOfLinesSales = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Number of Items - Sales":
                            baof.numberOfItemsSales = new CustomPrintout(fieldName, isVisible);
                            break;
                        // The JSON names "Stock availability - With Stock" and "... - No Stock"
                        // differ from the defaults "With Stock Availability" and "Without Stock
                        // Availability". After a match, fieldName carries the JSON wording.
                        case "Stock availability - With Stock":
                            baof.itemWithStockAvailability = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Stock availability - No Stock":
                            baof.itemWithoutStockAvailability = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Number of Items":
                            baof.numberOfItems = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Total Ordered - Smallest UOM":
                            baof.totalSmallestUom = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Total Ordered - Biggest UOM":
                            baof.totalBiggestUom = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Vatable Sales":
                            baof.vatableSales = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "VAT Amount":
                            baof.vatAmount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Grand Total with VAT":
                            baof.grandTotalWithVat = new CustomPrintout(fieldName, isVisible);
                            break;
                        // The JSON name spells out "without", while the default label uses "w/o".
                        // A matched row therefore stores the longer text.
                        case "Potential Sales without OS":
                            baof.potentialSales = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "First Time Purchase Discount":
                            baof.firstTimeDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Product Discount":
                            baof.productDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Brand Discount":
                            baof.brandDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Product Family Discount":
                            baof.productFamilyDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Product Family Account Discount":
                            baof.productFamilyAccountDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Principal Discount":
                            baof.principalDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Account Discount":
                            baof.accountDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Branch Discount":
                            baof.branchDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Salesman Discount":
                            baof.salesmanDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        // Here the name sets accountClassificationDiscount. The Vaof reader
                        // assigns the same name to accountClassificationDiscountValue.
                        case "Account Classification Discount":
                            baof.accountClassificationDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Total Discount Amount":
                            baof.totalDiscountAmount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Total Amount Due":
                            baof.totalAmountDue = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Request Delivery Date":
                            baof.requestDeliveryDate = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "PO Number":
                            baof.poNumber = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "PO Cancel Date":
                            baof.poCancelDate = new CustomPrintout(fieldName, isVisible);
                            break;
                        // The name "Per Business Unit" is stored in the field businessUnit.
                        case "Per Business Unit":
                            baof.businessUnit = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Count Sheet Number":
                            baof.countSheetNumber = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Mixed Purchase Multiple Discount":
                            baof.mixedPurchaseMultipleDiscount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Total Mixed Discount Amount":
                            baof.totalMixedDiscountAmount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Total New Account Discount Amount":
                            baof.totalNewAccountDiscountAmount = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Count of P6 Item":
                            baof.countOfP6Item = new CustomPrintout(fieldName, isVisible);
                            break;
                        case "Notes":
                            baof.notes = new CustomPrintout(fieldName, isVisible);
                            break;
                        // Names that only Vaof recognises, such as "SI Number" or "Total Refund",
                        // land here and are ignored for this layout.
                        default:
                            break;
                    }
                }
            } catch (Exception exception) {
                // Only printed. The partially filled holder is still returned after the cursor
                // closes.
                exception.printStackTrace();
            }
        }

        // Always reached once a cursor exists, since all exceptions inside the block are caught.
        cursor.close();

        // Every field not named in the stored JSON comes back with its default.
        return baof;
    }

    // Printout type - VAOF
    public static class Vaof {
        /**
         * Defaults used when the settings row is missing or does not name a field. Most start
         * visible, and some default labels differ in wording from the JSON names the reader
         * matches, such as "Number of Lines Inventory" against "Number of Lines - Inventory".
         */
        public CustomPrintout numberOfLines = new CustomPrintout("Number of Lines", true);
        public CustomPrintout numberOfItems = new CustomPrintout("Number of Items", true);
        public CustomPrintout numberOfLinesInventory = new CustomPrintout("Number of Lines Inventory", true);
        public CustomPrintout numberOfItemsInventory = new CustomPrintout("Number of Items Inventory", true);
        public CustomPrintout numberOfLinesSales = new CustomPrintout("Number of Lines Sales", true);
        public CustomPrintout numberOfItemsSales = new CustomPrintout("Number of Items Sales", true);
        public CustomPrintout vatableSales = new CustomPrintout("Vatable Sales", true);
        public CustomPrintout vatAmount = new CustomPrintout("VAT Amount", true);
        public CustomPrintout grandTotalWithVat = new CustomPrintout("Grand Total with VAT", true);
        public CustomPrintout productDiscount = new CustomPrintout("Product Discount", true);
        public CustomPrintout perProductDiscount = new CustomPrintout("Per Product Discount", true);
        public CustomPrintout brandDiscount = new CustomPrintout("Brand Discount", true);
        public CustomPrintout productFamilyDiscount = new CustomPrintout("Product Family Discount", true);
        public CustomPrintout principalDiscount = new CustomPrintout("Principal Discount", true);
        public CustomPrintout accountDiscount = new CustomPrintout("Account Discount", true);
        public CustomPrintout branchDiscount = new CustomPrintout("Branch Discount", true);
        public CustomPrintout accountClassificationDiscountValue = new CustomPrintout("Account Classification Discount", true);
        public CustomPrintout salesmanDiscount = new CustomPrintout("Salesman Discount", true);
        public CustomPrintout totalDiscountAmount = new CustomPrintout("Total Discount Amount", true);
        public CustomPrintout totalMixedDiscountAmount = new CustomPrintout("Total Mixed Discount Amount", true);
        public CustomPrintout totalAmountDue = new CustomPrintout("Total Amount Due", true);
        public CustomPrintout poNumber = new CustomPrintout("PO Number", true);
        public CustomPrintout siNumber = new CustomPrintout("SI Number", true);
        public CustomPrintout autoInvoiceNumber = new CustomPrintout("Auto Invoice Number", true);
        public CustomPrintout countSheetNumber = new CustomPrintout("Count Sheet Number", true);
        public CustomPrintout totalSmallestUom = new CustomPrintout("Total Ordered - Smallest UOM", true);
        public CustomPrintout totalBiggestUom = new CustomPrintout("Total Ordered - Biggest UOM", true);
        public CustomPrintout totalNewAccountDiscountAmount = new CustomPrintout("Total New Account Discount Amount", true);
        public CustomPrintout mixedPurchaseMultipleDiscount = new CustomPrintout("Mixed Purchase Multiple Discount", true);
        /**
         * These three fields are the only Vaof fields that default to hidden. They are shown only
         * if the stored settings name them with a flag of 1.
         */
        public CustomPrintout totalRefund = new CustomPrintout("Total Refund", false);
        public CustomPrintout deduction = new CustomPrintout("Deduction", false);
        public CustomPrintout totalAmountDueLessDeduction = new CustomPrintout("Total Amount Due Less Deduction", false);
        /**
         * Unlike the three entries above, these deduction counts default to visible.
         */
        public CustomPrintout numberOfItemsDeduction = new CustomPrintout("Number of items - Deduction", true);
        public CustomPrintout numberOfLinesDeduction = new CustomPrintout("Number of lines - Deduction", true);
    }

    // Printout type - BAOF
    public static class Baof {
        /**
         * Defaults for the Baof layout, where every field starts visible. A stored flag other than
         * 1 is the only way a field becomes hidden.
         */
        public CustomPrintout numberOfLines = new CustomPrintout("Number of Lines", true);
        public CustomPrintout numberOfItems = new CustomPrintout("Number of Items", true);
        public CustomPrintout numberOfLinesInventory = new CustomPrintout("Number of Lines Inventory", true);
        public CustomPrintout numberOfItemsInventory = new CustomPrintout("Number of Items Inventory", true);
        public CustomPrintout numberOfLinesSales = new CustomPrintout("Number of Lines Sales", true);
        public CustomPrintout numberOfItemsSales = new CustomPrintout("Number of Items Sales", true);
        public CustomPrintout vatableSales = new CustomPrintout("Vatable Sales", true);
        public CustomPrintout vatAmount = new CustomPrintout("VAT Amount", true);
        public CustomPrintout grandTotalWithVat = new CustomPrintout("Grand Total with VAT", true);
        /**
         * The default label uses "w/o", but the reader matches "Potential Sales without OS" and
         * stores that text instead.
         */
        public CustomPrintout potentialSales = new CustomPrintout("Potential Sales w/o OS", true);
        public CustomPrintout firstTimeDiscount = new CustomPrintout("First Time Purchase Discount", true);
        public CustomPrintout productDiscount = new CustomPrintout("Product Discount", true);
        public CustomPrintout brandDiscount = new CustomPrintout("Brand Discount", true);
        public CustomPrintout productFamilyDiscount = new CustomPrintout("Product Family Discount", true);
        public CustomPrintout productFamilyAccountDiscount = new CustomPrintout("Product Family Account Discount", true);
        public CustomPrintout principalDiscount = new CustomPrintout("Principal Discount", true);
        public CustomPrintout accountDiscount = new CustomPrintout("Account Discount", true);
        public CustomPrintout branchDiscount = new CustomPrintout("Branch Discount", true);
        public CustomPrintout accountClassificationDiscount = new CustomPrintout("Account Classification Discount", true);
        public CustomPrintout salesmanDiscount = new CustomPrintout("Salesman Discount", true);
        public CustomPrintout totalDiscountAmount = new CustomPrintout("Total Discount Amount", true);
        public CustomPrintout totalMixedDiscountAmount = new CustomPrintout("Total Mixed Discount Amount", true);
        public CustomPrintout totalAmountDue = new CustomPrintout("Total Amount Due", true);
        public CustomPrintout requestDeliveryDate = new CustomPrintout("Request Delivery Date", true);
        public CustomPrintout poNumber = new CustomPrintout("PO Number", true);
        public CustomPrintout poCancelDate = new CustomPrintout("PO Cancel Date", true);
        /**
         * The field is named businessUnit, while both its label and its JSON key are "Per Business
         * Unit".
         */
        public CustomPrintout businessUnit = new CustomPrintout("Per Business Unit", true);
        public CustomPrintout countSheetNumber = new CustomPrintout("Count Sheet Number", true);
        public CustomPrintout totalSmallestUom = new CustomPrintout("Total Ordered - Smallest UOM", true);
        public CustomPrintout totalBiggestUom = new CustomPrintout("Total Ordered - Biggest UOM", true);
        public CustomPrintout notes = new CustomPrintout("Notes", true);
        /**
         * These two default labels differ from the JSON names the reader matches, which begin with
         * "Stock availability - ".
         */
        public CustomPrintout itemWithStockAvailability = new CustomPrintout("With Stock Availability", true);
        public CustomPrintout itemWithoutStockAvailability = new CustomPrintout("Without Stock Availability", true);
        public CustomPrintout totalNewAccountDiscountAmount = new CustomPrintout("Total New Account Discount Amount", true);
        public CustomPrintout mixedPurchaseMultipleDiscount = new CustomPrintout("Mixed Purchase Multiple Discount", true);
        public CustomPrintout countOfP6Item = new CustomPrintout("Count of P6 Item", true);
    }

    /**
     * A label paired with a visibility flag. Both fields are public and can be changed after
     * creation, and the reader replaces whole instances rather than changing existing ones.
     */
    public static class CustomPrintout {
        public String fieldName;
        public boolean isVisible;

        /**
         * Stores both arguments as given, with no check. Whatever name the JSON holds becomes the
         * label.
         */
        public CustomPrintout(String fieldName, boolean isVisible) {
            this.fieldName = fieldName;
            this.isVisible = isVisible;
        }
    }
}
