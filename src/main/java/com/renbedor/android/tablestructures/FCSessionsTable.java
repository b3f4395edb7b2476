/*
 * Declares the SQLite table for field coaching sessions. Each row holds a session id and the
 * account and branch it covers. It also holds the leader and member users by id, username and full
 * name, its start and stop times as text, and an upload flag defaulting to 0. session_system_id is
 * plain TEXT with no key or unique constraint.
 */
package com.renbedor.android.tablestructures;

public class FCSessionsTable {

    public static final String TABLE_NAME = "field_coaching_sessions";
    /**
     * Shares its name and TEXT type with the process info and step score tables, so rows there can
     * be matched to a session by equal values.
     */
    public static final String COLUMN_SESSION_SYSTEM_ID = "session_system_id";
    public static final String COLUMN_ACCOUNT_ID = "account_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    /**
     * Leader and member each get an INTEGER id plus two TEXT names, all held in the session row
     * itself.
     */
    public static final String COLUMN_LEADER_USER_ID = "leader_user_id";
    public static final String COLUMN_LEADER_USER_NAME = "leader_user_name";
    public static final String COLUMN_LEADER_FULL_NAME = "leader_full_name";
    public static final String COLUMN_MEMBER_USER_ID = "member_user_id";
    public static final String COLUMN_MEMBER_USER_NAME = "member_user_name";
    public static final String COLUMN_MEMBER_FULL_NAME = "member_full_name";
    public static final String COLUMN_SESSION_STARTED = "session_started";
    /**
     * TEXT with no default, so a session inserted without it holds NULL here.
     */
    public static final String COLUMN_SESSION_STOPPED = "session_stopped";
    /**
     * Defaults to 0 when an insert omits it.
     */
    public static final String COLUMN_IS_UPLOADED = "is_uploaded";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    "(" +
                    COLUMN_SESSION_SYSTEM_ID + " TEXT," +
                    COLUMN_ACCOUNT_ID + " INTEGER," +
                    COLUMN_ACCOUNT_CODE + " TEXT," +
                    COLUMN_ACCOUNT_NAME + " TEXT," +
                    COLUMN_BRANCH_ID + " INTEGER," +
                    COLUMN_BRANCH_CODE + " TEXT," +
                    COLUMN_BRANCH_NAME + " TEXT," +
                    COLUMN_LEADER_USER_ID + " INTEGER," +
                    COLUMN_LEADER_USER_NAME + " TEXT," +
                    COLUMN_LEADER_FULL_NAME + " TEXT," +
                    COLUMN_MEMBER_USER_ID + " INTEGER," +
                    COLUMN_MEMBER_USER_NAME + " TEXT," +
                    COLUMN_MEMBER_FULL_NAME + " TEXT," +
                    COLUMN_SESSION_STARTED + " TEXT," +
                    COLUMN_SESSION_STOPPED + " TEXT," +
                    COLUMN_IS_UPLOADED + " INTEGER DEFAULT 0" +
                    ")";

}
