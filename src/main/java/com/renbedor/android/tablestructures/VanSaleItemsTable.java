/*
 * Defines the van_sale_items table plus a prepared insert for rows of account, branch and product
 * codes.
 */
package com.renbedor.android.tablestructures;

public class VanSaleItemsTable {
    public static final String TABLE_NAME = "van_sale_items";

    public static final String COLUMN_ID = "id";
    public static final String ACCOUNT_CODE = "account_code";
    public static final String BRANCH_CODE = "branch_code";
    public static final String PRODUCT_CODE = "product_code";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            ACCOUNT_CODE + " TEXT," +
            BRANCH_CODE + " TEXT," +
            PRODUCT_CODE + " TEXT" +
            ")";
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    /**
     * The three placeholders bind account_code, branch_code and product_code in that order. id is
     * left out, so SQLite assigns a new rowid, and the REPLACE action fires only when a row breaks
     * a unique constraint.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " + TABLE_NAME + "(" +
            ACCOUNT_CODE + "," +
            BRANCH_CODE + "," +
            PRODUCT_CODE + ") VALUES" +
            " (?,?,?)";
}
