/*
 * Defines column names and the CREATE TABLE statement for
 * van_account_transaction_not_ordered_items. It is a keyless table whose rows carry the same
 * transaction columns as the items table: online id, transaction id and auto invoice number.
 */
package com.renbedor.android.tablestructures;

public class VanAccountTransactionNotOrderedItemsTable {
    public static final String TABLE_NAME = "van_account_transaction_not_ordered_items";

    public static final String COLUMN_VAN_ACCOUNT_TRANSACTION_ONLINE_ID = "van_account_transaction_online_id";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    public static final String COLUMN_UOM = "uom";
    /**
     * Stored as REAL, so a value in the smallest unit can hold fractions and reads back as a
     * double.
     */
    public static final String COLUMN_INVENTORY_IN_SMALLEST_UOM = "inventory_in_smallest_uom";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String COLUMN_AUTO_INVOICE_NUMBER = "auto_invoice_number";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_VAN_ACCOUNT_TRANSACTION_ONLINE_ID + " INTEGER, " +
            COLUMN_PRODUCT_ITEM_CODE + " TEXT, " +
            COLUMN_UOM + " TEXT, " +
            COLUMN_INVENTORY_IN_SMALLEST_UOM + " REAL, " +
            COLUMN_TRANSACTION_ID + " TEXT, " +
            COLUMN_AUTO_INVOICE_NUMBER + " TEXT)";

}
