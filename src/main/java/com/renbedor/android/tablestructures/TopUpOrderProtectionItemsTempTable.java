/*
 * Holds the table name, column names and CREATE statement for a SQLite table of ordered items.
 * Each row carries a product's name, code and unit, its price with and without tax at order time,
 * and an order count.
 */
package com.renbedor.android.tablestructures;

public class TopUpOrderProtectionItemsTempTable {
    public static final String TABLE_NAME = "top_up_order_protection_items_temp";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_UOM = "product_uom";
    public static final String COLUMN_PRICE_W_TAX_WHEN_ORDERED = "price_with_tax_when_ordered";
    public static final String COLUMN_PRICE_W_OUT_TAX_WHEN_ORDERED = "price_with_out_tax_when_ordered";
    public static final String COLUMN_NO_OF_ORDER = "no_of_order";

    /**
     * No key or unique column is declared, so inserting the same product twice adds two rows. IF
     * NOT EXISTS lets this run on every start, but it never adds columns to a table that already
     * exists. The DOUBLE columns take REAL affinity, so no_of_order can hold a fractional count
     * such as 1.5.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_PRODUCT_NAME + " TEXT," +
                    COLUMN_PRODUCT_CODE + " TEXT," +
                    COLUMN_PRODUCT_UOM + " TEXT," +
                    COLUMN_PRICE_W_TAX_WHEN_ORDERED + " DOUBLE," +
                    COLUMN_PRICE_W_OUT_TAX_WHEN_ORDERED + " DOUBLE," +
                    COLUMN_NO_OF_ORDER + " DOUBLE)";
}
