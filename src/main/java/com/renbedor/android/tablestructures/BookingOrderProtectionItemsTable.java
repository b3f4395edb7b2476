/*
 * Lays out item lines for order protection records: product code, name and unit, the prices at
 * order time, and the quantity.
 */
package com.renbedor.android.tablestructures;

@SuppressWarnings("HardCodedStringLiteral")
public class BookingOrderProtectionItemsTable {

    public static final String TABLE_NAME = "booking_order_protection_items";
    /**
     * This column is plain TEXT with no foreign key constraint and no index. SQLite therefore
     * neither checks its value against another table nor cascades deletes, and filtering by it
     * scans the whole table.
     */
    public static final String COLUMN_BOOKING_ORDER_PROTECTION_INFO_UNIQUE_FIELD = "booking_order_protection_info_unique_field";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_UOM = "product_uom";
    public static final String COLUMN_PRICE_W_TAX_WHEN_ORDERED = "price_with_tax_when_ordered";
    public static final String COLUMN_PRICE_W_OUT_TAX_WHEN_ORDERED = "price_with_out_tax_when_ordered";
    public static final String COLUMN_NO_OF_ORDER = "no_of_order";


    public static final String SQL_CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"("+
            COLUMN_BOOKING_ORDER_PROTECTION_INFO_UNIQUE_FIELD+" TEXT ,"+
            COLUMN_PRODUCT_NAME + " TEXT,"+
            COLUMN_PRODUCT_CODE + " TEXT,"+
            COLUMN_PRODUCT_UOM + " TEXT,"+
            COLUMN_PRICE_W_TAX_WHEN_ORDERED+" DOUBLE,"+
            COLUMN_PRICE_W_OUT_TAX_WHEN_ORDERED+" DOUBLE,"+
            COLUMN_NO_OF_ORDER+" DOUBLE"+")";


}
