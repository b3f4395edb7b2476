/*
 * Holds the SQLite table name, column names and DDL for rows that record a request to delete a
 * scheduled branch visit. Each row carries the branch code, name and id, the schedule id, the time
 * and scheduled date, a reason, an upload flag and a created value. SQL_CREATE_TABLE runs before
 * CREATE_UNIQUE_INDEX.
 */
package com.renbedor.android.tablestructures;

public class DeleteScheduleRequestTable {

    public static final String TABLE_NAME = "delete_scheduled_branch_requests";
    /**
     * The key column here is id, not online_id, so this table's rows are keyed separately from the
     * online_id tables above.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_SCHEDULE_ID = "scheduled_id";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_SCHEDULE_DATE = "scheduled_date";
    /**
     * is_uploaded has no DEFAULT, so an insert that omits it stores NULL rather than 0. A query
     * filtering on is_uploaded = 0 would not match such rows.
     */
    public static final String COLUMN_IS_UPLOADED = "is_uploaded";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_REASON = "reason";


    /**
     * branch_id and scheduled_id are stored as TEXT, so lookups must bind them as strings for
     * comparisons to match stored values.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_UNIQUE_ID + " TEXT," +
            COLUMN_BRANCH_CODE + " TEXT," +
            COLUMN_BRANCH_NAME + " TEXT," +
            COLUMN_BRANCH_ID + " TEXT," +
            COLUMN_SCHEDULE_ID + " TEXT," +
            COLUMN_TIME + " TEXT," +
            COLUMN_SCHEDULE_DATE + " TEXT," +
            COLUMN_REASON + " TEXT," +
            COLUMN_IS_UPLOADED + " INTEGER," +
            COLUMN_CREATED + " TEXT)";

    /**
     * Produces an index named delete_scheduled_branch_requests_INDEX on id, which can be executed
     * again without error.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX" + " ON " + TABLE_NAME + "(" + COLUMN_ID + ")";


}
