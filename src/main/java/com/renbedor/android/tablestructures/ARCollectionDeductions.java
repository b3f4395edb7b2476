/*
 * Constant holder for the ar_collection_deductions SQLite table, with column names, a create
 * statement and a unique index on online_id. Rows point to a collection through
 * ar_collection_unique_id and to an invoice or receipt through ar_invoice_number and
 * ar_official_receipt. These are plain text columns with no declared foreign keys, so SQLite does
 * not enforce those links.
 */
package com.renbedor.android.tablestructures;

public class ARCollectionDeductions {
    public static final String TABLE_NAME = "ar_collection_deductions";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_AR_COLLECTION_UNIQUE_ID = "ar_collection_unique_id";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_DEDUCTION_TYPE = "deduction_type";
    public static final String COLUMN_DOCUMENT_NAME = "document_name";
    public static final String COLUMN_DOCUMENT_NUMBER = "document_number";
    public static final String COLUMN_DOCUMENT_DATE = "document_date";
    public static final String COLUMN_AR_INVOICE_NUMBER = "ar_invoice_number";
    public static final String COLUMN_AR_OFFICIAL_RECEIPT = "ar_official_receipt";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_UPLOADED = "uploaded";
    public static final String COLUMN_VALUE_APPLIED = "value_applied";

    /**
     * This statement must run after the table exists, and IF NOT EXISTS lets it run on every open.
     * It repeats the uniqueness the primary key already gives online_id.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

    /**
     * value_applied is declared DOUBLE, which SQLite maps to REAL affinity, so sums over it work
     * without casts. uploaded defaults to 0 when an insert leaves it out.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "
            + TABLE_NAME +
            "("
            + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_UNIQUE_ID + " TEXT,"
            + COLUMN_AR_COLLECTION_UNIQUE_ID + " TEXT,"
            + COLUMN_AR_INVOICE_NUMBER + " TEXT, "
            + COLUMN_AR_OFFICIAL_RECEIPT + " TEXT ,"
            + COLUMN_ACCOUNT_CODE + " TEXT,"
            + COLUMN_BRANCH_CODE + " TEXT,"
            + COLUMN_DEDUCTION_TYPE + " TEXT,"
            + COLUMN_DOCUMENT_NAME + " TEXT, "
            + COLUMN_DOCUMENT_NUMBER + " TEXT, "
            + COLUMN_DOCUMENT_DATE + " TEXT, "
            + COLUMN_VALUE_APPLIED + " DOUBLE, "
            + COLUMN_COMPANY_ID + " TEXT, "
            + COLUMN_UPLOADED + " INTEGER DEFAULT 0 "
            + ")";
}
