/*
 * Holds the table name, column names and CREATE TABLE statement for a SQLite table of edited van
 * account transaction records, so query code can refer to columns by constant instead of by
 * literal. The table has no primary key and no unique index. Rows with identical values can
 * therefore coexist, told apart only by SQLite's implicit rowid.
 */
package com.renbedor.android.tablestructures;

public class EditedVanAccountTransactionsTable {


    public static final String TABLE_NAME = "edited_van_account_transactions";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_WAREHOUSE_CODE = "warehouse_code";
    public static final String COLUMN_PO_NUMBER = "po_number";
    public static final String COLUMN_CUSTOMER_NAME = "customer_name";
    public static final String COLUMN_CUSTOMER_EMAIL = "customer_email";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_TRANSACTION_DATE = "transaction_date";
    public static final String COLUMN_TRANSACTION_ID= "transaction_id";
    public static final String COLUMN_AUTO_GENERATED_INVOICE = "auto_generated_invoice";
    /**
     * Declared DATETIME, which SQLite gives NUMERIC affinity, so a text timestamp that does not
     * read as a number is kept as text unchanged.
     */
    public static final String COLUMN_EDIT_DATETIME = "edit_datetime";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_REASON = "reason";
    /**
     * INTEGER with no default, so a row inserted without this column holds NULL rather than 0.
     */
    public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * IF NOT EXISTS turns this into a no-op on a database that already has the table, so a column
     * added here does not reach existing installs by itself. The statement declares uploaded
     * before reason, the reverse of the constant order, which matters only to code that reads
     * columns by position.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    "(" +
                    COLUMN_UNIQUE_ID + " TEXT, " +
                    COLUMN_WAREHOUSE_CODE + " TEXT, " +
                    COLUMN_PO_NUMBER + " TEXT, " +
                    COLUMN_CUSTOMER_NAME + " TEXT, " +
                    COLUMN_CUSTOMER_EMAIL + " TEXT, " +
                    COLUMN_ACCOUNT_CODE + " TEXT, " +
                    COLUMN_BRANCH_CODE + " TEXT, " +
                    COLUMN_ACCOUNT_NAME + " TEXT, " +
                    COLUMN_BRANCH_NAME + " TEXT, " +
                    COLUMN_TRANSACTION_DATE + " TEXT, " +
                    COLUMN_TRANSACTION_ID + " TEXT, " +
                    COLUMN_AUTO_GENERATED_INVOICE + " TEXT, " +
                    COLUMN_EDIT_DATETIME + " DATETIME, " +
                    COLUMN_VISIT_ID + " TEXT, " +
                    COLUMN_COMPANY_ID + " TEXT, " +
                    COLUMN_UPLOADED + " INTEGER, " +
                    COLUMN_REASON + " TEXT" +
                    ")";
}
