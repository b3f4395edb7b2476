/*
 * Holds the SQLite table name, column names and DDL for branch reschedule requests.
 * SQL_CREATE_TABLE builds the thirteen-column table from the COLUMN_ constants, and
 * CREATE_UNIQUE_INDEX adds an index on id. Both statements use IF NOT EXISTS, so they can run
 * every time the database opens. The table statement must run before the index statement, because
 * the index refers to the table.
 */
package com.renbedor.android.tablestructures;

public class RescheduleRequestTable {

    public static final String TABLE_NAME = "rescheduled_branches_requests";

    /**
     * The index name is the table name plus _INDEX, which gives
     * rescheduled_branches_requests_INDEX, so renaming TABLE_NAME renames the index too.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(id)";


    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_SCHEDULE_ID = "scheduled_id";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_SCHEDULE_DATE = "scheduled_date";
    public static final String COLUMN_REASON = "reason";
    public static final String COLUMN_REQUEST_DATE = "request_date";
    public static final String COLUMN_REQUEST_TIME = "request_time";
    public static final String COLUMN_IS_UPLOADED = "is_uploaded";
    public static final String COLUMN_CREATED = "created";


    /**
     * id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns one when an insert
     * leaves it out. is_uploaded has no default, so it reads NULL until a value is written.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_UNIQUE_ID + " TEXT,"
                    + COLUMN_BRANCH_NAME + " TEXT,"
                    + COLUMN_BRANCH_ID + " TEXT,"
                    + COLUMN_BRANCH_CODE + " TEXT,"
                    + COLUMN_SCHEDULE_ID + " TEXT,"
                    + COLUMN_TIME + " TEXT,"
                    + COLUMN_SCHEDULE_DATE + " TEXT,"
                    + COLUMN_REASON + " TEXT,"
                    + COLUMN_REQUEST_DATE + " TEXT,"
                    + COLUMN_REQUEST_TIME + " TEXT,"
                    + COLUMN_IS_UPLOADED + " INTEGER,"
                    + COLUMN_CREATED + " TEXT"
                    + ")";


}
