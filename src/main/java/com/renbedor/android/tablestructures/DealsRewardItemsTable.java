/*
 * Holds the column names and DDL for a SQLite table named materials, whose rows carry item codes
 * and names, brand, workplan number, name and description, a quantity and a deleted_status flag.
 * SQL_CREATE_TABLE has to run before CREATE_UNIQUE_INDEX, which indexes that table's online_id.
 */
package com.renbedor.android.tablestructures;

public class DealsRewardItemsTable {
    public static final String TABLE_NAME = "materials";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_MATERIAL = "material";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    public static final String COLUMN_MATERIAL_NAME = "material_name";
    public static final String COLUMN_WORKPLAN_DESCRIPTION = "workplan_description";
    public static final String COLUMN_BRAND = "brand";
    public static final String COLUMN_ACTIVITY_WORKPLAN_NUMBER = "activity_workplan_number";
    public static final String COLUMN_ACTIVITY_WORKPLAN_NAME = "activity_workplan_name";
    public static final String COLUMN_QUANTITY = "quantity";

    /**
     * The DDL order differs from the constants: material comes after material_name. A SELECT *
     * cursor returns columns in this DDL order, so read them by name rather than by position.
     * company_id has INTEGER affinity and quantity has TEXT affinity, so values come back with
     * those types.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY, " +
            COLUMN_COMPANY_ID + " INTEGER," +
            COLUMN_CODE + " TEXT," +
            COLUMN_NAME + " TEXT," +
            COLUMN_DELETED_STATUS + " INTEGER," +
            COLUMN_MATERIAL_NAME + " TEXT," +
            COLUMN_MATERIAL + " TEXT," +
            COLUMN_WORKPLAN_DESCRIPTION + " TEXT," +
            COLUMN_BRAND + " TEXT," +
            COLUMN_ACTIVITY_WORKPLAN_NUMBER + " TEXT," +
            COLUMN_ACTIVITY_WORKPLAN_NAME + " TEXT," +
            COLUMN_QUANTITY + " TEXT)";

    /**
     * Produces an index named materials_INDEX on online_id; IF NOT EXISTS lets repeated runs pass
     * without error.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX" + " ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
