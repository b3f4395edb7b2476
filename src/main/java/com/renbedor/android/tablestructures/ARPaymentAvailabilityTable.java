/*
 * Names and DDL for ar_payment_availability_credit_standing. Each row records a payment
 * availability and credit status for an account, branch and invoice, with a datetime text stamp
 * and an uploaded column.
 */
package com.renbedor.android.tablestructures;

public class ARPaymentAvailabilityTable {
    public static final String TABLE_NAME = "ar_payment_availability_credit_standing";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_AUTO_GENERATED_ID = "auto_generated_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_CODE ="branch_code";
    public static final String COLUMN_INVOICE_NUMBER ="invoice_number";
    public static final String COLUMN_PAYMENT_AVAILABILITY="payment_availability";
    public static final String COLUMN_CREDIT_STATUS="credit_status";
    public static final String COLUMN_DATETIME="datetime";
    public static final String COLUMN_UPLOADED="uploaded";

    /**
     * Unlike the AR collection tables, which are keyed on online_id, this table is keyed on id.
     * The index repeats the uniqueness of its INTEGER PRIMARY KEY and is guarded by IF NOT EXISTS.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    /**
     * auto_generated_id is a separate TEXT column, not the row key. uploaded defaults to 0.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "
            + TABLE_NAME +
            "("
            + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_AUTO_GENERATED_ID + " TEXT,"
            + COLUMN_ACCOUNT_CODE + " TEXT,"
            + COLUMN_BRANCH_CODE + " TEXT,"
            + COLUMN_INVOICE_NUMBER + " TEXT,"
            + COLUMN_PAYMENT_AVAILABILITY + " TEXT,"
            + COLUMN_CREDIT_STATUS + " TEXT,"
            + COLUMN_DATETIME + " TEXT,"
            + COLUMN_UPLOADED + " INTEGER DEFAULT 0 "
            + ")";
}
