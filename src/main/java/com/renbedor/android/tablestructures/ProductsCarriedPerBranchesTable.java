/*
 * Declares the products_carried_per_branches table name, columns, CREATE TABLE statement and a
 * unique index on online_id, to run after the table is created. Each row ties a branch_code and
 * product_code to an INTEGER carried value, a validity range and a minimum capacity.
 */
package com.renbedor.android.tablestructures;

public class ProductsCarriedPerBranchesTable {
    public static final String TABLE_NAME = "products_carried_per_branches";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_CARRIED = "carried";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_DATE = "date";
    /**
     * The validity bounds are TEXT, so a range test in SQL compares strings. It gives date order
     * only when all values use one sortable format such as yyyy-MM-dd.
     */
    public static final String COLUMN_VALIDITY_START = "validity_start";
    public static final String COLUMN_VALIDITY_END = "validity_end";
    /**
     * minimum_capacity is TEXT, so '10' sorts before '9' unless the value is cast to a number.
     */
    public static final String COLUMN_MINIMUM_CAPACITY = "minimum_capacity";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," +
            COLUMN_BRANCH_CODE + " TEXT," +
            COLUMN_PRODUCT_CODE + " TEXT," +
            COLUMN_CARRIED + " INTEGER," +
            COLUMN_USER_ID + " INTEGER," +
            COLUMN_COMPANY_ID + " TEXT," +
            COLUMN_DATE + " TEXT," +
            COLUMN_VALIDITY_START + " TEXT," +
            COLUMN_VALIDITY_END + " TEXT," +
            COLUMN_MINIMUM_CAPACITY + " TEXT" +
            ")";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";
}
