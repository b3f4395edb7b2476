/*
 * Defines the locks table schema. The table declares no key or index, so rows are told apart only
 * by their column values.
 */
package com.renbedor.android.tablestructures;

public class LocksTable {

    public static final String TABLE_NAME = "locks";
    public static final String COLUMN_GROUP_ID = "group_id";
    public static final String COLUMN_LOCK_TYPE = "lock_type";
    public static final String COLUMN_LOCK_OPTION = "lock_option";
    /**
     * Rows inserted without this column get 1 from the DEFAULT clause.
     */
    public static final String COLUMN_ALLOWABLE_STATUS = "allowable_status";
    public static final String COLUMN_COMPANY_ID = "company_id";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_GROUP_ID + " INT ,"
                    + COLUMN_LOCK_TYPE + " INTEGER,"
                    + COLUMN_LOCK_OPTION + " INTEGER,"
                    + COLUMN_ALLOWABLE_STATUS + " INTEGER DEFAULT 1,"
                    + COLUMN_COMPANY_ID + " TEXT"
                    + ")";
}
