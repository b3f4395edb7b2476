/*
 * Declares the products_active_inactives table name, columns, CREATE TABLE statement and a unique
 * index on online_id, which is also the INTEGER PRIMARY KEY.
 */
package com.renbedor.android.tablestructures;

public class ProductsActiveInActiveTable {
    public static final String TABLE_NAME = "products_active_inactives";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    /**
     * active and user_id are INTEGER while company_id is TEXT, so a company id written as a number
     * is stored as text.
     */
    public static final String COLUMN_ACTIVE = "active";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_COMPANY_ID = "company_id";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_PRODUCT_CODE + " TEXT," +
            COLUMN_ACTIVE + " INTEGER," +
            COLUMN_USER_ID + " INTEGER," +
            COLUMN_COMPANY_ID + " TEXT" +
            ")";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
