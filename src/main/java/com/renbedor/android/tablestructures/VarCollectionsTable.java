/*
 * Defines the var_collections table. Its unique_id column shares name and TEXT type with the
 * var_collection_unique_id column of the check, deduction and invoice tables. Each row also stores
 * totals for deductions, checks and cash, the official receipt number and date, and two flags
 * whose defaults start new rows at 0.
 */
package com.renbedor.android.tablestructures;

public class VarCollectionsTable {
    public static final String TABLE_NAME = "var_collections";

    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_COLLECTOR_NAME = "collector_name";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_AMOUNT_TO_PAY_W_TAX = "amount_to_pay_w_tax";
    public static final String COLUMN_AMOUNT_TO_PAY_W_TAX_W_DISCOUNT = "amount_to_pay_w_tax_w_discount";
    public static final String COLUMN_TOTAL_DEDUCTION_AMOUNT = "total_deduction_amount";
    public static final String COLUMN_TOTAL_CHECK_AMOUNT = "total_check_amount";
    public static final String COLUMN_TOTAL_CASH_AMOUNT = "total_cash_amount";
    public static final String COLUMN_OFFICIAL_RECEIPT_NUMBER = "official_receipt_number";
    public static final String COLUMN_OFFICIAL_RECEIPT_DATE = "official_receipt_date";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_AUTO_INVOICE_NUMBER = "auto_invoice_number";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_REMITTED = "remitted";
    public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * The total columns are separate REAL values, and nothing in this definition ties them to rows
     * in the other tables. For example, two checks of 500.0 and 250.0 give a total_check_amount of
     * 750.0 only if the code writing the row sums them. remitted and uploaded default to 0 when an
     * insert omits them, and online_id may be NULL in many rows.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " INTEGER UNIQUE, " +
            COLUMN_UNIQUE_ID + " TEXT, " +
            COLUMN_USER_ID + " TEXT, " +
            COLUMN_COLLECTOR_NAME + " TEXT, " +
            COLUMN_ACCOUNT_CODE + " TEXT, " +
            COLUMN_ACCOUNT_NAME + " TEXT, " +
            COLUMN_BRANCH_NAME + " TEXT, " +
            COLUMN_BRANCH_CODE + " TEXT, " +
            COLUMN_AMOUNT_TO_PAY_W_TAX + " REAL, " +
            COLUMN_AMOUNT_TO_PAY_W_TAX_W_DISCOUNT + " REAL, " +
            COLUMN_TOTAL_DEDUCTION_AMOUNT + " REAL, " +
            COLUMN_TOTAL_CHECK_AMOUNT + " REAL, " +
            COLUMN_TOTAL_CASH_AMOUNT + " REAL, " +
            COLUMN_OFFICIAL_RECEIPT_NUMBER + " TEXT, " +
            COLUMN_OFFICIAL_RECEIPT_DATE + " TEXT, " +
            COLUMN_COMPANY_ID + " TEXT, " +
            COLUMN_AUTO_INVOICE_NUMBER + " TEXT, " +
            COLUMN_NOTES + " TEXT, " +
            COLUMN_REMITTED + " INTEGER DEFAULT 0, " +
            COLUMN_UPLOADED + " INTEGER DEFAULT 0)";

    /**
     * Runs after SQL_CREATE_TABLE, and IF NOT EXISTS lets it be executed again without error.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

}
