/*
 * Defines the SQLite table name, column names and DDL strings for applied-discount rows tied to a
 * single product. Each row carries transaction, account and branch fields, the discount code,
 * values before and after the discount, product code and name, brand, principal and upload state.
 * SQL_CREATE_TABLE has to run before CREATE_UNIQUE_INDEX, since the index refers to this table by
 * name.
 */
package com.renbedor.android.tablestructures;

public class DiscountProductsAppliedTable {

    public static final String TABLE_NAME = "discounts_products_applied";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_DISCOUNT_CODE = "discount_code";
    public static final String COLUMN_VALUE_BEFORE_DISCOUNT = "value_before_discount";
    public static final String COLUMN_VALUE_AFTER_DISCOUNT = "value_after_discount";
    /**
     * Stored as TEXT together with product_name and brand; these three columns are what set this
     * table apart from the product-family variant.
     */
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_SEQUENCE_NUMBER = "sequence_number";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_QUANTITY_CONDITION = "quantity_condition";
    public static final String COLUMN_BRAND = "brand";
    public static final String COLUMN_PRINCIPAL = "principal";
    public static final String COLUMN_DISCOUNT_VALUE = "discount_value";
    /**
     * Declared INTEGER DEFAULT 0, so a row inserted without naming this column starts at 0.
     */
    public static final String COLUMN_UPLOADED = "uploaded";
    public static final String COLUMN_TRANSACTION_TYPE = "transaction_type";
    /**
     * Also INTEGER DEFAULT 0, so leaving it out of an insert stores 0 rather than NULL.
     */
    public static final String COLUMN_DISCOUNT_MULTIPLIER = "discount_multiplier";

    /**
     * The id column is INTEGER PRIMARY KEY, which makes it the rowid and fills it in when an
     * insert omits it. Because of IF NOT EXISTS, a column later added to this string is not
     * applied to a table created earlier.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_TRANSACTION_ID + " TEXT," +
                    COLUMN_ACCOUNT_CODE + " TEXT," +
                    COLUMN_ACCOUNT_NAME + " TEXT," +
                    COLUMN_BRANCH_CODE + " TEXT," +
                    COLUMN_BRANCH_NAME + " TEXT," +
                    COLUMN_DISCOUNT_CODE + " TEXT," +
                    COLUMN_VALUE_BEFORE_DISCOUNT + " REAL," +
                    COLUMN_VALUE_AFTER_DISCOUNT + " REAL," +
                    COLUMN_PRODUCT_CODE + " TEXT," +
                    COLUMN_PRODUCT_NAME + " TEXT," +
                    COLUMN_SEQUENCE_NUMBER + " INTEGER," +
                    COLUMN_UOM + " TEXT," +
                    COLUMN_QUANTITY_CONDITION + " REAL," +
                    COLUMN_BRAND + " TEXT," +
                    COLUMN_PRINCIPAL + " TEXT," +
                    COLUMN_DISCOUNT_VALUE + " REAL," +
                    COLUMN_UPLOADED + " INTEGER DEFAULT 0," +
                    COLUMN_TRANSACTION_TYPE + " TEXT," +
                    COLUMN_DISCOUNT_MULTIPLIER + " INTEGER DEFAULT 0" +
                    ")";

    /**
     * Indexes the primary-key column id; IF NOT EXISTS lets the statement run again without error.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + ")";
}
