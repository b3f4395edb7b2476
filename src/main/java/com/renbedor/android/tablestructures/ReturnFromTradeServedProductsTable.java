/*
 * Gives the name, column names and CREATE statement for the table of served products in a
 * return-from-trade transaction, each row holding a deducted quantity and unit. The table has no
 * primary key or index, so the same product inserted twice becomes two rows. Rows link to a
 * transaction only through return_from_trade_transaction_id and
 * return_from_trade_auto_generated_id.
 */
package com.renbedor.android.tablestructures;

public class ReturnFromTradeServedProductsTable {
    public static final String TABLE_NAME = "return_from_trade_served_products";

    public static final String COLUMN_RETURN_FROM_TRADE_TRANSACTION_ID = "return_from_trade_transaction_id";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    public static final String COLUMN_DEDUCTED_QUANTITY = "deducted_quantity";
    public static final String COLUMN_EQUIVALENT_DEDUCTED_QUANTITY = "equivalent_deducted_quantity";
    public static final String COLUMN_DEDUCTED_UOM = "deducted_uom";


    /**
     * The constant's name includes DEVICE, but the stored column is
     * return_from_trade_auto_generated_id, so raw SQL must use that name.
     */
    public static final String COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID = "return_from_trade_auto_generated_id";


    /**
     * DOUBLE is not a native SQLite type, but it gives both quantity columns REAL affinity.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + "("
                    + COLUMN_RETURN_FROM_TRADE_TRANSACTION_ID + " INTEGER,"
                    + COLUMN_UOM + " TEXT,"
                    + COLUMN_PRODUCT_NAME + " TEXT,"
                    + COLUMN_PRODUCT_ITEM_CODE + " TEXT,"
                    + COLUMN_DEDUCTED_QUANTITY + " DOUBLE,"
                    + COLUMN_EQUIVALENT_DEDUCTED_QUANTITY + " DOUBLE,"
                    + COLUMN_DEDUCTED_UOM + " TEXT,"
                    + COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID + " TEXT"
                    + ")";


}
