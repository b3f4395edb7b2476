/*
 * Names, DDL and an upsert statement for account_products, which link an account code to a product
 * code with an sku_must_have integer.
 */
package com.renbedor.android.tablestructures;

public class AccountProductsTable {

    public static final String TABLE_NAME = "account_products";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_MUST_HAVE = "sku_must_have";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

    /**
     * sku_must_have defaults to 0 only for inserts that omit it; INSERT_SQL always supplies it.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "("
            + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_COMPANY_ID + " TEXT,"
            + COLUMN_ACCOUNT_CODE + " TEXT,"
            + COLUMN_PRODUCT_CODE + " TEXT, "
            + COLUMN_MUST_HAVE + " INTEGER  DEFAULT 0" + ")";

    /**
     * INSERT OR REPLACE deletes any row whose online_id already exists and inserts the new one, so
     * a repeated online_id overwrites instead of failing. The five placeholders bind in the listed
     * order: online_id, company_id, account_code, product_code, sku_must_have.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " + TABLE_NAME + "("
            + COLUMN_ONLINE_ID + ","
            + COLUMN_COMPANY_ID + ","
            + COLUMN_ACCOUNT_CODE + ","
            + COLUMN_PRODUCT_CODE + ","
            + COLUMN_MUST_HAVE + ") VALUES (?, ?, ?, ?, ?)";
}
