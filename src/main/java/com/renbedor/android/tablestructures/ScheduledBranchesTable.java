/*
 * Defines the scheduled branches table and its upsert statement. Rows describe a branch visit with
 * its date, time and sequence number, approval fields, repeat settings, company, user, sales
 * target, must-bill and must-sell flags, a deleted status and created and modified stamps.
 * INSERT_QUERY writes all of these except the tab user id and branch id, replacing any existing
 * row with the same key.
 */
package com.renbedor.android.tablestructures;

public class ScheduledBranchesTable {
    public static final String TABLE_NAME = "scheduled_branches";

    /**
     * The constant is named COLUMN_ID, but the column it names, and so the primary key, is
     * online_id.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_SCHEDULE_ID = "schedule_id";
    public static final String COLUMN_SCHEDULE_REFERENCE_ID = "schedule_reference_id";
    public static final String COLUMN_TAB_USER_ID = "tab_user_id";
    public static final String COLUMN_REQUESTED_BY = "requested_by";
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";

    /**
     * scheduled_date and repeat_until are TEXT, so range filters in SQL compare them as strings
     * rather than as dates.
     */
    public static final String COLUMN_SCHEDULED_DATE = "scheduled_date";
    public static final String COLUMN_APPROVED = "approved";
    public static final String COLUMN_APPROVED_BY = "approved_by";
    public static final String COLUMN_CREATED_BY = "created_by";
    public static final String COLUMN_SO_GEN_VISIT = "so_gen_visit";

    public static final String COLUMN_REPEAT = "repeat";
    public static final String COLUMN_REPEAT_UNTIL = "repeat_until";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_SEQUENCE_NO = "sequence_no";
    public static final String COLUMN_COMPANY_ID = "company_id";

    public static final String COLUMN_SALES_TARGET = "sales_target";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    public static final String COLUMN_MUST_BILL = "must_bill";
    public static final String COLUMN_MUST_SELL = "must_sell";

    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED = "modified";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    /**
     * sales_target is DOUBLE, stored with REAL affinity. The flag-like columns approved,
     * so_gen_visit, deleted_status, must_bill and must_sell are INTEGER because SQLite has no
     * boolean type.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_SCHEDULE_ID + " TEXT," +
                    COLUMN_SCHEDULE_REFERENCE_ID + " TEXT," +
                    COLUMN_TAB_USER_ID + " INTEGER," +
                    COLUMN_REQUESTED_BY + " INTEGER," +
                    COLUMN_BRANCH_ID + " INTEGER," +
                    COLUMN_BRANCH_CODE + " TEXT," +
                    COLUMN_BRANCH_NAME + " TEXT," +
                    COLUMN_SCHEDULED_DATE + " TEXT," +
                    COLUMN_APPROVED + " INTEGER," +
                    COLUMN_APPROVED_BY + " INTEGER," +
                    COLUMN_CREATED_BY + " INTEGER," +
                    COLUMN_SO_GEN_VISIT + " INTEGER," +
                    COLUMN_REPEAT + " INTEGER," +
                    COLUMN_REPEAT_UNTIL + " TEXT," +
                    COLUMN_TIME + " TEXT," +
                    COLUMN_SEQUENCE_NO + " INTEGER," +
                    COLUMN_COMPANY_ID + " TEXT," +
                    COLUMN_SALES_TARGET + " DOUBLE," +
                    COLUMN_USERNAME + " TEXT," +
                    COLUMN_DELETED_STATUS + " INTEGER," +
                    COLUMN_MUST_BILL + " INTEGER," +
                    COLUMN_MUST_SELL + " INTEGER," +
                    COLUMN_CREATED + " TEXT," +
                    COLUMN_MODIFIED + " TEXT" +
                    ")";

    /**
     * INSERT OR REPLACE handles a key clash by deleting the old row and inserting a new one. As a
     * result, tab_user_id and branch_id, which are absent from the column list, end up NULL on a
     * replaced row instead of keeping their old values. Bind values must follow this column list,
     * which differs from the table order: for example the eighth value is company_id and the
     * nineteenth is sequence_no.
     */
    public static final String INSERT_QUERY = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_ID + ", " + COLUMN_SCHEDULE_ID + ", "
            + COLUMN_SCHEDULE_REFERENCE_ID + ", " + COLUMN_REQUESTED_BY
            + ", " + COLUMN_BRANCH_CODE + ", " + COLUMN_BRANCH_NAME
            + ", " + COLUMN_SCHEDULED_DATE + ", " + COLUMN_COMPANY_ID
            + ", " + COLUMN_APPROVED + ", " + COLUMN_APPROVED_BY
            + ", " + COLUMN_CREATED_BY + ", " + COLUMN_SO_GEN_VISIT
            + ", " + COLUMN_REPEAT + ", " + COLUMN_REPEAT_UNTIL
            + ", " + COLUMN_TIME + ", " + COLUMN_DELETED_STATUS
            + ", " + COLUMN_CREATED + ", " + COLUMN_MODIFIED
            + ", " + COLUMN_SEQUENCE_NO + ", " + COLUMN_USERNAME
            + ", " + COLUMN_SALES_TARGET + ", " + COLUMN_MUST_BILL
            + ", " + COLUMN_MUST_SELL + ")  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

}
