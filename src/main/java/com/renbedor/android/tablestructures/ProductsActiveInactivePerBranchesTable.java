/*
 * Declares the products_active_inactive_per_branches table name, columns, CREATE TABLE statement
 * and a unique index on online_id, which runs after the table is created.
 */
package com.renbedor.android.tablestructures;

public class ProductsActiveInactivePerBranchesTable {
    public static final String TABLE_NAME = "products_active_inactive_per_branches";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_ACTIVE = "active";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    /**
     * date is TEXT, so comparing dates in SQL is string comparison.
     */
    public static final String COLUMN_DATE = "date";

    /**
     * online_id is the INTEGER PRIMARY KEY. Nothing forbids two rows with the same branch_code and
     * product_code.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," +
            COLUMN_BRANCH_CODE + " TEXT," +
            COLUMN_PRODUCT_CODE + " TEXT," +
            COLUMN_ACTIVE + " INTEGER," +
            COLUMN_USER_ID + " INTEGER," +
            COLUMN_COMPANY_ID + " TEXT," +
            COLUMN_DATE + " TEXT" +
            ")";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";
}
