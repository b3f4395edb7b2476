/*
 * Holds the SQLite table name, column names and DDL for rows that record a principal-level
 * discount applied within a transaction. Each row has the account and branch, the discount code,
 * the values before and after, the sequence number, the unit of measure and the quantity
 * condition. It also has the principal, the discount value, an uploaded flag, the transaction type
 * and a multiplier. SQL_CREATE_TABLE runs before CREATE_UNIQUE_INDEX.
 */
package com.renbedor.android.tablestructures;

public class DiscountPrincipalAppliedTable {
    public static final String TABLE_NAME = "discounts_principals_applied";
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
    /**
     * principal is the one extra column compared with the account and branch variants, and it is
     * stored as TEXT.
     */
    public static final String COLUMN_PRINCIPAL = "principal";
    public static final String COLUMN_DISCOUNT_VALUE = "discount_value";
    public static final String COLUMN_UPLOADED = "uploaded";
    public static final String COLUMN_TRANSACTION_TYPE = "transaction_type";
    public static final String COLUMN_DISCOUNT_MULTIPLIER = "discount_multiplier";

    /**
     * uploaded and discount_multiplier default to 0 when an insert omits them, and the value
     * columns are REAL, so they return as doubles. The columns come back in this DDL order for
     * SELECT *.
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
            COLUMN_PRINCIPAL + " TEXT," +
            COLUMN_DISCOUNT_VALUE + " REAL," +
            COLUMN_UPLOADED + " INTEGER DEFAULT 0," +
            COLUMN_TRANSACTION_TYPE + " TEXT, " +
            COLUMN_DISCOUNT_MULTIPLIER + " INTEGER DEFAULT 0)";

    /**
     * Produces an index named discounts_principals_applied_INDEX on id; IF NOT EXISTS allows it to
     * be re-executed.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX" + " ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
