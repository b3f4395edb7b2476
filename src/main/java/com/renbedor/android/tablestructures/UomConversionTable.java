/*
 * Defines the uom_conversions table, where each row pairs a from-unit and a to-unit for one
 * product code with a value, plus a unique index on online_id. Run the CREATE TABLE before the
 * index, because the index statement names the table.
 */
package com.renbedor.android.tablestructures;

public class UomConversionTable {
    public static final String TABLE_NAME = "uom_conversions";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_UOM_FROM = "uom_from";
    public static final String COLUMN_UOM_TO = "uom_to";
    /**
     * value has TEXT affinity, so a factor bound as the number 12 is stored as the text '12' and
     * must be parsed before any arithmetic.
     */
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED = "modified";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_COMPANY_ID + " TEXT," +
                    COLUMN_PRODUCT_CODE + " TEXT," +
                    COLUMN_UOM_FROM + " TEXT," +
                    COLUMN_UOM_TO + " TEXT," +
                    COLUMN_VALUE + " TEXT," +
                    COLUMN_DELETED_STATUS + " INTEGER," +
                    COLUMN_CREATED + " TEXT," +
                    COLUMN_MODIFIED + " TEXT)";

    /**
     * The index name is built from the table name, giving uom_conversions_INDEX. IF NOT EXISTS
     * lets the statement run repeatedly without error.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
