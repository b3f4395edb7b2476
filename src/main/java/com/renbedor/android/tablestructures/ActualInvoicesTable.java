/*
 * Holds the SQL names and schema for a local SQLite table of invoice header rows keyed by an
 * online id, with invoice, client account, branch and sales-order fields all stored as TEXT.
 * Callers run SQL_CREATE_TABLE and then CREATE_UNIQUE_INDEX. Both use IF NOT EXISTS, so repeating
 * them on every open leaves an existing table and its rows alone.
 */
package com.renbedor.android.tablestructures;

public class ActualInvoicesTable {
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_SYSTEM_INVOICE_NUMBER = "system_invoice_number";
    public static final String COLUMN_INVOICE_NUMBER = "invoice_number";
    public static final String COLUMN_INVOICE_DATE = "invoice_date";
    public static final String COLUMN_CLIENT_ACCOUNT_CODE = "client_account_code";
    public static final String COLUMN_CLIENT_ACCOUNT_NAME = "client_account_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_DATE_CREATED = "date_created";
    public static final String COLUMN_SALES_ORDER_NUMBER = "sales_order_number";
    public static final String TABLE_NAME = "actual_invoices";
    /**
     * online_id is INTEGER PRIMARY KEY, so it becomes the SQLite rowid, and an insert that leaves
     * it out gets one assigned. Dates are TEXT, so comparing and sorting them works on the
     * strings.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "+ TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," +
            COLUMN_SYSTEM_INVOICE_NUMBER + " TEXT," +
            COLUMN_INVOICE_NUMBER + " TEXT, " +
            COLUMN_INVOICE_DATE + " TEXT ," +
            COLUMN_CLIENT_ACCOUNT_CODE + " TEXT," +
            COLUMN_CLIENT_ACCOUNT_NAME + " TEXT," +
            COLUMN_BRANCH_CODE + " TEXT," +
            COLUMN_BRANCH_NAME + " TEXT," +
            COLUMN_DATE_CREATED + " TEXT," +
            COLUMN_SALES_ORDER_NUMBER + " TEXT)";
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ONLINE_ID+")";
}
