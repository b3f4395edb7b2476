/*
 * Defines the user_action_logs table. Each row records an action with its date, visit id, app
 * version and device model, plus an upload flag, and a unique index on id comes with it.
 */
package com.renbedor.android.tablestructures;

public class UserActionLogsTable {
    public static final String TABLE_NAME = "user_action_logs";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_DATE = "action_date";
    public static final String COLUMN_ACTION = "action";
    public static final String COLUMN_APP_VERSION = "app_version";
    public static final String COLUMN_DEVICE_MODEL = "device_model";
    public static final String COLUMN_UPLOAD_STATUS = "is_uploaded";

    /**
     * id INTEGER PRIMARY KEY is the rowid, so an insert without an id gets one more than the
     * current largest id, or 1 on an empty table. Rows inserted without is_uploaded hold 0.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_VISIT_ID + " TEXT," +
                    COLUMN_DATE + " TEXT," +
                    COLUMN_ACTION + " TEXT," +
                    COLUMN_APP_VERSION + " TEXT," +
                    COLUMN_DEVICE_MODEL + " TEXT," +
                    COLUMN_UPLOAD_STATUS + " INTEGER DEFAULT 0)";

    /**
     * The index resolves to the name user_action_logs_INDEX. IF NOT EXISTS lets it run on every
     * start.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
