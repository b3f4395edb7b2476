/*
 * Holds the SQLite schema for van account transactions: constants naming each column, the CREATE
 * TABLE statement, and a unique index over transaction_id and auto_generated_invoice together.
 * SQL_CREATE_TABLE must run before CREATE_UNIQUE_INDEX, because the index needs the table. Several
 * flag columns get DEFAULT values in the table definition, so inserts that leave them out still
 * store a defined value.
 */
package com.renbedor.android.tablestructures;

public class VanAccountTransactionsTable {
    public static final String TABLE_NAME = "van_account_transactions";

    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_WAREHOUSE_CODE = "warehouse_code";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_PO_NUMBER = "po_number";
    /**
     * The constant is named SI, but the stored column is sales_invoice_number, the same column
     * name that VanAccountTransactionEditRequestsTable uses.
     */
    public static final String COLUMN_SI_NUMBER = "sales_invoice_number";
    public static final String COLUMN_CUSTOMER_NAME = "customer_name";
    public static final String COLUMN_CUSTOMER_EMAIL = "customer_email";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_TRANSACTION_DATE = "transaction_date";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String COLUMN_DISCOUNT_VALUE = "discount_value";
    public static final String COLUMN_COLLECTED = "collected";
    public static final String COLUMN_FULLY_PAID = "fully_paid";
    /**
     * The stored column name is auto_generated_invoice, not the auto_invoice_number used by the
     * item and collection tables.
     */
    public static final String COLUMN_AUTO_INVOICE = "auto_generated_invoice";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_HAS_RETURN_FROM_TRADE = "has_return_from_trade";
    public static final String COLUMN_SUMMARY_STATUS = "summary_status";
    public static final String COLUMN_COUNT_SHEET_NUMBER = "count_sheet_number";
    public static final String COLUMN_BAOF_SYSTEM_ID = "baof_system_id";
    public static final String COLUMN_DELETED = "deleted";
    public static final String COLUMN_CANCELLED = "cancelled";
    public static final String COLUMN_CHECKED = "checked";
    public static final String COLUMN_CREDIT_STATUS = "credit_status";
    public static final String COLUMN_HAS_SIGNATURE_IMAGE = "has_signature_image";
    public static final String COLUMN_CREDIT_LIMIT_ENABLED = "credit_limit_enable";
    public static final String COLUMN_MODE_OF_PAYMENT = "mode_of_payment";
    public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * online_id is UNIQUE but not a primary key, and SQLite lets any number of rows hold NULL in a
     * UNIQUE column, so rows inserted without an online id do not collide. Omitted flag columns
     * take their DEFAULT. collected, deleted, cancelled, checked, has_signature_image,
     * credit_limit_enable and uploaded start at 0, and credit_status starts at 1. fully_paid and
     * has_return_from_trade have no default and read back NULL.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ONLINE_ID + " INTEGER UNIQUE, " +
            COLUMN_WAREHOUSE_CODE + " TEXT, " +
            COLUMN_USER_ID + " TEXT, " +
            COLUMN_USERNAME + " TEXT, " +
            COLUMN_PO_NUMBER + " TEXT, " +
            COLUMN_SI_NUMBER + " TEXT, " +
            COLUMN_CUSTOMER_NAME + " TEXT, " +
            COLUMN_CUSTOMER_EMAIL + " TEXT, " +
            COLUMN_ACCOUNT_CODE + " TEXT, " +
            COLUMN_ACCOUNT_NAME + " TEXT, " +
            COLUMN_BRANCH_CODE + " TEXT, " +
            COLUMN_BRANCH_NAME + " TEXT, " +
            COLUMN_COMPANY_ID + " TEXT, " +
            COLUMN_TRANSACTION_DATE + " TEXT, " +
            COLUMN_TRANSACTION_ID + " TEXT, " +
            COLUMN_DISCOUNT_VALUE + " REAL, " +
            COLUMN_COLLECTED + " INTEGER DEFAULT 0, " +
            COLUMN_FULLY_PAID + " INTEGER, " +
            COLUMN_AUTO_INVOICE + " TEXT, " +
            COLUMN_VISIT_ID + " TEXT, " +
            COLUMN_HAS_RETURN_FROM_TRADE + " INTEGER, " +
            COLUMN_SUMMARY_STATUS + " TEXT, " +
            COLUMN_COUNT_SHEET_NUMBER + " TEXT, " +
            COLUMN_BAOF_SYSTEM_ID + " TEXT, " +
            COLUMN_DELETED + " INTEGER DEFAULT 0, " +
            COLUMN_CANCELLED + " INTEGER DEFAULT 0, " +
            COLUMN_CHECKED + " INTEGER DEFAULT 0, " +
            COLUMN_CREDIT_STATUS + " INTEGER DEFAULT 1," +
            COLUMN_HAS_SIGNATURE_IMAGE + " INTEGER DEFAULT 0," +
            COLUMN_CREDIT_LIMIT_ENABLED + " INTEGER DEFAULT 0," +
            COLUMN_MODE_OF_PAYMENT + " TEXT, " +
            COLUMN_UPLOADED + " INTEGER DEFAULT 0)";

    /**
     * SQLite treats NULLs as distinct in a unique index. For example, two rows ('T1', NULL) are
     * both accepted, while a second ('T1', 'A1') is rejected. An insert using OR REPLACE would
     * instead delete the earlier ('T1', 'A1') row and store the new one.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_TRANSACTION_ID + ", " + COLUMN_AUTO_INVOICE + ")";

}
