/*
 * Names the SQLite table and columns for edit requests on van account transactions, and builds the
 * statements that create the table and an index on online_id. The index needs the table to exist,
 * so SQL_CREATE_TABLE must run before CREATE_UNIQUE_INDEX. Columns are referred to through these
 * constants, so each column string is kept in one place.
 */
package com.renbedor.android.tablestructures;

public class VanAccountTransactionEditRequestsTable {
    public static final String TABLE_NAME = "van_account_transaction_edit_requests";

    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_REQUEST_BY_USER_ID = "request_by_user_id";
    public static final String COLUMN_REQUEST_BY_USER_NAME = "request_by_user_name";
    public static final String COLUMN_REQUEST_BY_FIRST_NAME = "request_by_first_name";
    public static final String COLUMN_REQUEST_BY_LAST_NAME = "request_by_last_name";
    public static final String COLUMN_REQUEST_TO_USER_ID = "request_to_user_id";
    public static final String COLUMN_REQUEST_TO_USER_NAME = "request_to_user_name";
    public static final String COLUMN_VAN_ACCOUNT_TRANSACTION_ID = "van_account_transaction_id";
    public static final String COLUMN_CUSTOMER_NAME = "customer_name";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_TRANSACTION_DATE = "transaction_date";
    public static final String COLUMN_PO_NUMBER = "po_number";
    public static final String COLUMN_SALES_INVOICE_NUMBER = "sales_invoice_number";
    public static final String COLUMN_AUTO_INVOICE_NUMBER = "auto_invoice_number";
    public static final String COLUMN_GRAND_TOTAL_WITH_TAX = "grand_total_with_tax";
    public static final String COLUMN_APPROVE = "approve";

    /**
     * Because online_id is declared INTEGER PRIMARY KEY, SQLite uses it as the rowid. An insert
     * that omits it gets the next id. An insert that repeats an existing id fails unless the
     * statement uses a conflict clause such as OR REPLACE. Columns with no DEFAULT, such as
     * approve, read back NULL when an insert leaves them out. IF NOT EXISTS leaves an existing
     * table untouched, so a column added here does not reach a database that already has the
     * table.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "+TABLE_NAME+"("+
            COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY,"+
            COLUMN_REQUEST_BY_USER_ID + " INTEGER,"+
            COLUMN_REQUEST_BY_USER_NAME + " TEXT,"+
            COLUMN_REQUEST_BY_FIRST_NAME + " TEXT, "+
            COLUMN_REQUEST_BY_LAST_NAME + " TEXT ,"+
            COLUMN_REQUEST_TO_USER_ID + " INTEGER,"+
            COLUMN_REQUEST_TO_USER_NAME + " TEXT,"+
            COLUMN_VAN_ACCOUNT_TRANSACTION_ID + " INTEGER," +
            COLUMN_CUSTOMER_NAME + " TEXT,"+
            COLUMN_ACCOUNT_CODE + " TEXT,"+
            COLUMN_ACCOUNT_NAME + " TEXT,"+
            COLUMN_BRANCH_CODE + " TEXT,"+
            COLUMN_BRANCH_NAME + " TEXT,"+
            COLUMN_TRANSACTION_DATE + " TEXT,"+
            COLUMN_PO_NUMBER + " TEXT,"+
            COLUMN_SALES_INVOICE_NUMBER + " TEXT,"+
            COLUMN_AUTO_INVOICE_NUMBER + " TEXT,"+
            COLUMN_GRAND_TOTAL_WITH_TAX + " TEXT,"+
            COLUMN_APPROVE + " INTEGER"+
            " )";

    /**
     * Covers the same online_id that the primary key already keeps unique, and must run only after
     * SQL_CREATE_TABLE.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";
}
