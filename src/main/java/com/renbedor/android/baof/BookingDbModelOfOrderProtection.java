/*
 * Keeps the order-protection data of a booking in the local database. Product rows are staged in
 * booking_order_protection_items_temp: inserted with or without a quantity, copied from the
 * account order temp table, or updated per product and unit. Rows with a positive no_of_order are
 * then copied into booking_order_protection_items under a unique field, alongside one header row
 * in booking_order_protection_informations. The save methods copy only what the staging tables
 * hold at call time, so staging must come first, and clearTempTable empties the staging table for
 * every caller.
 */
package com.renbedor.android.baof;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

public class BookingDbModelOfOrderProtection {

    private Context mContext;
    /**
     * Public, so other code can use this same handle directly.
     */
    public SQLiteDatabase mDb;


    public BookingDbModelOfOrderProtection(Context context) {
        // Opens the writable database through the shared RenbedorDatabase instance.
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Uses the given database instead of opening one, so its writes go through the handle the
     * caller holds.
     */
    public BookingDbModelOfOrderProtection(Context context, SQLiteDatabase db){
        mContext = context;
        mDb = db;
    }

    /**
     * insertOrThrow raises an SQLException when the row is rejected instead of returning -1; the
     * new row id is narrowed to int.
     */
    int insertOrderInOrderProtection(String productName, String productCode, String productUom, double orderQuantity, double priceWithTax, double priceWithOutTax) {

        ContentValues insertTempOrderProtectionValues = new ContentValues();
        insertTempOrderProtectionValues.put("product_name", productName);
        insertTempOrderProtectionValues.put("product_code", productCode);
        insertTempOrderProtectionValues.put("product_uom", productUom);
        insertTempOrderProtectionValues.put("no_of_order", orderQuantity);
        insertTempOrderProtectionValues.put("price_with_tax_when_ordered", priceWithTax);
        insertTempOrderProtectionValues.put("price_with_out_tax_when_ordered", priceWithOutTax);

        return (int) mDb.insertOrThrow("booking_order_protection_items_temp",
                null, insertTempOrderProtectionValues);
    }

    /**
     * Sets the quantity on every staged row with this product and unit and returns how many rows
     * changed; 0 means no such row is staged.
     */
    int updateActualOrder(String productCode, String productUom, double actualQuantity) {

        ContentValues updatingTempOrderProtection = new ContentValues();
        updatingTempOrderProtection.put("no_of_order", actualQuantity);

        String selection = "product_code = ? AND " +
                "product_uom = ?";

        String[] selectionArgs = new String[]{productCode, productUom};

        return mDb.update("booking_order_protection_items_temp", updatingTempOrderProtection, selection, selectionArgs);
    }

    /**
     * True when any row is staged for the product, whatever its unit.
     */
    boolean doOrderProtectionExist(String productCode) {
        String query = "SELECT * FROM booking_order_protection_items_temp WHERE product_code = ?";
        Cursor cursor = mDb.rawQuery(query, new String[]{productCode});
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Narrower check on product and unit together.
     */
    boolean doOrderProtectionExist(String productCode, String uom) {
        String query = "SELECT * FROM booking_order_protection_items_temp" +
                " WHERE product_code = ? AND " +
                "product_uom = ?";

        Cursor cursor = mDb.rawQuery(query, new String[]{productCode, uom});
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Stages a row with quantity 0, which the save methods skip until its quantity is raised.
     */
    int createOrderProtectionWithOutOrder(String productName, String productCode, String productUom, double priceWithTax, double priceWithOutTax) {

        ContentValues outOfTempOrderProtection = new ContentValues();
        outOfTempOrderProtection.put("product_name", productName);
        outOfTempOrderProtection.put("product_code", productCode);
        outOfTempOrderProtection.put("product_uom", productUom);
        outOfTempOrderProtection.put("no_of_order", 0);
        outOfTempOrderProtection.put("price_with_tax_when_ordered", priceWithTax);
        outOfTempOrderProtection.put("price_with_out_tax_when_ordered", priceWithOutTax);

        return (int) mDb.insertOrThrow("booking_order_protection_items_temp",
                null, outOfTempOrderProtection);
    }


    /**
     * Copies only staged rows with a positive quantity and adds the unique field as a quoted
     * literal with its quotes doubled; a null unique field becomes the text 'null'. INSERT OR
     * REPLACE replaces any existing row that collides with a uniqueness constraint on the target
     * table instead of failing.
     */
    void saveItemsWithActualOrderInOrderProtection(String uniqueField) throws Exception {

        String query = "INSERT OR REPLACE INTO booking_order_protection_items"
                + "("
                + "product_name"
                + ",product_code"
                + ",product_uom"
                + ",no_of_order"
                + ",price_with_tax_when_ordered"
                + ",price_with_out_tax_when_ordered"
                + ",booking_order_protection_info_unique_field"
                + ")"
                + " SELECT product_name"
                + ",product_code"
                + ",product_uom"
                + ",no_of_order"
                + ",price_with_tax_when_ordered"
                + ",price_with_out_tax_when_ordered"
                + ",'" + String.valueOf(uniqueField).replace("'", "''") + "'"
                + " FROM booking_order_protection_items_temp"
                + " WHERE no_of_order > 0";

        mDb.execSQL(query);
    }

    /**
     * Writes one header row per transaction with uploaded set to 0. resolutionDate is stored in
     * the delivery_date column, and a rejected row throws SQLException.
     */
    void insertOrderProtectionTransactionInformation(String uniqueField, String baofSystemId, String clientAccountCode, String clientAccountName, String branchCode, String branchName, String resolutionDate, String reason, int allProductOrderProtected) {

        ContentValues insertTransactionInfoOfOrderProtection = new ContentValues();
        insertTransactionInfoOfOrderProtection.put("unique_field", uniqueField);
        insertTransactionInfoOfOrderProtection.put("baof_system_id", baofSystemId);
        insertTransactionInfoOfOrderProtection.put("client_account_code", clientAccountCode);
        insertTransactionInfoOfOrderProtection.put("client_account_name", clientAccountName);
        insertTransactionInfoOfOrderProtection.put("branch_code", branchCode);
        insertTransactionInfoOfOrderProtection.put("branch_name", branchName);
        insertTransactionInfoOfOrderProtection.put("delivery_date", resolutionDate);
        insertTransactionInfoOfOrderProtection.put("reason", reason);
        insertTransactionInfoOfOrderProtection.put("all_product_order_protected", allProductOrderProtected);
        insertTransactionInfoOfOrderProtection.put("uploaded", 0);

        mDb.insertOrThrow("booking_order_protection_informations", null, insertTransactionInfoOfOrderProtection);
    }

    /**
     * Changes the date and flag on headers with this unique field and returns the number of rows
     * updated, 0 if none.
     */
    int updateBookingInformations(String unique_field, String date, int allProductOrderProtected) {

        ContentValues updateTransactionInfoOfOrderProtection = new ContentValues();
        updateTransactionInfoOfOrderProtection.put("delivery_date", date);
        updateTransactionInfoOfOrderProtection.put("all_product_order_protected", allProductOrderProtected);

        String selection = "unique_field = ?";
        String[] selectionArgs = new String[]{unique_field};
        return mDb.update("booking_order_protection_informations", updateTransactionInfoOfOrderProtection, selection, selectionArgs);
    }

    /**
     * Removes every staged row of the product across all its units.
     */
    void deleteOrderProtectionToProducts(String productCode) {

        String selection = "product_code = ?";
        String[] args = new String[]{productCode};

        mDb.delete("booking_order_protection_items_temp", selection, args);

    }

    /**
     * Bypasses the staging table and copies straight from booking_account_order_items_temp,
     * mapping item_code, unit, price_w_tax and price_w_out_tax onto the protection columns. The
     * quantity rule and the quoting of uniqueField are as in
     * saveItemsWithActualOrderInOrderProtection.
     */
    void saveAllItemsWithActualOrder(String uniqueField) throws Exception {

        String query = "INSERT OR REPLACE INTO booking_order_protection_items"
                + "("
                + "product_name"
                + ",product_code"
                + ",product_uom"
                + ",no_of_order"
                + ",price_with_tax_when_ordered"
                + ",price_with_out_tax_when_ordered"
                + ",booking_order_protection_info_unique_field"
                + ")"
                + " SELECT product_name"
                + ",item_code"
                + ",unit"
                + ",no_of_order"
                + ",price_w_tax"
                + ",price_w_out_tax"
                + ",'" + String.valueOf(uniqueField).replace("'", "''") + "'"
                + " FROM booking_account_order_items_temp"
                + " WHERE no_of_order > 0";

        mDb.execSQL(query);
    }

    /**
     * Static and uses its own database handle, so it runs without an instance; it deletes all
     * staged rows, not just one product's.
     */
    protected static void clearTempTable(Context context) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();

        db.delete("booking_order_protection_items_temp", null, null);
    }

    /**
     * Stages the ordered rows of one item from booking_account_order_items_temp, with the item
     * code passed as a bound argument; an item with no positive quantity adds nothing.
     */
    void saveDataWithActualOrder(String itemCode) throws Exception {
        String query = "INSERT OR REPLACE INTO booking_order_protection_items_temp" +
                "(product_name" +
                ",product_code" +
                ",product_uom" +
                ",no_of_order" +
                ",price_with_tax_when_ordered" +
                ",price_with_out_tax_when_ordered" +
                ")" +
                " SELECT product_name" +
                ",item_code" +
                ",unit" +
                ",no_of_order" +
                ",price_w_tax" +
                ",price_w_out_tax" +
                " FROM booking_account_order_items_temp" +
                " WHERE no_of_order > 0" +
                " AND item_code = ?";

        String[] args = new String[]{itemCode};
        mDb.execSQL(query, args);
    }


    /**
     * Builds the same row as createOrderProtectionWithOutOrder, with quantity 0.
     */
    protected int createRowToAllProductUomWithOutOrder(String productName, String productCode, String productUom, double priceWithTax, double priceWithOutTax) {
        ContentValues outOfTempOrderProtection = new ContentValues();
        outOfTempOrderProtection.put("product_name", productName);
        outOfTempOrderProtection.put("product_code", productCode);
        outOfTempOrderProtection.put("product_uom", productUom);
        outOfTempOrderProtection.put("no_of_order", 0);
        outOfTempOrderProtection.put("price_with_tax_when_ordered", priceWithTax);
        outOfTempOrderProtection.put("price_with_out_tax_when_ordered", priceWithOutTax);

        return (int) mDb.insertOrThrow("booking_order_protection_items_temp",
                null, outOfTempOrderProtection);
    }



    /**
     * Counts staged rows with a positive quantity, which equals the number of rows
     * saveItemsWithActualOrderInOrderProtection would copy; 0 when the table is empty.
     */
    int countAllTempOrderProtectionWithOrder() {
        int totalOrderProducts = 0;
        String countOrderProtectionItemsTemp = "SELECT COUNT(*) FROM booking_order_protection_items_temp"
                + " WHERE no_of_order > 0";

        Cursor countOrderProtectionItemsTempCursor = mDb.rawQuery(countOrderProtectionItemsTemp, null);
        if (countOrderProtectionItemsTempCursor.moveToFirst()) {
            totalOrderProducts = countOrderProtectionItemsTempCursor.getInt(0);
        }
        countOrderProtectionItemsTempCursor.close();

        return totalOrderProducts;
    }

}
