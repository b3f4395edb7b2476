/*
 * Defines the header table for share of shelf records: one row per unique id, holding the visit
 * number, user, client account and branch, an average score percentage, a timestamp and an upload
 * status.
 */
package com.renbedor.android.tablestructures;

public class ShareOfShelfInfoTable {

    public static final String TABLE_NAME = "share_of_shelf_info";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_VISIT_NUMBER = "visit_number";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_ACCOUNT_CODE = "client_account_code";
    public static final String COLUMN_ACCOUNT_NAME = "client_account_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_AVERAGE_SCORE_PERCENTAGE = "average_score_percentage";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_UPLOAD_STAT = "upload_stat";

    /**
     * unique_id is also declared UNIQUE in the table itself, so inserting an existing id fails
     * under either constraint. SQLite still allows several rows whose unique_id is NULL.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_UNIQUE_ID + ")";

    /**
     * upload_stat defaults to 0 when an insert leaves it out, so a new row starts at that status
     * until something updates it.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +  "(" +
                    COLUMN_UNIQUE_ID + " TEXT UNIQUE," +
                    COLUMN_VISIT_NUMBER + " TEXT," +
                    COLUMN_USERNAME + " TEXT," +
                    COLUMN_ACCOUNT_CODE + " TEXT," +
                    COLUMN_ACCOUNT_NAME + " TEXT," +
                    COLUMN_BRANCH_CODE + " TEXT," +
                    COLUMN_BRANCH_NAME + " TEXT," +
                    COLUMN_AVERAGE_SCORE_PERCENTAGE + " REAL," +
                    COLUMN_TIMESTAMP + " TEXT," +
                    COLUMN_UPLOAD_STAT + " INTEGER DEFAULT 0" +
                    ")";
}
