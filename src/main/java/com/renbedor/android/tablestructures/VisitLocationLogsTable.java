/*
 * Defines the local SQLite table that records visits, each row holding the user, the branch and
 * client account, the coordinates and method at login and at logout, and the dates and times. The
 * class holds only names and SQL text. Callers build and read rows with the column constants and
 * must execute SQL_CREATE_TABLE before either index statement, because an index cannot be made on
 * a table that does not exist yet. A SELECT * returns columns in the CREATE order, not in the
 * order the constants are declared here.
 */
package com.renbedor.android.tablestructures;

public class VisitLocationLogsTable {
    public static final String TABLE_NAME = "visit_location_logs";

    /**
     * Although its value is online_id, this is the AUTOINCREMENT primary key, so SQLite fills it
     * in when an insert leaves it out. With AUTOINCREMENT a new id is larger than any id the table
     * has held, so the ids of deleted rows are not handed out again.
     */
    public static final String COLUMN_ID                                =   "online_id";
    public static final String COLUMN_VISIT_NUMBER                      =   "visit_number";
    public static final String COLUMN_USER_ID                           =   "user_id";
    public static final String COLUMN_USER_NAME                         =   "user_name";
    /**
     * Login coordinates are kept apart from the logout pair below, so one row carries both ends of
     * the visit. All four are TEXT columns, so they compare and sort as strings unless cast.
     */
    public static final String COLUMN_LONGITUDE                         =   "longitude";
    public static final String COLUMN_LATITUDE                          =   "latitude";
    public static final String COLUMN_LOGOUT_LONGITUDE                  =   "logout_longitude";
    public static final String COLUMN_LOGOUT_LATITUDE                   =   "logout_latitude";
    public static final String COLUMN_BRANCH_ID                         =   "branch_id";
    public static final String COLUMN_BRANCH_CODE                       =   "branch_code";
    public static final String COLUMN_BRANCH_NAME                       =   "branch_name";
    public static final String COLUMN_CLIENT_ACCOUNT_ID                 =   "client_account_id";
    public static final String COLUMN_CLIENT_ACCOUNT_CODE               =   "client_account_code";
    public static final String COLUMN_CLIENT_ACCOUNT_NAME               =   "client_account_name";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_ID         =   "account_classification_id";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_NAME       =   "account_classification_name";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_CODE       =   "account_classification_code";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_GROUP_CODE =   "account_classification_group_code";
    /**
     * Stored as INTEGER, so the caller writes a boolean as 0 or 1; the column itself accepts any
     * integer.
     */
    public static final String COLUMN_IS_SCHEDULED                      =   "is_scheduled";
    public static final String COLUMN_SCHEDULE_REFERENCE_ID             =   "schedule_reference_id";
    public static final String COLUMN_SCHEDULED_DATE                    =   "scheduled_date";
    public static final String COLUMN_SCHEDULED_TIME                    =   "scheduled_time";
    /**
     * Dates and times of login and logout are separate TEXT columns, so a range query on them
     * compares text character by character, which matches time order only for fixed-width formats
     * that put the largest unit first.
     */
    public static final String COLUMN_DATE_LOGGED_IN                    =   "date_logged_in";
    public static final String COLUMN_DATE_LOGGED_OUT                   =   "date_logged_out";
    public static final String COLUMN_TIME_LOGGED_IN                    =   "time_logged_in";
    public static final String COLUMN_TIME_LOGGED_OUT                   =   "time_logged_out";
    public static final String COLUMN_VISIT_TYPE                        =   "visit_type";
    public static final String COLUMN_TIMESTAMP                         =   "timestamp";
    public static final String COLUMN_COMPANY_ID                        =   "company_id";
    public static final String COLUMN_ACCOUNT_CODE_2                    =   "account_code2";
    /**
     * The barcode and NFC flags are kept for each end of the visit, so login and logout each
     * record their own method.
     */
    public static final String COLUMN_BARCODE_LOGIN                     =   "barcode_login";
    public static final String COLUMN_BARCODE_LOGOUT                    =   "barcode_logout";
    public static final String COLUMN_NFC_LOGIN                         =   "nfc_login";
    public static final String COLUMN_NFC_LOGOUT                        =   "nfc_logout";
    public static final String COLUMN_REASON                            =   "reason";
    /**
     * Rows inserted without this column get 0. Together with temporary_visit, these are the only
     * columns with a default; every other column except online_id is NULL when an insert omits it.
     */
    public static final String COLUMN_UPLOADED                          =   "uploaded";
    public static final String COLUMN_TEMPORARY_VISIT                   =   "temporary_visit";
    public static final String COLUMN_LOGIN_TYPE                        =   "login_type";
    public static final String COLUMN_NOTIFICATION_TYPE                 =   "login_notification_type";
    public static final String COLUMN_FULL_NAME                         =   "full_name";

