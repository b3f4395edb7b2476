/*
 * Holds the SQLite table name, column names and DDL for rows that record a product-family discount
 * applied to an account within a transaction. Each row stores the account and branch, the discount
 * code, the values before and after, the sequence number, the unit of measure and the quantity
 * condition. It also stores the product family, the principal, the discount value, an uploaded
 * flag and the transaction type. The table must exist before its index is created.
 */
package com.renbedor.android.tablestructures;

public class DiscountProductFamilyAccountAppliedTable {
    public static final String TABLE_NAME = "discounts_product_family_account_applied";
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
    public static final String COLUMN_PRINCIPAL = "principal";
    /**
     * product_family and principal are both TEXT. The DDL places product_family before principal,
     * the reverse of the constant order.
     */
    public static final String COLUMN_PRODUCT_FAMILY = "product_family";
    public static final String COLUMN_DISCOUNT_VALUE = "discount_value";
    public static final String COLUMN_UPLOADED = "uploaded";
    public static final String COLUMN_TRANSACTION_TYPE = "transaction_type";

    /**
     * This table has no discount_multiplier column, so code that writes a multiplier into the
     * other applied tables must leave it out here or the insert fails.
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
            COLUMN_PRODUCT_FAMILY + " TEXT," +
            COLUMN_PRINCIPAL + " TEXT," +
            COLUMN_DISCOUNT_VALUE + " REAL," +
            COLUMN_UPLOADED + " INTEGER DEFAULT 0," +
            COLUMN_TRANSACTION_TYPE + " TEXT)";

    /**
     * Produces an index named discounts_product_family_account_applied_INDEX on id, repeatable
     * without error.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX" + " ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
