/*
 * Names and DDL for actual_invoice_items, invoice line items holding a product, unit of measure,
 * quantity, quantity received and price.
 */
package com.renbedor.android.tablestructures;

public class ActualInvoiceItemsTable {
    public static final String TABLE_NAME = "actual_invoice_items";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_SYSTEM_INVOICE_NUMBER = "system_invoice_number";
    public static final String COLUMN_INVOICE_NUMBER = "invoice_number";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_UNIT_OF_MEASURE = "unit_of_measure";
    public static final String COLUMN_QUANTITY = "quantity";
    /**
     * The constant is named COLUMN_QUANTITY_INVOICED, but the column is quantity_received, so SQL
     * built from it reads and writes quantity_received.
     */
    public static final String COLUMN_QUANTITY_INVOICED = "quantity_received";
    public static final String COLUMN_PRICE = "price";

    /**
     * ',' is a char, and concatenating it onto a String yields "online_id,product_code". Because
     * online_id is already UNIQUE on its own, this composite index adds no further restriction.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ',' + COLUMN_PRODUCT_CODE + ")";
    /**
     * online_id is INTEGER UNIQUE rather than a primary key, so rows keep SQLite's implicit rowid,
     * and more than one row may hold NULL in online_id.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "
            + TABLE_NAME +
            "("
            + COLUMN_ONLINE_ID + " INTEGER UNIQUE,"
            + COLUMN_SYSTEM_INVOICE_NUMBER + " TEXT,"
            + COLUMN_INVOICE_NUMBER + " TEXT, "
            + COLUMN_PRODUCT_CODE + " TEXT ,"
            + COLUMN_PRODUCT_NAME + " TEXT,"
            + COLUMN_QUANTITY + " DOUBLE,"
            + COLUMN_QUANTITY_INVOICED + " DOUBLE,"
            + COLUMN_UNIT_OF_MEASURE + " TEXT,"
            + COLUMN_PRICE + " DOUBLE "
            + ")";
}