    /**
     * IF NOT EXISTS makes this a no-op once the table exists, so a column added to this string
     * reaches only fresh installs; existing databases need a separate ALTER TABLE.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
    TABLE_NAME + "(" +
    COLUMN_ID                                +   " INTEGER PRIMARY KEY AUTOINCREMENT," +
    COLUMN_VISIT_NUMBER                      +   " TEXT," +
    COLUMN_SCHEDULE_REFERENCE_ID             +   " TEXT," +
    COLUMN_USER_ID                           +   " INTEGER," +
    COLUMN_USER_NAME                         +   " TEXT," +
    COLUMN_LONGITUDE                         +   " TEXT," +
    COLUMN_LATITUDE                          +   " TEXT," +
    COLUMN_LOGOUT_LONGITUDE                  +   " TEXT," +
    COLUMN_LOGOUT_LATITUDE                   +   " TEXT," +
    COLUMN_BRANCH_ID                         +   " TEXT," +
    COLUMN_BRANCH_CODE                       +   " TEXT," +
    COLUMN_BRANCH_NAME                       +   " TEXT," +
    COLUMN_CLIENT_ACCOUNT_ID                 +   " INTEGER," +
    COLUMN_CLIENT_ACCOUNT_CODE               +   " TEXT," +
    COLUMN_CLIENT_ACCOUNT_NAME               +   " TEXT," +
    COLUMN_ACCOUNT_CLASSIFICATION_ID         +   " INTEGER," +
    COLUMN_ACCOUNT_CLASSIFICATION_NAME       +   " TEXT," +
    COLUMN_ACCOUNT_CLASSIFICATION_CODE       +   " TEXT," +
    COLUMN_ACCOUNT_CLASSIFICATION_GROUP_CODE +   " TEXT," +
    COLUMN_IS_SCHEDULED                      +   " INTEGER," +
    COLUMN_SCHEDULED_DATE                    +   " TEXT," +
    COLUMN_SCHEDULED_TIME                    +   " TEXT," +
    COLUMN_DATE_LOGGED_IN                    +   " TEXT," +
    COLUMN_DATE_LOGGED_OUT                   +   " TEXT," +
    COLUMN_TIME_LOGGED_IN                    +   " TEXT," +
    COLUMN_TIME_LOGGED_OUT                   +   " TEXT," +
    COLUMN_VISIT_TYPE                        +   " TEXT," +
    COLUMN_TIMESTAMP                         +   " TEXT," +
    COLUMN_COMPANY_ID                        +   " TEXT," +
    COLUMN_ACCOUNT_CODE_2                    +   " TEXT," +
    COLUMN_BARCODE_LOGIN                     +   " INTEGER, " +
    COLUMN_BARCODE_LOGOUT                    +   " INTEGER, " +
    COLUMN_NFC_LOGIN                         +   " INTEGER, " +
    COLUMN_NFC_LOGOUT                        +   " INTEGER, " +
    COLUMN_REASON                            +   " TEXT," +
    COLUMN_UPLOADED                          +   " INTEGER DEFAULT 0," +
    COLUMN_TEMPORARY_VISIT                   +   " INTEGER DEFAULT 0," +
    COLUMN_LOGIN_TYPE                        +   " TEXT," +
    COLUMN_NOTIFICATION_TYPE                 +   " TEXT," +
    COLUMN_FULL_NAME                         +   " TEXT" +
    ")";

    /**
     * The index is named visit_location_logs_INDEX, and IF NOT EXISTS checks only that name, so
     * changing the column list here has no effect on a database that already has an index of this
     * name.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "
                                                    + TABLE_NAME+"_INDEX ON " + TABLE_NAME+"(" + COLUMN_ID + ")";

    /**
     * The columns run branch_code, client_account_code, date_logged_out, online_id. SQLite can
     * therefore use the index for a lookup that fixes branch_code alone, or branch_code and
     * client_account_code, and then narrows on date_logged_out, as in WHERE branch_code = ? AND
     * client_account_code = ? AND date_logged_out = ?. A query that filters only on
     * client_account_code cannot use it as a search key.
     */
    public static final String CREATE_BRANCH_ACCOUNT_LOGOUT_INDEX = "CREATE INDEX IF NOT EXISTS "
                                                    + TABLE_NAME+"_BRANCH_ACCOUNT_LOGOUT_INDEX ON " + TABLE_NAME+"(" + COLUMN_BRANCH_CODE + ","+COLUMN_CLIENT_ACCOUNT_CODE+","+COLUMN_DATE_LOGGED_OUT+","+COLUMN_ID+")";

}
