/*
 * Defines the table of conditions attached to a return reason, each row holding a duration and an
 * amount for one reason and company.
 */
package com.renbedor.android.tablestructures;

public class ReturnReasonCondition {
    public static final String TABLE_NAME = "return_reason_condition";

    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_REASON_ID = "return_reason_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_DURATION = "condition_duration";
    public static final String COLUMN_AMOUNT = "condition_amount";


    /**
     * Duration and amount are TEXT, so a value like 30 is stored as '30' and sorts and compares as
     * text unless cast. company_id is INTEGER in this table.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + "("
                    + COLUMN_ONLINE_ID + " INTEGER,"
                    + COLUMN_REASON_ID + " INTEGER,"
                    + COLUMN_COMPANY_ID + " INTEGER,"
                    + COLUMN_DURATION + " TEXT,"
                    + COLUMN_AMOUNT + " TEXT"
                    + ")";


}
