/*
 * Holds the same product, price and quantity columns as booking_order_protection_items, minus the
 * link column, so its rows are not tied to a protection record.
 */
package com.renbedor.android.tablestructures;

@SuppressWarnings("HardCodedStringLiteral")
public class BookingOrderProtectionItemsTempTable {

    public static final String TABLE_NAME = "booking_order_protection_items_temp";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_UOM = "product_uom";
    public static final String COLUMN_PRICE_W_TAX_WHEN_ORDERED = "price_with_tax_when_ordered";
    public static final String COLUMN_PRICE_W_OUT_TAX_WHEN_ORDERED = "price_with_out_tax_when_ordered";
    public static final String COLUMN_NO_OF_ORDER = "no_of_order";


    /**
     * No key is declared and IF NOT EXISTS is absent, so rows may repeat and creating the table a
     * second time throws.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"("+
            COLUMN_PRODUCT_NAME + " TEXT,"+
            COLUMN_PRODUCT_CODE + " TEXT,"+
            COLUMN_PRODUCT_UOM + " TEXT,"+
            COLUMN_PRICE_W_TAX_WHEN_ORDERED+" DOUBLE,"+
            COLUMN_PRICE_W_OUT_TAX_WHEN_ORDERED+" DOUBLE,"+
            COLUMN_NO_OF_ORDER+" DOUBLE"+")";


}
