/*
 * Holds the SQL for sync log rows recording user, company and device, the functions to sync with
 * their success and failure lists and counts, start and end device times, a status, a sync type, a
 * full sync parent id, quick-upload and upload markers, speed-check values and a fresh-sync value.
 * The int constants below are the values written to status and sync_type. A unique index on id
 * comes with the create statement.
 */
package com.renbedor.android.tablestructures;

public class SyncLogsTable {


    public final static String TABLE_NAME = "sync_logs";

    public final static String COLUMN_ID = "id";
    public final static String COLUMN_GENERATE_ID = "auto_generated_id";
    public final static String COLUMN_USER_NAME = "user_name";
    public final static String COLUMN_COMPANY_ID = "company_id";
    public final static String COLUMN_DEVICE_ID = "device_id";
    public final static String COLUMN_NUMBER_OF_SYNC_FUNCTION = "function_count";
    public final static String COLUMN_NUMBER_OF_SUCCESS_SYNC = "success_sync_count";
    public final static String COLUMN_NUMBER_OF_FAILED_SYNC = "failed_sync_count";
    public final static String COLUMN_FUNCTION_TO_SYNC = "functions";
    public final static String COLUMN_SUCCESS_SYNC_FUNCTION = "success_sync_function";
    public final static String COLUMN_FAILED_SYNC_FUNCTION = "failed_sync_function";
    public final static String COLUMN_SYNC_START_DEVICE_TIME = "sync_started";
    public final static String COLUMN_SYNC_ENDED_DEVICE_TIME = "sync_ended";
    public final static String COLUMN_STATUS = "status";
    public final static String COLUMN_SYNC_TYPE = "sync_type";
    public final static String COLUMN_FULL_SYNC_PARENT_ID = "full_sync_parent_id";
    public final static String COLUMN_IS_QUICK_UPLOAD = "is_quick_upload";
    public final static String COLUMN_IS_UPLOADED = "uploaded";

    /**
     * The two speed-check columns and fresh_sync are declared TEXT, so whatever is bound to them
     * is kept with text affinity.
     */
    public final static String COLUMN_SPEED_CHECK = "speed_check";
    public final static String COLUMN_SPEED_CHECK_ON_GOOGLE = "speed_check_on_google";
    public final static String COLUMN_FRESH_SYNC = "fresh_sync";


    /**
     * status values
     */
    public final static int SYNC_DONE = 1;
    /**
     * The schema gives status no default and no check, so a row inserted without it has a null
     * status rather than either of these codes.
     */
    public final static int SYNC_CANCEL = 2;

    /**
     * sync type values
     */
    public final static int FULL_SYNC = 1;
    /**
     * Codes 1 to 4 for sync_type. Stored rows keep the numbers they were written with, so
     * renumbering these constants changes what existing rows mean.
     */
    public final static int RESYNC = 2;
    public final static int RESET = 3;
    public final static int BACKGROUND_SYNC = 4;


    /**
     * function_count, success_sync_count and failed_sync_count are TEXT, so a count bound as 12 is
     * stored as "12", and an ORDER BY on it puts "12" before "9". uploaded is TEXT here, while
     * is_quick_upload is INTEGER.
     */
    public final static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_GENERATE_ID + " TEXT," +
            COLUMN_USER_NAME + " TEXT," +
            COLUMN_COMPANY_ID + " TEXT," +
            COLUMN_DEVICE_ID + " TEXT," +
            COLUMN_NUMBER_OF_SYNC_FUNCTION + " TEXT," +
            COLUMN_NUMBER_OF_SUCCESS_SYNC + " TEXT," +
            COLUMN_NUMBER_OF_FAILED_SYNC + " TEXT," +
            COLUMN_FUNCTION_TO_SYNC + " TEXT," +
            COLUMN_SUCCESS_SYNC_FUNCTION + " TEXT," +
            COLUMN_FAILED_SYNC_FUNCTION + " TEXT," +
            COLUMN_SYNC_START_DEVICE_TIME + " TEXT," +
            COLUMN_SYNC_ENDED_DEVICE_TIME + " TEXT," +
            COLUMN_STATUS + " INTEGER," +
            COLUMN_SYNC_TYPE + " INTEGER," +
            COLUMN_FULL_SYNC_PARENT_ID + " TEXT," +
            COLUMN_IS_QUICK_UPLOAD + " INTEGER," +
            COLUMN_IS_UPLOADED + " TEXT,"+
            COLUMN_SPEED_CHECK+ " TEXT,"+
            COLUMN_SPEED_CHECK_ON_GOOGLE+ " TEXT,"+
            COLUMN_FRESH_SYNC+ " TEXT)";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
