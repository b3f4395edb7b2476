/*
 * Describes a SQLite table with one row per operational process score record. Each row carries a
 * session id, the account, branch and visit, and a total and maximum score as REAL values. An
 * upload flag starts at 0. Nothing in the schema is keyed or indexed, so two rows for the same
 * session and process can both be stored.
 */
package com.renbedor.android.tablestructures;

public class FCOperationalProcessInfoTable {

    public static final String TABLE_NAME = "field_coaching_operational_process_info";
    public static final String COLUMN_SESSION_SYSTEM_ID = "session_system_id";
    public static final String COLUMN_OPERATIONAL_PROCESS_ID = "operational_process_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TYPE = "type";
    /**
     * Total and maximum are REAL, so a fractional score such as 7.5 out of 10.0 keeps its
     * fraction.
     */
    public static final String COLUMN_TOTAL_SCORE = "total_score";
    public static final String COLUMN_MAX_SCORE = "max_score";
    public static final String COLUMN_ACCOUNT_ID = "account_id";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_VISIT_NUMBER = "visit_number";
    /**
     * Stored as TEXT, so ordering rows by it compares strings rather than dates.
     */
    public static final String COLUMN_CREATED = "created";
    /**
     * Defaults to 0, so a row inserted without this column starts out holding 0.
     */
    public static final String COLUMN_IS_UPLOADED = "is_uploaded";


    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    "(" +
                    COLUMN_SESSION_SYSTEM_ID + " TEXT," +
                    COLUMN_OPERATIONAL_PROCESS_ID + " INTEGER," +
                    COLUMN_NAME + " TEXT," +
                    COLUMN_TYPE + " INTEGER," +
                    COLUMN_TOTAL_SCORE + " REAL," +
                    COLUMN_MAX_SCORE + " REAL," +
                    COLUMN_ACCOUNT_ID + " INTEGER," +
                    COLUMN_ACCOUNT_NAME + " TEXT," +
                    COLUMN_BRANCH_ID + " INTEGER," +
                    COLUMN_BRANCH_NAME + " TEXT," +
                    COLUMN_VISIT_NUMBER + " TEXT," +
                    COLUMN_CREATED + " TEXT," +
                    COLUMN_IS_UPLOADED + " INTEGER DEFAULT 0" +
                    ")";

}
