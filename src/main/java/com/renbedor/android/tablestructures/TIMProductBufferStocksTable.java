/*
 * Defines a table of buffer stock per item code for an account branch, with account and branch
 * codes and names and the date entered.
 */
package com.renbedor.android.tablestructures;

public class TIMProductBufferStocksTable {
    public final static String TABLE_NAME = "tim_product_buffer_stocks";

    public final static String COLUMN_ACCOUNT_CODE = "account_code";
    public final static String COLUMN_ACCOUNT_NAME = "account_name";
    public final static String COLUMN_BRANCH_CODE = "branch_code";
    public final static String COLUMN_BRANCH_NAME = "branch_name";
    public final static String COLUMN_ITEM_CODE = "item_code";
    /**
     * The stored name has a capital S. SQLite matches identifiers without regard to case, so a
     * query written with buffer_stock still finds this column.
     */
    public final static String COLUMN_BUFFER_STOCK = "buffer_Stock";
    public final static String COLUMN_DATE_ENTERED = "date_entered";


    /**
     * Plain CREATE TABLE raises an error if the table exists, and nothing is unique, so repeated
     * rows for one branch and item can coexist.
     */
    public final static String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
            "(" +
            COLUMN_ACCOUNT_CODE + " TEXT," +
            COLUMN_ACCOUNT_NAME + " TEXT," +
            COLUMN_BRANCH_CODE + " TEXT," +
            COLUMN_BRANCH_NAME + " TEXT," +
            COLUMN_ITEM_CODE + " TEXT," +
            COLUMN_BUFFER_STOCK + " INTEGER," +
            COLUMN_DATE_ENTERED + " TEXT)";

}
