/*
 * Column names and DDL for the ar_collection_invoices SQLite table. It stores invoices attached to
 * an AR collection through ar_collection_unique_id, with branch and account codes and names copied
 * onto each row.
 */
package com.renbedor.android.tablestructures;

public class ARCollectionInvoices {
    public static final String TABLE_NAME = "ar_collection_invoices";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_AR_COLLECTION_UNIQUE_ID = "ar_collection_unique_id";
    public static final String COLUMN_AR_OFFICIAL_RECEIPT = "ar_official_receipt";
    public static final String COLUMN_AR_INVOICE_NUMBER = "ar_invoice_number";
    public static final String COLUMN_AUTO_INVOICE_NUMBER = "auto_invoice_number";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_INVOICE_AMOUNT = "invoice_amount";
    public static final String COLUMN_INVOICE_DATE = "invoice_date";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * The index is named ar_collection_invoices_INDEX, built from TABLE_NAME plus _INDEX.
     * online_id is the INTEGER PRIMARY KEY, so its values are already unique and this index only
     * repeats that rule.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

    /**
     * invoice_amount is REAL, so it sorts numerically, unlike check_amount in
     * ar_collection_checks, which is TEXT. invoice_date is TEXT, so date order holds only if the
     * stored format sorts lexically. uploaded starts at 0 unless an insert sets it.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "
            + TABLE_NAME +
            "("
            + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_UNIQUE_ID + " TEXT,"
            + COLUMN_AR_COLLECTION_UNIQUE_ID + " TEXT,"
            + COLUMN_AR_OFFICIAL_RECEIPT + " TEXT, "
            + COLUMN_AR_INVOICE_NUMBER + " TEXT, "
            + COLUMN_AUTO_INVOICE_NUMBER + " TEXT ,"
            + COLUMN_BRANCH_CODE + " TEXT,"
            + COLUMN_BRANCH_NAME + " TEXT,"
            + COLUMN_ACCOUNT_CODE + " TEXT,"
            + COLUMN_ACCOUNT_NAME + " TEXT, "
            + COLUMN_INVOICE_AMOUNT + " REAL, "
            + COLUMN_INVOICE_DATE + " TEXT, "
            + COLUMN_COMPANY_ID + " TEXT, "
            + COLUMN_UPLOADED + " INTEGER DEFAULT 0 "
            + ")";
}
