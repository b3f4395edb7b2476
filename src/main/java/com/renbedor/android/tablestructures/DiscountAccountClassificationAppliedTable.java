/*
 * Holds the SQLite table name, column names and DDL for discount rows applied within a transaction
 * to an account classification rather than an account code. Rows hold the same before and after
 * values, sequence number, unit of measure, quantity condition, discount value, uploaded flag,
 * multiplier and transaction type as the account variant. The index statement runs after table
 * creation and spans two columns.
 */
package com.renbedor.android.tablestructures;

public class DiscountAccountClassificationAppliedTable {
    public static final String TABLE_NAME = "discounts_account_classifications_applied";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    /**
     * account_classification_id is INTEGER, unlike the TEXT account_code columns in the sibling
     * applied tables, so it must be bound as a number.
     */
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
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
     * uploaded and discount_multiplier both default to 0 in the DDL below when an insert omits
     * them.
     */
    public static final String COLUMN_UPLOADED = "uploaded";
    public static final String COLUMN_DISCOUNT_MULTIPLIER = "discount_multiplier";
    public static final String COLUMN_TRANSACTION_TYPE = "transaction_type";

    /**
     * The REAL columns read back as doubles, and the two DEFAULT 0 columns fill with 0 when an
     * insert leaves them out.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_TRANSACTION_ID + " TEXT," +
            COLUMN_ACCOUNT_CLASSIFICATION_ID + " INTEGER," +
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
     * Produces a unique index named discounts_account_classifications_applied_INDEX over the pair
     * (id, discount_code). An insert whose id and discount_code together match an existing row
     * fails with a constraint error.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX" + " ON " + TABLE_NAME + "(" + COLUMN_ID + ","+ COLUMN_DISCOUNT_CODE +")";

}
