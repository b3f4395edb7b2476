/*
 * Defines the csv_sales_order_form_items table, one row per ordered item with code, name, unit,
 * prices, quantity, stock fields and subtotals with and without tax. INSERT_OR_REPLACE writes a
 * full row, and rows are keyed by online_id. SQL_CREATE_TABLE and CREATE_UNIQUE_INDEX create the
 * table and its index. Items share the po_number and system_id column names with
 * csv_sales_order_form.
 */
package com.renbedor.android.tablestructures;

public class CsvSalesOrderFormItemsTable {

    public static final String TABLE_NAME = "csv_sales_order_form_items";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_PO_NUMBER = "po_number";
    public static final String COLUMN_ITEM_CODE = "item_code";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_UOM = "uom";
    /**
     * Price, quantity and subtotal columns are declared DOUBLE, which SQLite maps to REAL
     * affinity, so they come back as floating point numbers.
     */
    public static final String COLUMN_PRICE_WITH_TAX = "price_with_tax";
    public static final String COLUMN_PRICE_WITHOUT_TAX = "price_without_tax";
    public static final String COLUMN_NO_OF_ORDER = "no_of_order";
    public static final String COLUMN_STOCK_AVAILABILITY = "stock_availability";
    /**
     * Stock availability and stock weight are INTEGER columns.
     */
    public static final String COLUMN_STOCK_WEIGHT = "stock_weight";
    public static final String COLUMN_SYSTEM_ID = "system_id";
    public static final String COLUMN_SUBTOTAL_WITH_TAX = "subtotal_with_tax";
    public static final String COLUMN_SUBTOTAL_WITHOUT_TAX = "subtotal_without_tax";

    /**
     * The placeholders bind in list order: 1 online_id, 2 po_number, 3 item_code, 4 product_name,
     * 5 uom, 6 price_with_tax, 7 price_without_tax, 8 no_of_order, 9 stock_availability, 10
     * stock_weight, 11 system_id, 12 subtotal_with_tax, 13 subtotal_without_tax. A row whose
     * online_id already exists is deleted and replaced by the new one.
     */
    public static final String INSERT_OR_REPLACE =
            "INSERT OR REPLACE INTO " + TABLE_NAME + "("
                    + COLUMN_ID + ", "
                    + COLUMN_PO_NUMBER + ", "
                    + COLUMN_ITEM_CODE + ", "
                    + COLUMN_PRODUCT_NAME + ", "
                    + COLUMN_UOM + ", "
                    + COLUMN_PRICE_WITH_TAX + ", "
                    + COLUMN_PRICE_WITHOUT_TAX + ", "
                    + COLUMN_NO_OF_ORDER + ", "
                    + COLUMN_STOCK_AVAILABILITY + ", "
                    + COLUMN_STOCK_WEIGHT + ", "
                    + COLUMN_SYSTEM_ID + ", "
                    + COLUMN_SUBTOTAL_WITH_TAX + ", "
                    + COLUMN_SUBTOTAL_WITHOUT_TAX + ") "
                    + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * online_id is INTEGER PRIMARY KEY, so binding NULL at index 1 of INSERT_OR_REPLACE makes
     * SQLite assign the next rowid instead of replacing a row.
     */
    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_PO_NUMBER + " TEXT,"
                    + COLUMN_ITEM_CODE + " TEXT,"
                    + COLUMN_PRODUCT_NAME + " TEXT,"
                    + COLUMN_UOM + " TEXT,"
                    + COLUMN_PRICE_WITH_TAX + " DOUBLE,"
                    + COLUMN_PRICE_WITHOUT_TAX + " DOUBLE,"
                    + COLUMN_NO_OF_ORDER + " DOUBLE,"
                    + COLUMN_STOCK_AVAILABILITY + " INTEGER,"
                    + COLUMN_STOCK_WEIGHT + " INTEGER,"
                    + COLUMN_SYSTEM_ID + " TEXT,"
                    + COLUMN_SUBTOTAL_WITH_TAX + " DOUBLE,"
                    + COLUMN_SUBTOTAL_WITHOUT_TAX + " DOUBLE"
                    + ")";

    /**
     * Gives csv_sales_order_form_items_INDEX on online_id, already unique as the primary key.
     */
    public static final String CREATE_UNIQUE_INDEX =

            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + "INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
