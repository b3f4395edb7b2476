/*
 * Defines the table for requests to schedule a branch visit. Each request records which branch,
 * when, how it repeats and until when, who created it, a note and a sales target, along with an
 * upload flag and created and modified stamps.
 */
package com.renbedor.android.tablestructures;

public class ScheduledBranchRequestsTable {

    public static final String TABLE_NAME = "scheduled_branches_requests";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";

    /**
     * Flag-like columns such as is_so_generating and is_uploaded are INTEGER because SQLite has no
     * boolean type, so they are stored and read back as numbers.
     */
    public static final String COLUMN_REQUEST_STATUS = "request_status";
    public static final String COLUMN_IS_SO_GENERATING = "is_so_generating";
    public static final String COLUMN_REPEAT_TYPE = "repeat_type";
    public static final String COLUMN_SCHEDULED_TIME = "scheduled_time";

    /**
     * scheduled_date, until_date and scheduled_time are TEXT, so comparing or ordering them in SQL
     * follows string order, which matches time order only when every row uses the same zero-padded
     * format.
     */
    public static final String COLUMN_SCHEDULED_DATE = "scheduled_date";
    public static final String COLUMN_UNTIL_DATE = "until_date";
    public static final String COLUMN_CREATED_BY = "created_by";
    public static final String COLUMN_IS_UPLOADED = "is_uploaded";
    public static final String COLUMN_NOTE = "notes";

    public static final String COLUMN_SALES_TARGET = "sales_target";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED_DATE = "modified";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    /**
     * unique_id carries no UNIQUE constraint. Only id, the INTEGER PRIMARY KEY, is unique, and
     * SQLite assigns it when an insert leaves it NULL.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_UNIQUE_ID + " TEXT," +
                    COLUMN_BRANCH_ID + " TEXT," +
                    COLUMN_BRANCH_CODE + " TEXT," +
                    COLUMN_BRANCH_NAME + " TEXT," +
                    COLUMN_REQUEST_STATUS + " TEXT," +
                    COLUMN_IS_SO_GENERATING + " INTEGER," +
                    COLUMN_REPEAT_TYPE + " INTEGER," +
                    COLUMN_SCHEDULED_TIME + " TEXT," +
                    COLUMN_SCHEDULED_DATE + " TEXT," +
                    COLUMN_UNTIL_DATE + " TEXT," +
                    COLUMN_CREATED_BY + " TEXT," +
                    COLUMN_IS_UPLOADED + " INTEGER," +
                    COLUMN_NOTE + " TEXT," +
                    COLUMN_SALES_TARGET + " INTEGER," +
                    COLUMN_CREATED + " TEXT," +
                    COLUMN_MODIFIED_DATE + " TEXT" +
                    ")";
}
