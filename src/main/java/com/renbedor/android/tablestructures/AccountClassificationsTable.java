/*
 * SQLite names and DDL for account_classifications, with one classification per row carrying its
 * code, group code and description.
 */
package com.renbedor.android.tablestructures;

public class AccountClassificationsTable {
    public static final String TABLE_NAME = "account_classifications";
    /**
     * The constant is called COLUMN_ID, but the column it names is online_id, so any SQL built
     * from it targets online_id.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_CLASSIFICATION = "classification";
    public static final String COLUMN_CLASSIFICATION_CODE = "classification_code";
    public static final String COLUMN_CLASSIFICATION_GROUP_CODE = "classification_group_code";
    public static final String COLUMN_DESCRIPTION = "description";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    /**
     * Every column except online_id is TEXT, and the table has no uploaded column and no defaults.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_CLASSIFICATION + " TEXT,"
            + COLUMN_CLASSIFICATION_CODE + " TEXT, "
            + COLUMN_CLASSIFICATION_GROUP_CODE + " TEXT, "
            + COLUMN_DESCRIPTION + " TEXT" + ")";
}
