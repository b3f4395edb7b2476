/*
 * Constant holder for the ar_collections SQLite table, which holds the header record of an AR
 * collection, along with its create statement and a unique index on online_id. The table keeps an
 * ar_unique_id text column. The check, deduction and invoice tables in this package each carry an
 * ar_collection_unique_id column, but no foreign key ties them here, so rows are matched only by
 * the queries that read them.
 */
package com.renbedor.android.tablestructures;

public class ARCollections {
    public static final String TABLE_NAME = "ar_collections";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_AR_UNIQUE_ID = "ar_unique_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_COLLECTOR_NAME = "collector_name";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_INVOICE_NUMBER = "invoice_number";
    public static final String COLUMN_INVOICE_DATE = "invoice_date";
    public static final String COLUMN_AMOUNT_DUE = "amount_due";
    public static final String COLUMN_AMOUNT_PAYMENT = "amount_payment";
    public static final String COLUMN_TOTAL_CASH_AMOUNT = "total_cash_amount";
    public static final String COLUMN_TOTAL_CHECK_AMOUNT = "total_check_amount";
    public static final String COLUMN_TOTAL_DEDUCTION_AMOUNT = "total_deduction_amount";
    public static final String COLUMN_AUTO_INVOICE_NUMBER = "auto_invoice_number";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_REMITTED = "remitted";
    public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * Run this after SQL_CREATE_TABLE, since it indexes this table; IF NOT EXISTS makes repeat
     * runs do nothing.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

    /**
     * amount_due and amount_payment are TEXT while the three total columns are DOUBLE. Arithmetic
     * or numeric comparison on the first two therefore needs a cast. remitted and uploaded are
     * INTEGER columns that default to 0 when an insert omits them.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "
            + TABLE_NAME +
            "("
            + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_AR_UNIQUE_ID + " TEXT,"
            + COLUMN_USER_ID + " TEXT,"
            + COLUMN_COLLECTOR_NAME + " TEXT, "
            + COLUMN_ACCOUNT_NAME + " TEXT ,"
            + COLUMN_ACCOUNT_CODE + " TEXT,"
            + COLUMN_BRANCH_NAME + " TEXT,"
            + COLUMN_BRANCH_CODE + " TEXT,"
            + COLUMN_INVOICE_NUMBER + " TEXT,"
            + COLUMN_INVOICE_DATE + " TEXT,"
            + COLUMN_AMOUNT_DUE + " TEXT, "
            + COLUMN_AMOUNT_PAYMENT + " TEXT, "
            + COLUMN_TOTAL_CASH_AMOUNT + " DOUBLE, "
            + COLUMN_TOTAL_CHECK_AMOUNT + " DOUBLE, "
            + COLUMN_TOTAL_DEDUCTION_AMOUNT + " DOUBLE, "
            + COLUMN_AUTO_INVOICE_NUMBER + " TEXT, "
            + COLUMN_COMPANY_ID + " TEXT, "
            + COLUMN_NOTES + " TEXT, "
            + COLUMN_REMITTED + " INTEGER DEFAULT 0, "
            + COLUMN_UPLOADED + " INTEGER DEFAULT 0 "
            + ")";
}
