/*
 * Holds the SQLite table name, column names and DDL strings for ar_collection_checks, check rows
 * tied to an AR collection through the ar_collection_unique_id text column. Both statements use IF
 * NOT EXISTS, so running them again on an existing database does nothing. The index statement
 * refers to the table and so must run after SQL_CREATE_TABLE.
 */
package com.renbedor.android.tablestructures;

public class ARCollectionChecksTable {
    public static final String TABLE_NAME = "ar_collection_checks";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_BANK = "bank";
    public static final String COLUMN_AR_COLLECTION_UNIQUE_ID = "ar_collection_unique_id";
    public static final String COLUMN_CHECK_NUMBER = "check_number";
    public static final String COLUMN_CHECK_DATE = "check_date";
    public static final String COLUMN_CHECK_AMOUNT = "check_amount";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * The index name is the table name plus _INDEX, here ar_collection_checks_INDEX. online_id is
     * already the INTEGER PRIMARY KEY, so this index adds no new uniqueness rule.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

    /**
     * check_amount and check_date are TEXT, so SQLite compares and sorts them as strings, for
     * example "900" after "1000". uploaded defaults to 0 when an insert omits it.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "
            + TABLE_NAME +
            "("
            + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_UNIQUE_ID + " TEXT,"
            + COLUMN_ACCOUNT_CODE + " TEXT,"
            + COLUMN_AR_COLLECTION_UNIQUE_ID + " TEXT, "
            + COLUMN_BANK + " TEXT ,"
            + COLUMN_CHECK_NUMBER + " TEXT,"
            + COLUMN_CHECK_DATE + " TEXT,"
            + COLUMN_CHECK_AMOUNT + " TEXT,"
            + COLUMN_COMPANY_ID + " TEXT, "
            + COLUMN_UPLOADED + " INTEGER DEFAULT 0 "
            + ")";
}
