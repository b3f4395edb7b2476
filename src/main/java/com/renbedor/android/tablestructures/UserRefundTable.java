/*
 * Defines the user_refunds table, recording per user the amount reimbursed and received, payment
 * type, reimbursement number, date, company and an upload flag, with a unique index on id.
 */
package com.renbedor.android.tablestructures;

public class UserRefundTable {
    public static final String TABLE_NAME = "user_refunds";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_USERNAME = "user_name";
    public static final String COLUMN_AMOUNT_REIMBURSE = "amount_reimburse";
    public static final String COLUMN_AMOUNT_RECEIVE = "amount_received";
    public static final String COLUMN_PAYMENT_TYPE = "payment_type";
    public static final String COLUMN_REIMBURSEMENT_NUMBER = "reimbursement_number";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_UPLOADED = "uploaded";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER UNIQUE, " +
                    COLUMN_USER_ID + " TEXT, " +
                    COLUMN_USERNAME + " TEXT, " +
                    COLUMN_AMOUNT_REIMBURSE + " DOUBLE, " +
                    COLUMN_AMOUNT_RECEIVE + " DOUBLE, " +
                    COLUMN_PAYMENT_TYPE + " REAL, " +
                    COLUMN_REIMBURSEMENT_NUMBER + " TEXT, " +
                    COLUMN_DATE + " TEXT, " +
                    COLUMN_COMPANY_ID + " TEXT, "+
                    COLUMN_UPLOADED + " INTEGER DEFAULT 0)";

    /**
     * The index is named user_refunds_INDEX and is created only if absent.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
