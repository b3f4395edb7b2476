/*
 * Defines the SQLite table of per-step scores. Each row records one step of an operational
 * process: its number, section links, score against a perfect score and notes. It also holds the
 * account, branch, audience, visit and session it belongs to, the date and time it was done, and
 * an upload flag. Process name and type are copied into every row beside the process id. With no
 * key or index, repeated rows for the same step are all kept.
 */
package com.renbedor.android.tablestructures;

public class FCOperationalProcessStepScoresTable {

    public static final String TABLE_NAME = "field_coaching_operational_process_step_scores";
    /**
     * TEXT, the same column name and type as in the sessions and process info tables.
     */
    public static final String COLUMN_SESSION_SYSTEM_ID = "session_system_id";
    public static final String COLUMN_OPERATIONAL_PROCESS_STEPS_ID = "operational_process_steps_id";
    public static final String COLUMN_OPERATIONAL_PROCESS_ID = "operational_process_id";
    public static final String COLUMN_OPERATIONAL_PROCESS_NAME = "operational_process_name";
    public static final String COLUMN_OPERATIONAL_PROCESS_TYPE = "operational_process_type";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_STEP_NUMBER = "step_number";
    public static final String COLUMN_SECTION_LINK = "section_link";
    /**
     * Stored as TEXT, unlike the INTEGER section_link above it.
     */
    public static final String COLUMN_MULTIPLE_SECTION_LINK = "multiple_section_link";
    /**
     * score and perfect_score are REAL, so a row can hold, for example, 3.5 out of 5.0.
     */
    public static final String COLUMN_SCORE = "score";
    public static final String COLUMN_PERFECT_SCORE = "perfect_score";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_ACCOUNT_ID = "account_id";
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_AUDIENCE_ID = "audience_id";
    public static final String COLUMN_VISIT_NUMBER = "visit_number";
    public static final String COLUMN_SESSION_NUMBER = "session_number";
    /**
     * Date and time sit in separate TEXT columns, so ordering by when a step was done means
     * sorting on both, date first.
     */
    public static final String COLUMN_DATE_DONE = "date_done";
    public static final String COLUMN_TIME_DONE = "time_done";
    /**
     * Defaults to 0 when an insert leaves it out.
     */
    public static final String COLUMN_IS_UPLOADED = "is_uploaded";


    /**
     * IF NOT EXISTS leaves an existing table untouched, so adding a column here does not change a
     * database where the table was already created.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    "(" +
                    COLUMN_SESSION_SYSTEM_ID + " TEXT," +
                    COLUMN_OPERATIONAL_PROCESS_STEPS_ID + " INTEGER," +
                    COLUMN_OPERATIONAL_PROCESS_ID + " INTEGER," +
                    COLUMN_OPERATIONAL_PROCESS_NAME + " TEXT," +
                    COLUMN_OPERATIONAL_PROCESS_TYPE + " INTEGER," +
                    COLUMN_NAME + " TEXT," +
                    COLUMN_DESCRIPTION + " TEXT," +
                    COLUMN_STEP_NUMBER + " INTEGER," +
                    COLUMN_SECTION_LINK + " INTEGER," +
                    COLUMN_MULTIPLE_SECTION_LINK + " TEXT," +
                    COLUMN_SCORE + " REAL," +
                    COLUMN_PERFECT_SCORE + " REAL," +
                    COLUMN_NOTES + " TEXT," +
                    COLUMN_ACCOUNT_ID + " INTEGER," +
                    COLUMN_BRANCH_ID + " INTEGER," +
                    COLUMN_AUDIENCE_ID + " INTEGER," +
                    COLUMN_VISIT_NUMBER + " TEXT," +
                    COLUMN_SESSION_NUMBER + " TEXT," +
                    COLUMN_DATE_DONE + " TEXT," +
                    COLUMN_TIME_DONE + " TEXT," +
                    COLUMN_IS_UPLOADED + " INTEGER DEFAULT 0" +
                    ")";

}
