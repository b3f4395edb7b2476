/*
 * Defines a SQLite table mapping deal codes to account classification ids and names, keyed by
 * online_id, with its DDL and a unique index.
 */
package com.renbedor.android.tablestructures;

public class DealsAccountClassificationsTable {

    public static final String TABLE_NAME = "deals_account_classifications";

    /**
     * The constant is COLUMN_ID but the column it names is "online_id"; SQL must use the string.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DEAL_CODE = "deals_code";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_NAME = "account_classification_name";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_DEAL_CODE + " TEXT,"
            + COLUMN_ACCOUNT_CLASSIFICATION_ID + " INTEGER,"
            + COLUMN_ACCOUNT_CLASSIFICATION_NAME + " TEXT"
            + ")";

    /**
     * Index name is "deals_account_classifications_INDEX"; run after SQL_CREATE_TABLE.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME
            + "(" + COLUMN_ID + ")";
}
