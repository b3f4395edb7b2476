/*
 * Supplies the table name, column names and create statement for a list of requested products,
 * each row holding a name, item code, unit, two quantities and prices with and without tax.
 */
package com.renbedor.android.tablestructures;

public class STRTempTable {
    public static final String TABLE_NAME = "stock_transfer_request_temp";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    public static final String COLUMN_UOM = "product_uom";
    public static final String COLUMN_QUANTITY = "quantity";
    public static final String COLUMN_BAD_INVENTORY = "bad_inventory";
    public static final String COLUMN_PRICE_W_TAX = "price_with_tax";
    public static final String COLUMN_PRICE_W_O_TAX = "price_without_tax";

    /**
     * There is no primary key or unique constraint, so inserting one item code twice adds two
     * separate rows; quantities and prices are REAL.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    "(" + COLUMN_PRODUCT_NAME + " TEXT, " +
                    COLUMN_PRODUCT_ITEM_CODE + " TEXT, " +
                    COLUMN_UOM + " TEXT, " +
                    COLUMN_QUANTITY + " REAL, " +
                    COLUMN_BAD_INVENTORY + " REAL, " +
                    COLUMN_PRICE_W_TAX + " REAL, " +
                    COLUMN_PRICE_W_O_TAX + " REAL" +
                    ")";

}
