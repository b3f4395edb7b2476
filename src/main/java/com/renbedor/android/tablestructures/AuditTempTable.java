/*
 * Defines a SQLite work table of audit counts per product code and unit of measure, with system
 * and actual inventory and their combined values, all stored as REAL.
 */
package com.renbedor.android.tablestructures;

public class AuditTempTable {
    public static final  String COLUMN_ID = "id";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_SYSTEM_INVENTORY = "system_inventory";
    public static final String COLUMN_ACTUAL_INVENTORY = "actual_inventory";
    public static final String COLUMN_SYSTEM_UOM_COMBINE = "system_uom_combine";
    public static final String COLUMN_ACTUAL_UOM_COMBINE = "actual_uom_combine";
    public static final String TABLE_NAME = "audit_temp";


    /**
     * Only id is keyed, so nothing stops two rows for the same product and uom. Callers that
     * update counts must match both columns themselves.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_PRODUCT_ITEM_CODE + " TEXT," +
            COLUMN_UOM + " TEXT," +
            COLUMN_SYSTEM_INVENTORY + " REAL," +
            COLUMN_ACTUAL_INVENTORY + " REAL," +
            COLUMN_SYSTEM_UOM_COMBINE + " REAL," +
            COLUMN_ACTUAL_UOM_COMBINE + " REAL)";
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ID+")";
}
