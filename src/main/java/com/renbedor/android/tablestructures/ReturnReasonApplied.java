/*
 * Holds the schema for return reasons applied to a branch and account: the reason's id, type, name
 * and condition, the amounts computed from it, and an uploaded flag. The table declares no primary
 * key or index. uploaded defaults to 0, so a new row starts as not uploaded unless the insert sets
 * it.
 */
package com.renbedor.android.tablestructures;

public class ReturnReasonApplied {
    public static final String TABLE_NAME = "return_reason_applied";


    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_RETURN_REASON_ID = "return_reason_id";
    public static final String COLUMN_RETURN_REASON_TYPE = "return_reason_type";
    public static final String COLUMN_RETURN_REASON_NAME = "return_reason_name";
    /**
     * The stored column is return_reason_condition, a TEXT column, so conditions kept here compare
     * as text unless cast.
     */
    public static final String COLUMN_RETURN_REASON_CONDITITION = "return_reason_condition";
    public static final String COLUMN_RETURN_REASON_AMOUNT_COMPUTED = "return_reason_amount_computed";
    public static final String COLUMN_RETURN_REASON_PRODUCT_COMPUTED_AMOUNT = "return_reason_product_computed_amount";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_COMPANY_ID = "company_id";
    /**
     * Despite the constant's name, the stored column is return_reason_auto_generated_id, not the
     * return_from_trade_auto_generated_id used by the product tables. Queries spanning both must
     * name each column separately.
     */
    public static final String COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID = "return_reason_auto_generated_id";
    public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * online_id and return_reason_id are INTEGER. The two computed amounts are declared DOUBLE,
     * which SQLite treats as REAL affinity.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + "("
                    + COLUMN_ONLINE_ID + " INTEGER,"
                    + COLUMN_RETURN_REASON_ID + " INTEGER,"
                    + COLUMN_RETURN_REASON_TYPE + " TEXT,"
                    + COLUMN_RETURN_REASON_NAME + " TEXT,"
                    + COLUMN_RETURN_REASON_CONDITITION + " TEXT,"
                    + COLUMN_RETURN_REASON_AMOUNT_COMPUTED + " DOUBLE,"
                    + COLUMN_RETURN_REASON_PRODUCT_COMPUTED_AMOUNT + " DOUBLE,"
                    + COLUMN_BRANCH_CODE + " TEXT,"
                    + COLUMN_BRANCH_NAME + " TEXT,"
                    + COLUMN_ACCOUNT_CODE + " TEXT,"
                    + COLUMN_ACCOUNT_NAME + " TEXT,"
                    + COLUMN_COMPANY_ID + " TEXT,"
                    + COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID + " TEXT,"
                    + COLUMN_UPLOADED + " INTEGER DEFAULT 0"
                    + ")";


}
