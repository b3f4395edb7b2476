/*
 * Defines a SQLite work table for an audit report, with rows per product and unit of measure. Each
 * row holds system and actual inventory, their combined values, prices with and without tax, and
 * amounts with and without tax.
 */
package com.renbedor.android.tablestructures;

public class AuditReportTempTable {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    public static final String COLUMN_UOM = "uom";
    /**
     * smallest_uom is INTEGER, unlike the other numeric columns, which are all REAL.
     */
    public static final String COLUMN_SMALLEST_UOM = "smallest_uom";
    public static final String COLUMN_SYSTEM_INVENTORY = "system_inventory";
    public static final String COLUMN_ACTUAL_INVENTORY = "actual_inventory";
    public static final String COLUMN_SYSTEM_INVENTORY_COMBINED = "system_inventory_combined";
    public static final String COLUMN_ACTUAL_INVENTORY_COMBINED = "actual_inventory_combined";
    public static final String COLUMN_PRICE_WITH_TAX = "price_with_tax";
    public static final String COLUMN_PRICE_WITHOUT_TAX = "price_without_tax";
    public static final String COLUMN_AMOUNT_WITH_TAX = "amount_with_tax";
    public static final String COLUMN_AMOUNT_WITHOUT_TAX = "amount_without_tax";
    public static final String TABLE_NAME = "audit_report_temp";

    /**
     * Quantities and money are REAL, stored as 8-byte floating point. The amounts are stored
     * values that the table does not compute. Only id is unique, so the same product code can
     * appear on several rows, for example one per uom.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_PRODUCT_NAME + " TEXT," +
            COLUMN_PRODUCT_ITEM_CODE + " TEXT," +
            COLUMN_UOM + " TEXT," +
            COLUMN_SMALLEST_UOM + " INTEGER," +
            COLUMN_SYSTEM_INVENTORY + " REAL," +
            COLUMN_ACTUAL_INVENTORY + " REAL," +
            COLUMN_SYSTEM_INVENTORY_COMBINED + " REAL," +
            COLUMN_ACTUAL_INVENTORY_COMBINED + " REAL," +
            COLUMN_PRICE_WITH_TAX + " REAL," +
            COLUMN_PRICE_WITHOUT_TAX + " REAL," +
            COLUMN_AMOUNT_WITH_TAX + " REAL," +
            COLUMN_AMOUNT_WITHOUT_TAX + " REAL)";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ID+")";
}
