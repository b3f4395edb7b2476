/*
 * Holds the SQLite table name, column names and DDL for rows that record an account-level discount
 * applied within a transaction. A row carries the account and branch codes and names, the discount
 * code, the values before and after the discount, and a sequence number. It also carries the unit
 * of measure, the quantity condition, the discount value, an uploaded flag, a multiplier and the
 * transaction type. Callers create the table first and then run CREATE_UNIQUE_INDEX, which is
 * keyed on id.
 */
package com.renbedor.android.tablestructures;

public class DiscountAccountAppliedTable {
    public static final String TABLE_NAME = "discounts_accounts_applied";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_DISCOUNT_CODE = "discount_code";
    public static final String COLUMN_VALUE_BEFORE_DISCOUNT = "value_before_discount";
    public static final String COLUMN_VALUE_AFTER_DISCOUNT = "value_after_discount";
    public static final String COLUMN_SEQUENCE_NUMBER = "sequence_number";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_QUANTITY_CONDITION = "quantity_condition";
    public static final String COLUMN_DISCOUNT_VALUE = "discount_value";
    /**
     * The DDL gives uploaded DEFAULT 0, so an insert that leaves it out starts the row at 0.
     */
    public static final String COLUMN_UPLOADED = "uploaded";
    /**
     * discount_multiplier also defaults to 0 when an insert omits it, and is stored as an integer.
     */
    public static final String COLUMN_DISCOUNT_MULTIPLIER = "discount_multiplier";
    public static final String COLUMN_TRANSACTION_TYPE = "transaction_type";

    /**
     * The value, quantity_condition and discount_value columns are REAL, so they return as
     * floating-point numbers. Sums of these columns carry binary rounding, for example 0.1 plus
     * 0.2 reads back as 0.30000000000000004.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_TRANSACTION_ID + " TEXT," +
            COLUMN_ACCOUNT_CODE + " TEXT," +
            COLUMN_ACCOUNT_NAME + " TEXT," +
            COLUMN_BRANCH_CODE + " TEXT," +
            COLUMN_BRANCH_NAME + " TEXT," +
            COLUMN_DISCOUNT_CODE + " TEXT," +
            COLUMN_VALUE_BEFORE_DISCOUNT + " REAL," +
            COLUMN_VALUE_AFTER_DISCOUNT + " REAL," +
            COLUMN_SEQUENCE_NUMBER + " INTEGER," +
            COLUMN_UOM + " TEXT," +
            COLUMN_QUANTITY_CONDITION + " REAL," +
            COLUMN_DISCOUNT_VALUE + " REAL," +
            COLUMN_UPLOADED + " INTEGER DEFAULT 0," +
            COLUMN_DISCOUNT_MULTIPLIER + " INTEGER DEFAULT 0," +
            COLUMN_TRANSACTION_TYPE + " TEXT)";

    /**
     * Produces an index named discounts_accounts_applied_INDEX on id; IF NOT EXISTS lets it be
     * re-run without error.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX" + " ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
