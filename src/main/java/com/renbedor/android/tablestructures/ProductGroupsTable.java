/*
 * Declares the product_groups table name, columns, CREATE TABLE statement and a unique index on
 * online_id, which callers run after creating the table.
 */
package com.renbedor.android.tablestructures;

public class ProductGroupsTable {
    public static final String TABLE_NAME = "product_groups";
    /**
     * The constant is COLUMN_ID, but the column it names is online_id, the INTEGER PRIMARY KEY.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    /**
     * status and deleted_status are INTEGER columns, while created and modified are TEXT.
     */
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED = "modified";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_CODE + " TEXT," +
            COLUMN_NAME + " TEXT," +
            COLUMN_DESCRIPTION + " TEXT," +
            COLUMN_STATUS + " INTEGER," +
            COLUMN_COMPANY_ID + " TEXT," +
            COLUMN_DELETED_STATUS + " INTEGER," +
            COLUMN_CREATED + " TEXT," +
            COLUMN_MODIFIED + " TEXT" +
            ")";

    /**
     * online_id is already the primary key, so a duplicate value is rejected with or without this
     * index.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
