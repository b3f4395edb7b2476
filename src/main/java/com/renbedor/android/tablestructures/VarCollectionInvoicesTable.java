/*
 * Defines the var_collection_invoices table, whose rows pair var_collection_unique_id with invoice
 * fields: official receipt, auto invoice number, transaction PO, account, branch, amount and date.
 * CREATE_UNIQUE_INDEX must run after SQL_CREATE_TABLE.
 */
package com.renbedor.android.tablestructures;

public class VarCollectionInvoicesTable {
    public static final String TABLE_NAME = "var_collection_invoices";

    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_VAR_COLLECTION_UNIQUE_ID = "var_collection_unique_id";
    public static final String COLUMN_VAR_OFFICIAL_RECEIPT = "var_official_receipt";
    public static final String COLUMN_AUTO_INVOICE_NUMBER = "auto_invoice_number";
    public static final String COLUMN_VAN_ACCOUNT_TRANSACTION_PO = "van_account_transaction_po";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_INVOICE_AMOUNT = "invoice_amount";
    public static final String COLUMN_INVOICE_DATE = "invoice_date";
    public static final String COLUMN_COMPANY_ID = "company_id";

    /**
     * invoice_amount is REAL, so sums computed in SQL come back as doubles, and online_id accepts
     * NULL in any number of rows despite UNIQUE. The column order here sets the positions a cursor
     * reads by index and that an INSERT without a column list fills.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " INTEGER UNIQUE, " +
            COLUMN_UNIQUE_ID + " TEXT, " +
            COLUMN_VAR_COLLECTION_UNIQUE_ID + " TEXT, " +
            COLUMN_VAR_OFFICIAL_RECEIPT + " TEXT, " +
            COLUMN_AUTO_INVOICE_NUMBER + " TEXT, " +
            COLUMN_VAN_ACCOUNT_TRANSACTION_PO + " TEXT, " +
            COLUMN_BRANCH_CODE + " TEXT, " +
            COLUMN_BRANCH_NAME + " TEXT, " +
            COLUMN_ACCOUNT_CODE + " REAL, " +
            COLUMN_ACCOUNT_NAME + " TEXT, " +
            COLUMN_INVOICE_AMOUNT + " REAL, " +
            COLUMN_INVOICE_DATE + " TEXT, " +
            COLUMN_COMPANY_ID + " TEXT)";

    /**
     * Indexes online_id, and must be executed only once the table exists.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";
}
