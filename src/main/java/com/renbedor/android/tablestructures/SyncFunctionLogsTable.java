/*
 * Defines a table of per-function sync log rows. Each row carries its own generated id and a sync
 * log generated id, plus a function name, user, company and device, a success flag, a message, a
 * sync date, start and end device times, a cancel flag and an upload flag.
 */
package com.renbedor.android.tablestructures;

public class SyncFunctionLogsTable {

    public final static String TABLE_NAME = "sync_function_logs";

    public final static String COLUMN_ID = "id";
    /**
     * Both generated ids are TEXT and neither has a unique constraint, so the schema does not stop
     * duplicates; only id is indexed.
     */
    public final static String COLUMN_AUTO_GENERATED_ID = "auto_generated_id";
    public final static String COLUMN_SYNC_LOG_GENERATED_ID = "sync_log_auto_generated_id";
    public final static String COLUMN_NAME = "name";
    public final static String COLUMN_COMPANY_ID = "company_id";
    public final static String COLUMN_DEVICE_ID = "device_id";
    public final static String COLUMN_USER_NAME = "user_name";
    public final static String COLUMN_IS_SUCCESSFUL = "is_successful";
    public final static String COLUMN_MESSAGE = "message";

    public final static String COLUMN_SYNC_DATE = "sync_date";
    public final static String COLUMN_SYNC_START_DEVICE_TIME = "sync_started";
    public final static String COLUMN_SYNC_ENDED_DEVICE_TIME = "sync_ended";

    public final static String COLUMN_DO_SYNC_CANCEL = "do_sync_cancel";

    public final static String COLUMN_IS_UPLOADED = "uploaded";

    /**
     * Id is an INTEGER PRIMARY KEY, so an insert that leaves it null gets the next rowid from
     * SQLite. is_successful, do_sync_cancel and uploaded have no default and stay null unless set.
     */
    public final static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("+

            COLUMN_ID + " INTEGER PRIMARY KEY,"+

            COLUMN_AUTO_GENERATED_ID + " TEXT," +
            COLUMN_SYNC_LOG_GENERATED_ID + " TEXT," +
            COLUMN_NAME + " TEXT," +
            COLUMN_USER_NAME + " TEXT," +
            COLUMN_COMPANY_ID + " TEXT," +
            COLUMN_DEVICE_ID + " TEXT," +
            COLUMN_IS_SUCCESSFUL + " INTEGER," +
            COLUMN_SYNC_DATE + " TEXT," +
            COLUMN_MESSAGE + " TEXT," +
            COLUMN_SYNC_START_DEVICE_TIME + " TEXT," +
            COLUMN_SYNC_ENDED_DEVICE_TIME + " TEXT," +
            COLUMN_DO_SYNC_CANCEL + " INTEGER," +

            COLUMN_IS_UPLOADED + " INTEGER)";


    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "("+COLUMN_ID+")";




}
