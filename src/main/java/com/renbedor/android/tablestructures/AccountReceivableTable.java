/*
 * Column names and DDL for account_receivable, with one row per invoice of an account and branch.
 * Each row holds the due date, amount due, payment made, and an official receipt number and date.
 */
package com.renbedor.android.tablestructures;

public class AccountReceivableTable {
    public static final String TABLE_NAME = "account_receivable";
    public static final String COLUMN_ONLINE_ID = "online_id";
    /**
     * This table names its account column account_number, while the AR collection tables use
     * account_code, so joins must pair the two names.
     */
    public static final String COLUMN_ACCOUNT_NUMBER = "account_number";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_INVOICE_NUMBER = "invoice_number";
    public static final String COLUMN_INVOICE_DATE = "invoice_date";
    public static final String COLUMN_INVOICE_DUE_DATE = "invoice_due_date";
    public static final String COLUMN_AMOUNT_DUE = "amount_due";
    public static final String COLUMN_AMOUNT_PAYMENT_MADE = "amount_payment_made";
    public static final String COLUMN_OFFICIAL_RECEIPT_NUMBER = "official_receipt_number";
    public static final String COLUMN_OFFICIAL_RECEIPT_DATE = "official_receipt_date";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

    /**
     * amount_due and amount_payment_made are DOUBLE here, so a balance such as 1500.0 minus 500.0
     * giving 1000.0 can be computed in SQL without casting. The date columns are TEXT.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "
            + TABLE_NAME +
            "("
            + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_ACCOUNT_NUMBER + " TEXT,"
            + COLUMN_BRANCH_CODE + " TEXT,"
            + COLUMN_INVOICE_NUMBER + " TEXT,"
            + COLUMN_INVOICE_DATE + " TEXT, "
            + COLUMN_INVOICE_DUE_DATE + " TEXT ,"
            + COLUMN_AMOUNT_DUE + " DOUBLE,"
            + COLUMN_AMOUNT_PAYMENT_MADE + " DOUBLE,"
            + COLUMN_OFFICIAL_RECEIPT_NUMBER + " TEXT,"
            + COLUMN_OFFICIAL_RECEIPT_DATE + " TEXT "
            + ")";
}
